package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "searchTaskRevokeIn" through Simple XML; every member is optional.
 */
@Root(name = "searchTaskRevokeIn", strict = false)
public class SearchTaskRevokeIn implements Serializable {
    @Element(name = "startDate", required = false)
    private String startDate = "";
    @Element(name = "endDate", required = false)
    private String endDate = "";
    @Element(name = "revokeFor", required = false)
    private String revokeFor = "";
    @Element(name = "shopId", required = false)
    private String shopId = "";
    @Element(name = "telServiceId", required = false)
    private String telServiceId = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "staffId", required = false)
    private String staffId = "";
    @Element(name = "taskStaffProgress", required = false)
    private String taskStaffProgress = "";
    @Element(name = "custReqId", required = false)
    private String custReqId = "";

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

    public String getRevokeFor() {
        return revokeFor;
    }

    public void setRevokeFor(String revokeFor) {
        this.revokeFor = revokeFor;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTelServiceId() {
        return telServiceId;
    }

    public void setTelServiceId(String telServiceId) {
        this.telServiceId = telServiceId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getTaskStaffProgress() {
        return taskStaffProgress;
    }

    public void setTaskStaffProgress(String taskStaffProgress) {
        this.taskStaffProgress = taskStaffProgress;
    }

    public String getCustReqId() {
        return custReqId;
    }

    public void setCustReqId(String custReqId) {
        this.custReqId = custReqId;
    }
}
