package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "revokeTaskIn" through Simple XML; every member is optional.
 */
@Root(name = "revokeTaskIn", strict = false)
public class RevokeTaskIn implements Serializable {
    @Element(name = "loginName", required = false)
    private String loginName = "";
    @Element(name = "note", required = false)
    private String note = "";
    @Element(name = "reason", required = false)
    private String reason = "";
    @Element(name = "shopCodeLogin", required = false)
    private String shopCodeLogin = "";
    @Element(name = "telServiceId", required = false)
    private String telServiceId = "";

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getShopCodeLogin() {
        return shopCodeLogin;
    }

    public void setShopCodeLogin(String shopCodeLogin) {
        this.shopCodeLogin = shopCodeLogin;
    }

    public String getTelServiceId() {
        return telServiceId;
    }

    public void setTelServiceId(String telServiceId) {
        this.telServiceId = telServiceId;
    }
    @Element(name = "revokeFor", required = false)
    private String revokeFor = "";
    @Element(name = "subIdClient", required = false)
    private String subIdClient = "";
    @Element(name = "taskStaffMngtId", required = false)
    private String taskStaffMngtId = "";

    public String getRevokeFor() {
        return revokeFor;
    }

    public void setRevokeFor(String revokeFor) {
        this.revokeFor = revokeFor;
    }

    public String getSubIdClient() {
        return subIdClient;
    }

    public void setSubIdClient(String subIdClient) {
        this.subIdClient = subIdClient;
    }

    public String getTaskStaffMngtId() {
        return taskStaffMngtId;
    }

    public void setTaskStaffMngtId(String taskStaffMngtId) {
        this.taskStaffMngtId = taskStaffMngtId;
    }
}
