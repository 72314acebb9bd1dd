package com.jalrolix.bss.viettelpos.vtc.fragment.target.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "listStaff", strict = false)
public class TargetStaffObject {
    @Element(name = "staffCode", required = false)
    private String staffCode = "";

    public TargetStaffObject() {
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

}
