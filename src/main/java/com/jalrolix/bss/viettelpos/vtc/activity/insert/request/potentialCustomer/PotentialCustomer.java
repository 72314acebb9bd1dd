package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "potentialCustomer", strict = false)
public class PotentialCustomer implements Serializable {

    @Element(name = "address", required = false)
    private String address;
    @Element(name = "custId", required = false)
    private String custId;
    @Element(name = "email", required = false)
    private String email;
    @Element(name = "expectedScale", required = false)
    private String expectedScale;
    @Element(name = "expectedService", required = false)
    private String expectedService;
    @Element(name = "fee", required = false)
    private String fee;
    @Element(name = "kindOfCustomer", required = false)
    private String kindOfCustomer;
    @Element(name = "latitude", required = false)
    private String latitude;
    @Element(name = "longitude", required = false)
    private String longitude;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "otherOperator", required = false)
    private String otherOperator;
    @Element(name = "phoneNumber", required = false)
    private String phoneNumber;
    @Element(name = "province", required = false)
    private String province;
    @Element(name = "serviceUsed", required = false)
    private String serviceUsed;
    @Element(name = "status", required = false)
    private int status;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getExpectedScale() {
        return expectedScale;
    }

    public void setExpectedScale(String expectedScale) {
        this.expectedScale = expectedScale;
    }

    public String getExpectedService() {
        return expectedService;
    }

    public void setExpectedService(String expectedService) {
        this.expectedService = expectedService;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getKindOfCustomer() {
        return kindOfCustomer;
    }

    public void setKindOfCustomer(String kindOfCustomer) {
        this.kindOfCustomer = kindOfCustomer;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherOperator() {
        return otherOperator;
    }

    public void setOtherOperator(String otherOperator) {
        this.otherOperator = otherOperator;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getServiceUsed() {
        return serviceUsed;
    }

    public void setServiceUsed(String serviceUsed) {
        this.serviceUsed = serviceUsed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
