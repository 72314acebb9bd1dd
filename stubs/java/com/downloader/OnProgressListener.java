// Stand-in for the PRDownloader library (not served): hears a download's progress.
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
