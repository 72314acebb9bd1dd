/*
 * Holds a task update as the taskUpdate XML element for the Simple XML library, bound by
 * annotations on its private fields, with a getter and setter for each field and a toString that
 * dumps most of them. Every element is optional, but unlike TaskAssign, its text fields mostly
 * have no initializer, so anything not set or not present in the read XML stays null, and null
 * optional fields are left out when the object is written. It nests a BonusSalary element and an
 * inline list of Coordinate entries, so both types must be mappable by the same library, and, when
 * non-null, Serializable for Java serialization of a whole instance to succeed.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "taskUpdate")
public class TaskUpdate implements Serializable {

    /**
     * Creates an empty instance that the XML reader can then fill; it sets nothing, so the field
     * initializers remain in place.
     */
    public TaskUpdate() {
    }
    /**
     * Written as a child element whose content is mapped by BonusSalary's own annotations; null
     * until set or read, and omitted on writing while null.
     */
    @Element(name = "bonusSalary", required = false)
    private BonusSalary bonusSalary;
    /**
     * An int, so an absent element leaves 0 and any present text must be an integer for the read
     * to succeed.
     */
    @Element(name = "isVip", required = false)
    private int isVip = 0;
    /**
     * The only text field in this class with an empty-string default, so it is written even when
     * never set, while the other text fields are skipped as long as they are null.
     */
    @Element(name = "compPriority", required = false)
    private String compPriority = "";
    /**
     * Returns the nested object itself, so changes made through it alter what this update writes.
     */
    public BonusSalary getBonusSalary() {        return bonusSalary;    }

    public void setBonusSalary(BonusSalary bonusSalary) {        this.bonusSalary = bonusSalary;    }

    public int getIsVip() {
        return isVip;
    }

    public String getCompPriority() {
        return compPriority;
    }

    public void setCompPriority(String compPriority) {
        this.compPriority = compPriority;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * Text fields from here on start as null, not as empty strings; callers must check for null
     * before using them.
     */
    @Element(name = "account", required = false)
    private String account;
    @Element(name = "contractNo", required = false)
    private String contractNo;

    @Element(name = "deployAddress", required = false)
    private String deployAddress;
    @Element(name = "isSystemError", required = false)
    private String isSystemError;
    @Element(name = "limitDate", required = false)
    private String limitDate;

    @Element(name = "taskMngtId", required = false)
    private String taskMngtId;


    @Element(name = "taskName", required = false)
    private String taskName;


    @Element(name = "progress", required = false)
    private String progress;

    @Element(name = "progressName", required = false)
    private String progressName;

    @Element(name = "custName", required = false)
    private String custName;

    @Element(name = "custTelFax", required = false)
    private String custTelFax;
    @Element(name = "custReqId", required = false)
    private String custReqId;

    @Element(name = "taskStaffMngtId", required = false)
    private String taskStaffMngtId;
    @Element(name = "textColor", required = false)
    private String textColor;
    @Element(name = "backgroundColor", required = false)
    private String backgroundColor;



    @Element(name = "descriptionConfig", required = false)
    private String descriptionConfig;
    @Element(name = "suggest", required = false)
    private String suggest;
    @Element(name = "reason", required = false)
    private String reason;
    @Element(name = "status", required = false)
    private String status;



    @Element(name = "telServiceId", required = false)
    private String telServiceId;

    @Element(name = "sourceType", required = false)
    private String sourceType;
    @Element(name = "distanceToInfra", required = false)
    private String distanceToInfra;
    @Element(name = "statusConfig", required = false)
    private String statusConfig;
    public String getDescriptionConfig() {
        return descriptionConfig;
    }

    public void setDescriptionConfig(String descriptionConfig) {
        this.descriptionConfig = descriptionConfig;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list, not a copy, and null when no list was set or read.
     */
    public ArrayList<Coordinate> getCoordinates() {
        return coordinates;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it by the caller are seen here.
     */
    public void setCoordinates(ArrayList<Coordinate> coordinates) {
        this.coordinates = coordinates;
    }

    /**
     * With inline = true, each Coordinate sits directly under taskUpdate as a coordinates element,
     * with no wrapping list element.
     */
    @ElementList(entry = "coordinates", inline = true, required = false)
    private ArrayList<Coordinate> coordinates;

    public String getStatusConfig() {
        return statusConfig;
    }

    public void setStatusConfig(String statusConfig) {
        this.statusConfig = statusConfig;
    }

    public String getDistanceToInfra() {
        return distanceToInfra;
    }

    public void setDistanceToInfra(String distanceToInfra) {
        this.distanceToInfra = distanceToInfra;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }


    public String getTelServiceId() {
        return telServiceId;
    }

    public void setTelServiceId(String telServiceId) {
        this.telServiceId = telServiceId;
    }




    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getTaskStaffMngtId() {
        return taskStaffMngtId;
    }

    public void setTaskStaffMngtId(String taskStaffMngtId) {
        this.taskStaffMngtId = taskStaffMngtId;
    }


    public String getCustTelFax() {
        return custTelFax;
    }

    public void setCustTelFax(String custTelFax) {
        this.custTelFax = custTelFax;
    }

    public String getCustReqId() {
        return custReqId;
    }

    public void setCustReqId(String custReqId) {
        this.custReqId = custReqId;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getDeployAddress() {
        return deployAddress;
    }

    public void setDeployAddress(String deployAddress) {
        this.deployAddress = deployAddress;
    }

    public String getIsSystemError() {
        return isSystemError;
    }

    public void setIsSystemError(String isSystemError) {
        this.isSystemError = isSystemError;
    }

    public String getLimitDate() {
        return limitDate;
    }

    public void setLimitDate(String limitDate) {
        this.limitDate = limitDate;
    }


    public String getTaskMngtId() {
        return taskMngtId;
    }

    public void setTaskMngtId(String taskMngtId) {
        this.taskMngtId = taskMngtId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }


    public String getProgressName() {
        return progressName;
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

    @Element(name = "serviceType", required = false)
    private String serviceType;


    public String getServiceType() {
        return serviceType;
    }

    /**
     * Like the other setters, it does no validation; passing null makes the element drop out of
     * the written XML again.
     */
    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }


    @Element(name = "infraType", required = false)
    private String infraType;

    public String getInfraType() {
        return infraType;
    }

    public void setInfraType(String infraType) {
        this.infraType = infraType;
    }

    /**
     * Builds a one-line dump by string concatenation: text fields are wrapped in single quotes,
     * coordinates and bonusSalary use their own toString, and a null field prints as the word
     * null. For example, with only taskMngtId set to 42, the text begins
     * TaskUpdate{account='null', contractNo='null', includes taskMngtId='42', and ends with
     * bonusSalary=null, isVip=0}.
     */
    @Override
    public String toString() {
        return "TaskUpdate{" +
                "account='" + account + '\'' +
                ", contractNo='" + contractNo + '\'' +
                ", deployAddress='" + deployAddress + '\'' +
                ", isSystemError='" + isSystemError + '\'' +
                ", limitDate='" + limitDate + '\'' +
                ", taskMngtId='" + taskMngtId + '\'' +
                ", taskName='" + taskName + '\'' +
                ", progress='" + progress + '\'' +
                ", progressName='" + progressName + '\'' +
                ", custName='" + custName + '\'' +
                ", custTelFax='" + custTelFax + '\'' +
                ", custReqId='" + custReqId + '\'' +
                ", taskStaffMngtId='" + taskStaffMngtId + '\'' +
                ", textColor='" + textColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", telServiceId='" + telServiceId + '\'' +
                ", sourceType='" + sourceType + '\'' +
                ", distanceToInfra='" + distanceToInfra + '\'' +
                ", statusConfig='" + statusConfig + '\'' +
                ", coordinates=" + coordinates +
                ", status='" + status + '\'' +
                ", reason='" + reason + '\'' +
                ", suggest='" + suggest + '\'' +
                ", descriptionConfig='" + descriptionConfig + '\'' +
                ", bonusSalary=" + bonusSalary +
                ", isVip=" + isVip +
                '}';
    }
}
