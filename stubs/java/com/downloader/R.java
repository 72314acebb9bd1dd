// Stand-in for the PRDownloader library (not served): the library's resource class; the app reads its app_name, which is the app's own.
package com.downloader;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = com.jalrolix.bss.viettelpos.vtc.R.string.app_name;

        private string() {
        }
    }
}
