package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "subMb", strict = false)
public class SubMb implements Serializable {

    @Element(name = "subId", required = false)
    private String subId;
    @Element(name = "isdn", required = false)
    private String isdn;
    @Element(name = "idNo", required = false)
    private String idNo;
    @Element(name = "actStatus", required = false)
    private String actStatus;
    @Element(name = "custId", required = false)
    private String custId;
    @Element(name = "offerName", required = false)
    private String offerName;
    @Element(name = "groupName", required = false)
    private String groupName;
    @Element(name = "statusName", required = false)
    private String statusName;
    @Element(name = "customerName", required = false)
    private String customerName;
    @Element(name = "birthDate", required = false)
    private String birthDate;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getOfferName() {
        return offerName;
    }

    public void setOfferName(String offerName) {
        this.offerName = offerName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

}
