/*
 * Wraps one result Uri, reachable both as a public field and through getter and setter; nothing
 * stops it being null.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.data.model;

import android.net.Uri;

public class SearchCustomInfoItems {
    public Uri resultUri;
    public Uri getResultUri() {
        return resultUri;
    }

    public void setResultUri(Uri resultUri) {
        this.resultUri = resultUri;
    }
    public SearchCustomInfoItems(Uri resultUri) {

        this.resultUri = resultUri;
    }
}
