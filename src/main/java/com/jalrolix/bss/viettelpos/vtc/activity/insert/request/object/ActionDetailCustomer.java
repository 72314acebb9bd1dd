/*
 * Holds one customer record read from XML by the Simple XML framework. Each of the 23 fields is a
 * String bound to a child element of the same name, and the getters and setters only read and
 * write those fields. No element is required, so a document may carry any subset of them. No field
 * has an initializer, so anything the XML leaves out reads back as null, and callers must check
 * before calling methods such as equals or length. Date-like and numeric-looking values stay raw
 * text; nothing here parses or validates them.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * With strict = false, Simple skips input elements and attributes that have no matching field
 * instead of failing, so extra data in the XML does not break deserialization.
 */
@Root(strict = false)
public class ActionDetailCustomer {

    /**
     * The name string, not the Java field name, decides which XML tag fills the field, so editing
     * a name attribute breaks the match with the incoming tag even if the field itself is
     * unchanged.
     */
    @Element(name = "acceptDate", required = false)
    private String acceptDate;
    @Element(name = "acceptUser", required = false)
    private String acceptUser;
    @Element(name = "appliedCycle", required = false)
    private String appliedCycle;
    @Element(name = "collectionGroupName", required = false)
    private String collectionGroupName;
    @Element(name = "collectionStaffCode", required = false)
    private String collectionStaffCode;
    @Element(name = "collectionStaffName", required = false)
    private String collectionStaffName;
    @Element(name = "collectionStaffTel", required = false)
    private String collectionStaffTel;
    @Element(name = "compCauseName", required = false)
    private String compCauseName;
    @Element(name = "compLevel", required = false)
    private String compLevel;
    @Element(name = "compType", required = false)
    private String compType;
    @Element(name = "compTypeId", required = false)
    private String compTypeId;
    @Element(name = "complainId", required = false)
    private String complainId;
    @Element(name = "content", required = false)
    private String content;
    /**
     * custLimitDate, like resLimitDate below, is kept exactly as received; comparing two such
     * values as dates means parsing them first, which this class never does.
     */
    @Element(name = "custLimitDate", required = false)
    private String custLimitDate;

    @Element(name = "dates", required = false)
    private String dates;

    @Element(name = "endUser", required = false)
    private String endUser;
    @Element(name = "priorityId", required = false)
    private String priorityId;
    @Element(name = "resLimitDate", required = false)
    private String resLimitDate;
    @Element(name = "resultContent", required = false)
    private String resultContent;

    /**
     * status and statusCode are separate elements filled independently; nothing here keeps the two
     * consistent with each other.
     */
    @Element(name = "status", required = false)
    private String status;

    @Element(name = "statusCode", required = false)
    private String statusCode;

    @Element(name = "subNo", required = false)
    private String subNo;
    @Element(name = "typeAgent", required = false)
    private String typeAgent;

    /**
     * Accessors pass values straight through with no trimming or defaulting, so a setter given
     * null or an empty string stores it as is and the matching getter returns it unchanged.
     */
    public String getAppliedCycle() {
        return appliedCycle;
    }

    public void setAppliedCycle(String appliedCycle) {
        this.appliedCycle = appliedCycle;
    }

    public String getCollectionGroupName() {
        return collectionGroupName;
    }

    public void setCollectionGroupName(String collectionGroupName) {
        this.collectionGroupName = collectionGroupName;
    }

    public String getCollectionStaffCode() {
        return collectionStaffCode;
    }

    public void setCollectionStaffCode(String collectionStaffCode) {
        this.collectionStaffCode = collectionStaffCode;
    }

    public String getCollectionStaffName() {
        return collectionStaffName;
    }

    public void setCollectionStaffName(String collectionStaffName) {
        this.collectionStaffName = collectionStaffName;
    }

    public String getCollectionStaffTel() {
        return collectionStaffTel;
    }

    public void setCollectionStaffTel(String collectionStaffTel) {
        this.collectionStaffTel = collectionStaffTel;
    }

    /**
     * The accessor pairs are not in field order, but each pair reads and writes only the field its
     * name shows.
     */
    public String getAcceptDate() {
        return acceptDate;
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getAcceptUser() {
        return acceptUser;
    }

    public void setAcceptUser(String acceptUser) {
        this.acceptUser = acceptUser;
    }

    public String getCompCauseName() {
        return compCauseName;
    }

    public void setCompCauseName(String compCauseName) {
        this.compCauseName = compCauseName;
    }

    public String getCompLevel() {
        return compLevel;
    }

    public void setCompLevel(String compLevel) {
        this.compLevel = compLevel;
    }

    public String getCompType() {
        return compType;
    }

    public void setCompType(String compType) {
        this.compType = compType;
    }

    public String getCompTypeId() {
        return compTypeId;
    }

    public void setCompTypeId(String compTypeId) {
        this.compTypeId = compTypeId;
    }

    public String getComplainId() {
        return complainId;
    }

    public void setComplainId(String complainId) {
        this.complainId = complainId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCustLimitDate() {
        return custLimitDate;
    }

    public void setCustLimitDate(String custLimitDate) {
        this.custLimitDate = custLimitDate;
    }

    public String getDates() {
        return dates;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public String getEndUser() {
        return endUser;
    }

    public void setEndUser(String endUser) {
        this.endUser = endUser;
    }

    public String getPriorityId() {
        return priorityId;
    }

    public void setPriorityId(String priorityId) {
        this.priorityId = priorityId;
    }

    public String getResLimitDate() {
        return resLimitDate;
    }

    public void setResLimitDate(String resLimitDate) {
        this.resLimitDate = resLimitDate;
    }

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getSubNo() {
        return subNo;
    }

    public void setSubNo(String subNo) {
        this.subNo = subNo;
    }

    public String getTypeAgent() {
        return typeAgent;
    }

    public void setTypeAgent(String typeAgent) {
        this.typeAgent = typeAgent;
    }

}
