/*
 * Wraps a list of image2 items in one object whose only constructor requires that list, so no
 * empty instance exists to fill later.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.util.List;

public class lstImage {
    private List<image2> image;


    public List<image2> getImage() {
        return image;
    }

    public void setImage(List<image2> image) {
        this.image = image;
    }

    public lstImage(List<image2> image) {
        this.image = image;
    }
}
