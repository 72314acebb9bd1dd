package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "cancelRequestInput" through Simple XML; every member is optional.
 */
@Root(name = "cancelRequestInput", strict = false)
public class cancelRequestInput implements Serializable {
    @Element(name = "reasonId", required = false)
    private String reasonId = "";
    @Element(name = "shopId", required = false)
    private String shopId = "";
    @Element(name = "staffId", required = false)
    private String staffId = "";

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }
    @Element(name = "reqId", required = false)
    private String reqId = "";

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
