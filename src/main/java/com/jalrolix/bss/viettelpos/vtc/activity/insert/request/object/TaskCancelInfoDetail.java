package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "taskInfoDetail" through Simple XML; every member is optional.
 */
@Root(name = "taskInfoDetail", strict = false)
public class TaskCancelInfoDetail implements Serializable {
    @Element(name = "deleteTask", required = false)
    private String deleteTask = "";
    @Element(name = "taskMngtId", required = false)
    private String taskMngtId = "";
    @Element(name = "custReqId", required = false)
    private String custReqId = "";
    @Element(name = "deployAddress", required = false)
    private String deployAddress = "";
    @Element(name = "custName", required = false)
    private String custName = "";
    @Element(name = "telFax", required = false)
    private String telFax = "";
    @Element(name = "dslamName", required = false)
    private String dslamName = "";
    @Element(name = "sourceType", required = false)
    private String sourceType = "";
    @Element(name = "startDate", required = false)
    private String startDate = "";
    @Element(name = "endDate", required = false)
    private String endDate = "";
    @Element(name = "startDateActual", required = false)
    private String startDateActual = "";
    @Element(name = "endDateActual", required = false)
    private String endDateActual = "";
    @Element(name = "shopName", required = false)
    private String shopName = "";
    @Element(name = "staffName", required = false)
    private String staffName = "";

    public String getDeleteTask() {
        return deleteTask;
    }

    public void setDeleteTask(String deleteTask) {
        this.deleteTask = deleteTask;
    }

    public String getTaskMngtId() {
        return taskMngtId;
    }

    public void setTaskMngtId(String taskMngtId) {
        this.taskMngtId = taskMngtId;
    }

    public String getCustReqId() {
        return custReqId;
    }

    public void setCustReqId(String custReqId) {
        this.custReqId = custReqId;
    }

    public String getDeployAddress() {
        return deployAddress;
    }

    public void setDeployAddress(String deployAddress) {
        this.deployAddress = deployAddress;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getTelFax() {
        return telFax;
    }

    public void setTelFax(String telFax) {
        this.telFax = telFax;
    }

    public String getDslamName() {
        return dslamName;
    }

    public void setDslamName(String dslamName) {
        this.dslamName = dslamName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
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

    public String getStartDateActual() {
        return startDateActual;
    }

    public void setStartDateActual(String startDateActual) {
        this.startDateActual = startDateActual;
    }

    public String getEndDateActual() {
        return endDateActual;
    }

    public void setEndDateActual(String endDateActual) {
        this.endDateActual = endDateActual;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }
}
