/*
 * Maps a staffInfo XML element to an isdn and a staff name with Simple XML, which binds fields by
 * default, ignores unknown elements and treats every field as optional.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.data.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

@Root(name = "staffInfo", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class StaffInfoItems {

    /**
     * An element missing from the XML leaves the initial "0" in place.
     */
    private String isdn ="0";
    private String staffName ="0";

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
