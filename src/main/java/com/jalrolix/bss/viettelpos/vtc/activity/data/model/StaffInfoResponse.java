/*
 * Serializable holder of a staff isdn and name, so it can be passed in Intent extras or Bundles.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.data.model;

import java.io.Serializable;

public class StaffInfoResponse implements Serializable {
    private String isdn ="0";
    private String staffName ="0";

    /**
     * The only constructor overwrites both "0" initializers, so those defaults never show, even
     * when null is passed.
     */
    public StaffInfoResponse(String isdn, String staffName) {
        this.isdn = isdn;
        this.staffName = staffName;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
