package com.jalrolix.bss.viettelpos.vtc.create.contract.object;

import android.graphics.Bitmap;

/**
 * One thumbnail on the activation screen: the photo taken for the contract.
 */
public class ActiveSubcriberItems {

    private Bitmap bmp;

    public ActiveSubcriberItems(Bitmap bmp) {
        this.bmp = bmp;
    }

    public Bitmap getBmp() {
        return bmp;
    }
}
