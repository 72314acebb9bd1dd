package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The logged-in staff member in the login reply.
 */
@Root(name = "staff", strict = false)
public class Staff implements Serializable {

    @Element(name = "staffId", required = false)
    private String staffId;
    @Element(name = "staffCode", required = false)
    private String staffCode;
    @Element(name = "staffName", required = false)
    private String staffName;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "shopId", required = false)
    private String shopId;

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

}
