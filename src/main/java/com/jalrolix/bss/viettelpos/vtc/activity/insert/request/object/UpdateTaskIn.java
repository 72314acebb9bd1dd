package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "updateTaskIn" through Simple XML; every member is optional.
 */
@Root(name = "updateTaskIn", strict = false)
public class UpdateTaskIn implements Serializable {
    @Element(name = "compCauseId", required = false)
    private String compCauseId = "";
    @Element(name = "complaintResult", required = false)
    private String complaintResult = "";
    @Element(name = "isSystemError", required = false)
    private String isSystemError = "";
    @Element(name = "loginName", required = false)
    private String loginName = "";
    @Element(name = "note", required = false)
    private String note = "";
    @Element(name = "reasonId", required = false)
    private String reasonId = "";
    @Element(name = "reasonGroup", required = false)
    private String reasonGroup = "";
    @Element(name = "satisfileLevel", required = false)
    private String satisfileLevel = "";
    @Element(name = "shopCodeLogin", required = false)
    private String shopCodeLogin = "";
    @Element(name = "taskStaffProgress", required = false)
    private String taskStaffProgress = "";
    @Element(name = "bbnt", required = false)
    private String bbnt = "";
    @Element(name = "startTimeDeduct", required = false)
    private String startTimeDeduct = "";
    @Element(name = "endTimeDeduct", required = false)
    private String endTimeDeduct = "";
    @Element(name = "reasonDeduct", required = false)
    private String reasonDeduct = "";
    @Element(name = "isDeductTime", required = false)
    private String isDeductTime = "";

    public String getCompCauseId() {
        return compCauseId;
    }

    public void setCompCauseId(String compCauseId) {
        this.compCauseId = compCauseId;
    }

    public String getComplaintResult() {
        return complaintResult;
    }

    public void setComplaintResult(String complaintResult) {
        this.complaintResult = complaintResult;
    }

    public String getIsSystemError() {
        return isSystemError;
    }

    public void setIsSystemError(String isSystemError) {
        this.isSystemError = isSystemError;
    }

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

    public String getSatisfileLevel() {
        return satisfileLevel;
    }

    public void setSatisfileLevel(String satisfileLevel) {
        this.satisfileLevel = satisfileLevel;
    }

    public String getShopCodeLogin() {
        return shopCodeLogin;
    }

    public void setShopCodeLogin(String shopCodeLogin) {
        this.shopCodeLogin = shopCodeLogin;
    }

    public String getTaskStaffProgress() {
        return taskStaffProgress;
    }

    public void setTaskStaffProgress(String taskStaffProgress) {
        this.taskStaffProgress = taskStaffProgress;
    }

    public String getBbnt() {
        return bbnt;
    }

    public void setBbnt(String bbnt) {
        this.bbnt = bbnt;
    }

    public String getStartTimeDeduct() {
        return startTimeDeduct;
    }

    public void setStartTimeDeduct(String startTimeDeduct) {
        this.startTimeDeduct = startTimeDeduct;
    }

    public String getEndTimeDeduct() {
        return endTimeDeduct;
    }

    public void setEndTimeDeduct(String endTimeDeduct) {
        this.endTimeDeduct = endTimeDeduct;
    }

    public String getReasonDeduct() {
        return reasonDeduct;
    }

    public void setReasonDeduct(String reasonDeduct) {
        this.reasonDeduct = reasonDeduct;
    }

    public String getIsDeductTime() {
        return isDeductTime;
    }

    public void setIsDeductTime(String isDeductTime) {
        this.isDeductTime = isDeductTime;
    }
    @Element(name = "subId", required = false)
    private String subId = "";
    @Element(name = "taskStaffMngtId", required = false)
    private String taskStaffMngtId = "";
    @Element(name = "telServiceId", required = false)
    private String telServiceId = "";

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getTaskStaffMngtId() {
        return taskStaffMngtId;
    }

    public void setTaskStaffMngtId(String taskStaffMngtId) {
        this.taskStaffMngtId = taskStaffMngtId;
    }

    public String getTelServiceId() {
        return telServiceId;
    }

    public void setTelServiceId(String telServiceId) {
        this.telServiceId = telServiceId;
    }
}
