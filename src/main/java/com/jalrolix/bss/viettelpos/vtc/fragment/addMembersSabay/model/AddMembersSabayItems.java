/*
 * Serializable row model read by the member adapter. isdn fills the member cell; isActive and
 * regMemId choose the status text; regMemId and error go to the click callback. Fields that are
 * never set stay null or false.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.addMembersSabay.model;

import java.io.Serializable;

public class AddMembersSabayItems implements Serializable {
    private String error;
    private boolean isActive;
    private String isdn;
    private String regMemId;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getRegMemId() {
        return regMemId;
    }

    public void setRegMemId(String regMemId) {
        this.regMemId = regMemId;
    }

}
