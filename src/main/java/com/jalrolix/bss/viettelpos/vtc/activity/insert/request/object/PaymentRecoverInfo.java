package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "paymentRecoverInfo" through Simple XML; every member is optional.
 */
@Root(name = "paymentRecoverInfo", strict = false)
public class PaymentRecoverInfo implements Serializable {
    @Element(name = "actionType", required = false)
    private String actionType = "";
    @Element(name = "reason", required = false)
    private String reason = "";
    @Element(name = "staffCode", required = false)
    private String staffCode = "";
    @Element(name = "time", required = false)
    private String time = "";

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
