package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "inforTaskToUpdate" through Simple XML; every member is optional.
 */
@Root(name = "inforTaskToUpdate", strict = false)
public class InforTaskToUpdate implements Serializable {
    @Element(name = "taskStaffMngtId", required = false)
    private String taskStaffMngtId = "";
    @Element(name = "taskMngtId", required = false)
    private String taskMngtId = "";
    @Element(name = "telServiceId", required = false)
    private String telServiceId = "";
    @Element(name = "isKNSC", required = false)
    private String isKNSC = "";
    @Element(name = "subId", required = false)
    private String subId = "";
    @Element(name = "custReqId", required = false)
    private String custReqId = "";
    @Element(name = "isComplaint", required = false)
    private String isComplaint = "";
    @Element(name = "startDateValue", required = false)
    private String startDateValue = "";
    @Element(name = "endDateValue", required = false)
    private String endDateValue = "";
    @Element(name = "taskStaffProgress", required = false)
    private String taskStaffProgress = "";
    @Element(name = "checkSOC", required = false)
    private int checkSOC;
    @Element(name = "taskName", required = false)
    private String taskName = "";
    @Element(name = "accBundleTv", required = false)
    private String accBundleTv = "";
    @Element(name = "customerName", required = false)
    private String customerName = "";
    @Element(name = "deployAddress", required = false)
    private String deployAddress = "";
    @Element(name = "tel", required = false)
    private String tel = "";
    @Element(name = "staffName", required = false)
    private String staffName = "";
    @Element(name = "note", required = false)
    private String note = "";
    @Element(name = "isVip", required = false)
    private int isVip;
    @Element(name = "reasonId", required = false)
    private String reasonId = "";
    @Element(name = "groupReasonCode", required = false)
    private String groupReasonCode = "";
    @Element(name = "startDateActual", required = false)
    private String startDateActual = "";
    @Element(name = "endDateActual", required = false)
    private String endDateActual = "";
    @Element(name = "socV2", required = false)
    private boolean socV2;
    @Element(name = "addProcessConfirm", required = false)
    private boolean addProcessConfirm;
    @Element(name = "infraLat", required = false)
    private double infraLat;
    @Element(name = "infraLng", required = false)
    private double infraLng;
    @Element(name = "custLatString", required = false)
    private String custLatString = "";
    @Element(name = "custLngString", required = false)
    private String custLngString = "";
    @Element(name = "custLat", required = false)
    private double custLat;
    @Element(name = "custLng", required = false)
    private double custLng;
    @Element(name = "snCode", required = false)
    private String snCode = "";
    @Element(name = "infraLatString", required = false)
    private String infraLatString = "";
    @Element(name = "infraLngString", required = false)
    private String infraLngString = "";

    public String getTaskStaffMngtId() {
        return taskStaffMngtId;
    }

    public void setTaskStaffMngtId(String taskStaffMngtId) {
        this.taskStaffMngtId = taskStaffMngtId;
    }

    public String getTaskMngtId() {
        return taskMngtId;
    }

    public void setTaskMngtId(String taskMngtId) {
        this.taskMngtId = taskMngtId;
    }

    public String getTelServiceId() {
        return telServiceId;
    }

    public void setTelServiceId(String telServiceId) {
        this.telServiceId = telServiceId;
    }

    public String getIsKNSC() {
        return isKNSC;
    }

    public void setIsKNSC(String isKNSC) {
        this.isKNSC = isKNSC;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getCustReqId() {
        return custReqId;
    }

    public void setCustReqId(String custReqId) {
        this.custReqId = custReqId;
    }

    public String getIsComplaint() {
        return isComplaint;
    }

    public void setIsComplaint(String isComplaint) {
        this.isComplaint = isComplaint;
    }

    public String getStartDateValue() {
        return startDateValue;
    }

    public void setStartDateValue(String startDateValue) {
        this.startDateValue = startDateValue;
    }

    public String getEndDateValue() {
        return endDateValue;
    }

    public void setEndDateValue(String endDateValue) {
        this.endDateValue = endDateValue;
    }

    public String getTaskStaffProgress() {
        return taskStaffProgress;
    }

    public void setTaskStaffProgress(String taskStaffProgress) {
        this.taskStaffProgress = taskStaffProgress;
    }

    public int getCheckSOC() {
        return checkSOC;
    }

    public void setCheckSOC(int checkSOC) {
        this.checkSOC = checkSOC;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getAccBundleTv() {
        return accBundleTv;
    }

    public void setAccBundleTv(String accBundleTv) {
        this.accBundleTv = accBundleTv;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDeployAddress() {
        return deployAddress;
    }

    public void setDeployAddress(String deployAddress) {
        this.deployAddress = deployAddress;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getGroupReasonCode() {
        return groupReasonCode;
    }

    public void setGroupReasonCode(String groupReasonCode) {
        this.groupReasonCode = groupReasonCode;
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

    public boolean isSocV2() {
        return socV2;
    }

    public void setSocV2(boolean socV2) {
        this.socV2 = socV2;
    }

    public boolean isAddProcessConfirm() {
        return addProcessConfirm;
    }

    public void setAddProcessConfirm(boolean addProcessConfirm) {
        this.addProcessConfirm = addProcessConfirm;
    }

    public double getInfraLat() {
        return infraLat;
    }

    public void setInfraLat(double infraLat) {
        this.infraLat = infraLat;
    }

    public double getInfraLng() {
        return infraLng;
    }

    public void setInfraLng(double infraLng) {
        this.infraLng = infraLng;
    }

    public String getCustLatString() {
        return custLatString;
    }

    public void setCustLatString(String custLatString) {
        this.custLatString = custLatString;
    }

    public String getCustLngString() {
        return custLngString;
    }

    public void setCustLngString(String custLngString) {
        this.custLngString = custLngString;
    }

    public double getCustLat() {
        return custLat;
    }

    public void setCustLat(double custLat) {
        this.custLat = custLat;
    }

    public double getCustLng() {
        return custLng;
    }

    public void setCustLng(double custLng) {
        this.custLng = custLng;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getInfraLatString() {
        return infraLatString;
    }

    public void setInfraLatString(String infraLatString) {
        this.infraLatString = infraLatString;
    }

    public String getInfraLngString() {
        return infraLngString;
    }

    public void setInfraLngString(String infraLngString) {
        this.infraLngString = infraLngString;
    }
}
