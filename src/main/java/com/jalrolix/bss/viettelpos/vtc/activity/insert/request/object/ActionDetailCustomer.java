package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

/**
 * Holder for one complaint record. No field has an initializer, so every getter returns null until
 * its setter runs.
 */
public class ActionDetailCustomer {

    /**
     * Date values such as acceptDate, custLimitDate and resLimitDate are stored as text. Nothing
     * here parses them or checks their format.
     */
    private String acceptDate;
    private String acceptUser;
    private String appliedCycle;
    private String collectionGroupName;
    private String collectionStaffCode;
    private String collectionStaffName;
    private String collectionStaffTel;
    private String compCauseName;
    private String compLevel;
    private String compType;
    /**
     * compTypeId, complainId and priorityId are also String, so callers must parse them and handle
     * null or non-numeric text themselves.
     */
    private String compTypeId;
    private String complainId;
    private String content;
    private String custLimitDate;

    /**
     * dates is independent of the named date fields. Setting one never updates another.
     */
    private String dates;

    private String endUser;
    private String priorityId;
    private String resLimitDate;
    private String resultContent;

    /**
     * status and statusCode are stored separately, and setting one leaves the other unchanged.
     * Callers that read both must set both.
     */
    private String status;

    private String statusCode;

    private String subNo;
    private String typeAgent;

    /**
     * Accessors are not in field order. Each setter stores its argument as given, including null
     * or empty text.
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
