/*
 * Keeps one Uri in a single shared instance, created on the first Instance() call, so code that
 * calls setUri and code that calls getUri elsewhere see the same value.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.SingletonSreachInfo;

import android.net.Uri;

public class SingletonSearchInfo {
 
    private static SingletonSearchInfo instance = null;
    
    private Uri uri;
 
    private SingletonSearchInfo() 
    {
    }
 
    public static SingletonSearchInfo Instance() 
    {
        if (instance == null) {
            instance = new SingletonSearchInfo();
        }
        return instance;
    }

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}
 
}
