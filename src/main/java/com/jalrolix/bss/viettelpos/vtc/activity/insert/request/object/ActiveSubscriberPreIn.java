package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "activeSubscriberPreIn", strict = false)
public class ActiveSubscriberPreIn implements Serializable {

    @Element(name = "contact", required = false)
    private String contact;
    @Element(name = "dob", required = false)
    private String dob;
    @Element(name = "fullNameKH", required = false)
    private String fullNameKH;
    @Element(name = "gender", required = false)
    private String gender;
    @Element(name = "idNumber", required = false)
    private String idNumber;
    @Element(name = "idType", required = false)
    private String idType;
    @Element(name = "isdn", required = false)
    private String isdn;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "productCode", required = false)
    private String productCode;
    @Element(name = "province", required = false)
    private String province;
    @Element(name = "reasonCode", required = false)
    private String reasonCode;
    @Element(name = "serial", required = false)
    private String serial;
    @Element(name = "service", required = false)
    private String service;
    @Element(name = "taxCode", required = false)
    private String taxCode;
    @Element(name = "userLogin", required = false)
    private String userLogin;

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getFullNameKH() {
        return fullNameKH;
    }

    public void setFullNameKH(String fullNameKH) {
        this.fullNameKH = fullNameKH;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(String userLogin) {
        this.userLogin = userLogin;
    }

}
