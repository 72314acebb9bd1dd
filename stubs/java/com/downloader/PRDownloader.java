// Stand-in for the PRDownloader library (not served): downloads a URL to a file on a background thread, reporting
// progress and the end on the main looper.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {
    private static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private PRDownloader() {
    }

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static class DownloadRequestBuilder {
        private final String url, dirPath, fileName;

        DownloadRequestBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, new File(dirPath, fileName));
        }
    }

    public static class DownloadRequest {
        private final String url;
        private final File file;
        private final Handler main = new Handler(Looper.getMainLooper());
        private OnProgressListener progressListener;

        DownloadRequest(String url, File file) {
            this.url = url;
            this.file = file;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            progressListener = listener;
            return this;
        }

        /** Starts the download; returns its id. */
        public int start(final OnDownloadListener listener) {
            final PRDownloaderConfig cfg = config;
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Error error = fetch(cfg);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (error == null) {
                                listener.onDownloadComplete();
                            } else {
                                listener.onError(error);
                            }
                        }
                    });
                }
            });
            return NEXT_ID.getAndIncrement();
        }

        private Error fetch(PRDownloaderConfig cfg) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(cfg.connectTimeout);
                connection.setReadTimeout(cfg.readTimeout);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    return new Error("HTTP " + code);
                }
                final long total = connection.getContentLengthLong();
                File dir = file.getParentFile();
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    return new Error("cannot create " + dir);
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0, reported = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (done - reported >= 65536 || done == total) {
                            reported = done;
                            report(done, total);
                        }
                    }
                    if (reported != done) {
                        report(done, total);
                    }
                } finally {
                    out.close();
                    in.close();
                }
                return null;
            } catch (IOException e) {
                file.delete();
                return new Error(String.valueOf(e));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void report(long done, long total) {
            final OnProgressListener listener = progressListener;
            if (listener == null) {
                return;
            }
            final Progress progress = new Progress(done, total);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(progress);
                }
            });
        }
    }
}
