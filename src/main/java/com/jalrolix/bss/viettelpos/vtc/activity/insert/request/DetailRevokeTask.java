package com.jalrolix.bss.viettelpos.vtc.activity.insert.request;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "detailTask" through Simple XML; every member is optional.
 */
@Root(name = "detailTask", strict = false)
public class DetailRevokeTask implements Serializable {
    @Element(name = "revokeFor", required = false)
    private String revokeFor = "";
    @Element(name = "sourceType", required = false)
    private String sourceType = "";
    @Element(name = "staffName", required = false)
    private String staffName = "";
    @Element(name = "shopName", required = false)
    private String shopName = "";
    @Element(name = "startDate", required = false)
    private String startDate = "";
    @Element(name = "endDate", required = false)
    private String endDate = "";

    public String getRevokeFor() {
        return revokeFor;
    }

    public void setRevokeFor(String revokeFor) {
        this.revokeFor = revokeFor;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
