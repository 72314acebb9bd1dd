/*
 * Pairs a spinner entry's image, stored as an Integer that may be null, with the entry's request
 * name; the constructor sets both and each setter replaces one.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

public class SpinnerItems {
    private Integer imgSpinner;
    private String nameRequest;

    public Integer getImgSpinner() {
        return imgSpinner;
    }

    public void setImgSpinner(Integer imgSpinner) {
        this.imgSpinner = imgSpinner;
    }

    public String getNameRequest() {
        return nameRequest;
    }

    public void setNameRequest(String nameRequest) {
        this.nameRequest = nameRequest;
    }

    public SpinnerItems(Integer imgSpinner, String nameRequest) {
        this.imgSpinner = imgSpinner;
        this.nameRequest = nameRequest;
    }
}
