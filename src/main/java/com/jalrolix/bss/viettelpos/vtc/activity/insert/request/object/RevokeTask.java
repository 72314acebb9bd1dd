package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "taskRevoke" through Simple XML; every member is optional.
 */
@Root(name = "taskRevoke", strict = false)
public class RevokeTask implements Serializable {
    @Element(name = "subId", required = false)
    private String subId = "";
    @Element(name = "taskStaffMngtId", required = false)
    private String taskStaffMngtId = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "deployAddress", required = false)
    private String deployAddress = "";
    @Element(name = "taskStaffProgressName", required = false)
    private String taskStaffProgressName = "";
    @Element(name = "taskName", required = false)
    private String taskName = "";
    @Element(name = "telFax", required = false)
    private String telFax = "";
    @Element(name = "contractNo", required = false)
    private String contractNo = "";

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

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeployAddress() {
        return deployAddress;
    }

    public void setDeployAddress(String deployAddress) {
        this.deployAddress = deployAddress;
    }

    public String getTaskStaffProgressName() {
        return taskStaffProgressName;
    }

    public void setTaskStaffProgressName(String taskStaffProgressName) {
        this.taskStaffProgressName = taskStaffProgressName;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTelFax() {
        return telFax;
    }

    public void setTelFax(String telFax) {
        this.telFax = telFax;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }
}
