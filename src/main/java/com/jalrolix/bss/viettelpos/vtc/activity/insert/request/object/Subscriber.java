package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "subscriber", strict = false)
public class Subscriber implements Serializable {

    @Element(name = "serviceId", required = false)
    private String serviceId;
    @Element(name = "productId", required = false)
    private String productId;
    @Element(name = "productCode", required = false)
    private String productCode;
    @Element(name = "productName", required = false)
    private String productName;
    @Element(name = "subType", required = false)
    private String subType;
    @Element(name = "lineType", required = false)
    private String lineType;
    @Element(name = "pricePlan", required = false)
    private String pricePlan;
    @Element(name = "promotion", required = false)
    private String promotion;
    @Element(name = "deposit", required = false)
    private String deposit;
    @Element(name = "limit", required = false)
    private String limit;
    @Element(name = "reasonRoam", required = false)
    private String reasonRoam;
    @Element(name = "roamMode", required = false)
    private String roamMode;
    @Element(name = "oldAccount", required = false)
    private String oldAccount;
    @Element(name = "newAccount", required = false)
    private String newAccount;
    @Element(name = "managementUnitCode", required = false)
    private String managementUnitCode;
    @Element(name = "bundlePhoneNumber1", required = false)
    private String bundlePhoneNumber1;
    @Element(name = "bundlePhoneNumber2", required = false)
    private String bundlePhoneNumber2;
    @Element(name = "bundleTv", required = false)
    private SubcriberBundle bundleTv;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getPricePlan() {
        return pricePlan;
    }

    public void setPricePlan(String pricePlan) {
        this.pricePlan = pricePlan;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getReasonRoam() {
        return reasonRoam;
    }

    public void setReasonRoam(String reasonRoam) {
        this.reasonRoam = reasonRoam;
    }

    public String getRoamMode() {
        return roamMode;
    }

    public void setRoamMode(String roamMode) {
        this.roamMode = roamMode;
    }

    public String getOldAccount() {
        return oldAccount;
    }

    public void setOldAccount(String oldAccount) {
        this.oldAccount = oldAccount;
    }

    public String getNewAccount() {
        return newAccount;
    }

    public void setNewAccount(String newAccount) {
        this.newAccount = newAccount;
    }

    public String getManagementUnitCode() {
        return managementUnitCode;
    }

    public void setManagementUnitCode(String managementUnitCode) {
        this.managementUnitCode = managementUnitCode;
    }

    public String getBundlePhoneNumber1() {
        return bundlePhoneNumber1;
    }

    public void setBundlePhoneNumber1(String bundlePhoneNumber1) {
        this.bundlePhoneNumber1 = bundlePhoneNumber1;
    }

    public String getBundlePhoneNumber2() {
        return bundlePhoneNumber2;
    }

    public void setBundlePhoneNumber2(String bundlePhoneNumber2) {
        this.bundlePhoneNumber2 = bundlePhoneNumber2;
    }

    public SubcriberBundle getBundleTv() {
        return bundleTv;
    }

    public void setBundleTv(SubcriberBundle bundleTv) {
        this.bundleTv = bundleTv;
    }

}
