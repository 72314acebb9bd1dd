package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "taskInfoDetail" through Simple XML; every member is optional.
 */
@Root(name = "taskInfoDetail", strict = false)
public class TaskInfoDetail implements Serializable {
    @Element(name = "startDateValue", required = false)
    private String startDateValue = "";
    @Element(name = "taskShopMngtId", required = false)
    private String taskShopMngtId = "";
    @Element(name = "productName", required = false)
    private String productName = "";
    @Element(name = "dsLamName", required = false)
    private String dsLamName = "";
    @Element(name = "stationCode", required = false)
    private String stationCode = "";
    @Element(name = "connector", required = false)
    private String connector = "";
    @Element(name = "accBundleTv", required = false)
    private String accBundleTv = "";
    @Element(name = "staffId", required = false)
    private String staffId = "";
    @Element(name = "endDateValue", required = false)
    private String endDateValue = "";
    @Element(name = "taskName", required = false)
    private String taskName = "";
    @Element(name = "compContent", required = false)
    private String compContent = "";
    @Element(name = "limitDate", required = false)
    private String limitDate = "";
    @Element(name = "sourceType", required = false)
    private String sourceType = "";

    public String getStartDateValue() {
        return startDateValue;
    }

    public void setStartDateValue(String startDateValue) {
        this.startDateValue = startDateValue;
    }

    public String getTaskShopMngtId() {
        return taskShopMngtId;
    }

    public void setTaskShopMngtId(String taskShopMngtId) {
        this.taskShopMngtId = taskShopMngtId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDsLamName() {
        return dsLamName;
    }

    public void setDsLamName(String dsLamName) {
        this.dsLamName = dsLamName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getConnector() {
        return connector;
    }

    public void setConnector(String connector) {
        this.connector = connector;
    }

    public String getAccBundleTv() {
        return accBundleTv;
    }

    public void setAccBundleTv(String accBundleTv) {
        this.accBundleTv = accBundleTv;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getEndDateValue() {
        return endDateValue;
    }

    public void setEndDateValue(String endDateValue) {
        this.endDateValue = endDateValue;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getCompContent() {
        return compContent;
    }

    public void setCompContent(String compContent) {
        this.compContent = compContent;
    }

    public String getLimitDate() {
        return limitDate;
    }

    public void setLimitDate(String limitDate) {
        this.limitDate = limitDate;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }
}
