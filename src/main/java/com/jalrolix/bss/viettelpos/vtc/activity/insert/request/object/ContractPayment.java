/*
 * Maps a paymentCon XML element onto eighteen String fields through Simple XML, with getters and
 * setters that only read and write them. @Default binds every field by its own name without
 * per-field annotations, and required = false lets any of them be missing. Each field starts as an
 * empty string, so values the XML omits read back as "" rather than null. Bill cycle, price, fee
 * and duration values remain text; nothing here parses or computes with them.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * The root name ties this class to paymentCon elements; strict = false skips input elements with
 * no matching field instead of throwing.
 */
@Root(name = "paymentCon", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class ContractPayment {
    /**
     * These "" initializers are what keep absent elements from showing up as null.
     */
    private String contractId ="";
    private String contractOfferId="";
    private String contractNo="";
    private String address="";
    private String custName="";
    private String billCycle="";
    private String billCycleDate="";
    private String status="";
    private String subId="";
    private String isdn="";
    private String contractForService="";
    private String subStatus="";
    private String actStatusSub="";
    private String duration="";
    private String monthlyFeeFeature="";

    private String productCode="";

    /**
     * packagePrice is text, so a caller needing a number must parse it and handle the "" default
     * first.
     */
    private String packagePrice = "";

    private String managementUnit = "";

    public String getMonthlyFeeFeature() {
        return monthlyFeeFeature;
    }

    public void setMonthlyFeeFeature(String monthlyFeeFeature) {
        this.monthlyFeeFeature = monthlyFeeFeature;
    }

    public String getActStatusSub() {
        return actStatusSub;
    }

    public void setActStatusSub(String actStatusSub) {
        this.actStatusSub = actStatusSub;
    }

    public String getManagementUnit() {
        return managementUnit;
    }

    public void setManagementUnit(String managementUnit) {
        this.managementUnit = managementUnit;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getContractOfferId() {
        return contractOfferId;
    }

    public void setContractOfferId(String contractOfferId) {
        this.contractOfferId = contractOfferId;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getBillCycle() {
        return billCycle;
    }

    public void setBillCycle(String billCycle) {
        this.billCycle = billCycle;
    }

    public String getBillCycleDate() {
        return billCycleDate;
    }

    public void setBillCycleDate(String billCycleDate) {
        this.billCycleDate = billCycleDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getIsdn() {
        return isdn;
    }

    /**
     * One-line form, but it behaves like the other accessors: a direct read or write with no
     * conversion.
     */
    public String getProductCode() { return productCode;}

    public void setProductCode(String productCode) {this.productCode = productCode;}

    public String getPackagePrice() { return packagePrice;}

    public void setPackagePrice(String packagePrice) {this.packagePrice = packagePrice;}

    /**
     * setIsdn sits apart from getIsdn but writes the same isdn field.
     */
    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getContractForService() {
        return contractForService;
    }

    public void setContractForService(String contractForService) {
        this.contractForService = contractForService;
    }

    public String getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = subStatus;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
