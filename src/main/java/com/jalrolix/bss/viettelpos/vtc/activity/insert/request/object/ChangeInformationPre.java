package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "changeInformationPre", strict = false)
public class ChangeInformationPre implements Serializable {

    @Element(name = "subId", required = false)
    private String subId;
    @Element(name = "serviceType", required = false)
    private String serviceType;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "idType", required = false)
    private String idType;
    @Element(name = "province", required = false)
    private String province;
    @Element(name = "address", required = false)
    private String address;
    @Element(name = "DOB", required = false)
    private String DOB;
    @Element(name = "Sex", required = false)
    private String sex;
    @Element(name = "isdn", required = false)
    private String isdn;
    @Element(name = "contact", required = false)
    private String contact;
    @Element(name = "reasonCode", required = false)
    private String reasonCode;
    @Element(name = "reasonId", required = false)
    private String reasonId;
    @Element(name = "idNo", required = false)
    private String idNo;
    @Element(name = "fullNameKH", required = false)
    private String fullNameKH;
    @Element(name = "taxCode", required = false)
    private String taxCode;

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getFullNameKH() {
        return fullNameKH;
    }

    public void setFullNameKH(String fullNameKH) {
        this.fullNameKH = fullNameKH;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

}
