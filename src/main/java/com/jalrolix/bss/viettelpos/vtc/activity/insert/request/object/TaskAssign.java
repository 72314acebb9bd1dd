/*
 * Holds one task record as the taskAssign XML element for the Simple XML library, which reads and
 * writes the annotated private fields directly, while the getters and setters give the rest of the
 * program plain access to the same fields. Every element is optional: on reading, an absent
 * element leaves the field at its initializer, so text fields stay empty strings, isVip stays 0
 * and coordinates stays null. Apart from the int isVip, all scalar values, dates and ids included,
 * are kept as raw text, so any parsing or format check is left to the caller. The class is
 * Serializable, but serializing a whole instance only succeeds if every Coordinate in the list is
 * Serializable as well.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Sets the element name used when an instance is written as XML; changing it changes every
 * document produced from this class.
 */
@Root(name = "taskAssign")
public class TaskAssign implements Serializable {


    /**
     * Returns the stored text as is: an empty string unless a setter or the XML reader put
     * something else there, and null only if null was passed to the setter. The same holds for
     * every text getter in this class.
     */
    public String getCompPriority() {
        return compPriority;
    }

    /**
     * Passing null removes the empty default; when written, a null optional element is left out of
     * the XML, whereas an empty string is still written as an empty element.
     */
    public void setCompPriority(String compPriority) {
        this.compPriority = compPriority;
    }

    @Element(name = "compPriority", required = false)
    private String compPriority = "";
    /**
     * Held as an int, unlike the other scalar fields, so the element's text must be an integer for
     * a read to succeed; with the element absent it stays 0. It is separate from the text field
     * vip further down: each maps to its own element, and setting one leaves the other unchanged.
     */
    @Element(name = "isVip", required = false)
    private int isVip = 0;
    /**
     * With inline = true, each Coordinate is written as its own coordinates element directly
     * inside taskAssign, with no wrapping list element; entry gives the name of those repeated
     * elements. The field has no initializer, so it is null until something sets it.
     */
    @ElementList(entry = "coordinates", inline = true, required = false)
    private ArrayList<Coordinate> coordinates;

    /**
     * Returns 0 both when the element was missing and when it held 0, so the two cases cannot be
     * told apart here.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    /**
     * From here on every text field starts as an empty string rather than null, so callers can use
     * the values without null checks unless a setter stored null.
     */
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "contractNo", required = false)
    private String contractNo = "";
    @Element(name = "deployAddress", required = false)
    private String deployAddress = "";
    @Element(name = "isSystemError", required = false)
    private String isSystemError = "";

    @Element(name = "limitDate", required = false)
    private String limitDate = "";
    @Element(name = "taskCreateDate", required = false)
    private String taskCreateDate = "";
    @Element(name = "taskMngtId", required = false)
    private String taskMngtId = "";


    @Element(name = "taskName", required = false)
    private String taskName = "";
    @Element(name = "taskShopProgress", required = false)
    private String taskShopProgress = "";
    @Element(name = "progress", required = false)
    private String progress = "";

    @Element(name = "custName", required = false)
    private String custName = "";
    @Element(name = "contact", required = false)
    private String contact = "";
    @Element(name = "titrequestCodele", required = false)
    private String requestCode = "";
    @Element(name = "custTelFax", required = false)
    private String custTelFax = "";


    @Element(name = "custReqId", required = false)
    private String custReqId = "";
    /**
     * textColor and textColour further down are two separate fields bound to two element names; a
     * value in one is never copied to the other, so a caller must read the one the data actually
     * fills.
     */
    @Element(name = "textColor", required = false)
    private String textColor = "";
    @Element(name = "backgroundColor", required = false)
    private String backgroundColor = "";
    @Element(name = "assignTo", required = false)
    private String assignTo = "";


    @Element(name = "staffName", required = false)
    private String staffName = "";
    @Element(name = "createDate", required = false)
    private String createDate = "";
    @Element(name = "jobId", required = false)
    private String jobId = "";
    @Element(name = "userId", required = false)
    private String userId = "";
    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "reqUserId", required = false)
    private String reqUserId = "";

    @Element(name = "sourceType", required = false)
    private String sourceType = "";
    @Element(name = "jobCode", required = false)
    private String jobCode = "";
    @Element(name = "productCode", required = false)
    private String productCode = "";
    @Element(name = "contractDate", required = false)
    private String contractDate = "";
    @Element(name = "starContractDate", required = false)
    private String starContractDate = "";

    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "telFax", required = false)
    private String telFax = "";
    @Element(name = "areaCode", required = false)
    private String areaCode = "";
    @Element(name = "reqType", required = false)
    private String reqType = "";
    @Element(name = "subId", required = false)
    private String subId = "";

    @Element(name = "dslamId", required = false)
    private String dslamId = "";
    @Element(name = "stationCode", required = false)
    private String stationCode = "";
    @Element(name = "vip", required = false)
    private String vip = "";
    @Element(name = "serviceType", required = false)
    private String serviceType = "";
    @Element(name = "deployTransId", required = false)
    private String deployTransId = "";

    @Element(name = "jobName", required = false)
    private String jobName = "";
    @Element(name = "progressName", required = false)
    private String progressName = "";
    @Element(name = "shopName", required = false)
    private String shopName = "";
    @Element(name = "textColour", required = false)
    private String textColour = "";
    @Element(name = "sourceId", required = false)
    private String sourceId = "";

    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "taskShopMngtId", required = false)
    private String taskShopMngtId = "";
    @Element(name = "taskStaffMngtId", required = false)
    private String taskStaffMngtId = "";
    @Element(name = "limitCustDate", required = false)
    private String limitCustDate = "";
    @Element(name = "isMeterial", required = false)
    private String isMeterial = "";
    @Element(name = "connector", required = false)
    private String connector = "";

    @Element(name = "distanceToInfra", required = false)
    private String distanceToInfra = "";

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes what this object writes; the result is null when no list was set or read.
     */
    public ArrayList<Coordinate> getCoordinates() {
        return coordinates;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show up
     * here too. Passing null leaves no coordinates entries to write.
     */
    public void setCoordinates(ArrayList<Coordinate> coordinates) {
        this.coordinates = coordinates;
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

    public String getTaskCreateDate() {
        return taskCreateDate;
    }

    public void setTaskCreateDate(String taskCreateDate) {
        this.taskCreateDate = taskCreateDate;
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

    public String getTaskShopProgress() {
        return taskShopProgress;
    }

    public void setTaskShopProgress(String taskShopProgress) {
        this.taskShopProgress = taskShopProgress;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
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

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReqUserId() {
        return reqUserId;
    }

    public void setReqUserId(String reqUserId) {
        this.reqUserId = reqUserId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getJobCode() {
        return jobCode;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getContractDate() {
        return contractDate;
    }

    public void setContractDate(String contractDate) {
        this.contractDate = contractDate;
    }

    public String getStarContractDate() {
        return starContractDate;
    }

    public void setStarContractDate(String starContractDate) {
        this.starContractDate = starContractDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelFax() {
        return telFax;
    }

    public void setTelFax(String telFax) {
        this.telFax = telFax;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getDslamId() {
        return dslamId;
    }

    public void setDslamId(String dslamId) {
        this.dslamId = dslamId;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getDeployTransId() {
        return deployTransId;
    }

    public void setDeployTransId(String deployTransId) {
        this.deployTransId = deployTransId;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public String getProgressName() {
        return progressName;
    }

    public void setProgressName(String progressName) {
        this.progressName = progressName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTextColour() {
        return textColour;
    }

    public void setTextColour(String textColour) {
        this.textColour = textColour;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTaskShopMngtId() {
        return taskShopMngtId;
    }

    public void setTaskShopMngtId(String taskShopMngtId) {
        this.taskShopMngtId = taskShopMngtId;
    }

    public String getTaskStaffMngtId() {
        return taskStaffMngtId;
    }

    public void setTaskStaffMngtId(String taskStaffMngtId) {
        this.taskStaffMngtId = taskStaffMngtId;
    }

    public String getLimitCustDate() {
        return limitCustDate;
    }

    public void setLimitCustDate(String limitCustDate) {
        this.limitCustDate = limitCustDate;
    }

    public String getIsMeterial() {
        return isMeterial;
    }

    public void setIsMeterial(String isMeterial) {
        this.isMeterial = isMeterial;
    }

    /**
     * Stored as text like the other fields; nothing here parses it as a number or checks a unit,
     * so a caller that needs a number must parse it and handle empty or non-numeric input,
     * including the empty default.
     */
    public void setDistanceToInfra(String distanceToInfra) {
        this.distanceToInfra = distanceToInfra;
    }

    /**
     * Returns the empty-string default until a value is set or read from the XML.
     */
    public String getDistanceToInfra() {
        return this.distanceToInfra;
    }


    public String getStationCode() {
        return stationCode;
    }

    /**
     * Like every setter here, it does no trimming or validation; whatever string is passed, null
     * included, is exactly what is stored and later written.
     */
    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getConnector() {
        return connector;
    }

    public void setConnector(String connector) {
        this.connector = connector;
    }


}
