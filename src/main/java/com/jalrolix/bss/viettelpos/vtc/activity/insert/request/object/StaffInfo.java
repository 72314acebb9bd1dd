package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "staffInfo" through Simple XML; every member is optional.
 */
@Root(name = "staffInfo", strict = false)
public class StaffInfo implements Serializable {
    @Element(name = "staffCode", required = false)
    private String staffCode = "";
    @Element(name = "staffName", required = false)
    private String staffName = "";

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
