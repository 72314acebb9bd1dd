package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "updateNoteIn" through Simple XML; every member is optional.
 */
@Root(name = "updateNoteIn", strict = false)
public class UpdateNoteIn implements Serializable {
    @Element(name = "loginName", required = false)
    private String loginName = "";
    @Element(name = "note", required = false)
    private String note = "";
    @Element(name = "reasonId", required = false)
    private String reasonId = "";
    @Element(name = "reasonGroup", required = false)
    private String reasonGroup = "";
    @Element(name = "shopCodeLogin", required = false)
    private String shopCodeLogin = "";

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

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonGroup() {
        return reasonGroup;
    }

    public void setReasonGroup(String reasonGroup) {
        this.reasonGroup = reasonGroup;
    }

    public String getShopCodeLogin() {
        return shopCodeLogin;
    }

    public void setShopCodeLogin(String shopCodeLogin) {
        this.shopCodeLogin = shopCodeLogin;
    }
    @Element(name = "subId", required = false)
    private String subId = "";
    @Element(name = "taskMngtId", required = false)
    private String taskMngtId = "";
    @Element(name = "taskStaffMngtId", required = false)
    private String taskStaffMngtId = "";

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getTaskMngtId() {
        return taskMngtId;
    }

    public void setTaskMngtId(String taskMngtId) {
        this.taskMngtId = taskMngtId;
    }

    public String getTaskStaffMngtId() {
        return taskStaffMngtId;
    }

    public void setTaskStaffMngtId(String taskStaffMngtId) {
        this.taskStaffMngtId = taskStaffMngtId;
    }
}
