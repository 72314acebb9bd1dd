package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A customer as the gateway sends it.
 */
@Root(name = "customer", strict = false)
public class Customer implements Serializable {

    @Element(name = "custId", required = false)
    private String custId;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "customerName", required = false)
    private String customerName;
    @Element(name = "fullNameKh", required = false)
    private String fullNameKh;
    @Element(name = "account", required = false)
    private String account;
    @Element(name = "isdn", required = false)
    private String isdn;
    @Element(name = "address", required = false)
    private String address;
    @Element(name = "homeNo", required = false)
    private String homeNo;
    @Element(name = "streetName", required = false)
    private String streetName;
    @Element(name = "streetBlockName", required = false)
    private String streetBlockName;
    @Element(name = "borey", required = false)
    private String borey;
    @Element(name = "provinceCode", required = false)
    private String provinceCode;
    @Element(name = "districtCode", required = false)
    private String districtCode;
    @Element(name = "precinctCode", required = false)
    private String precinctCode;
    @Element(name = "telMobile", required = false)
    private String telMobile;
    @Element(name = "telFax", required = false)
    private String telFax;
    @Element(name = "lat", required = false)
    private String lat;
    @Element(name = "lng", required = false)
    private String lng;
    @Element(name = "deployLat", required = false)
    private String deployLat;
    @Element(name = "deployLng", required = false)
    private String deployLng;
    @Element(name = "distance", required = false)
    private String distance;
    @Element(name = "status", required = false)
    private String status;
    @Element(name = "taskMngtId", required = false)
    private String taskMngtId;
    @Element(name = "customType", required = false)
    private String customType;
    @Element(name = "custType", required = false)
    private String custType;
    @Element(name = "idType", required = false)
    private String idType;
    @Element(name = "idNo", required = false)
    private String idNo;
    @Element(name = "idIssueDate", required = false)
    private String idIssueDate;
    @Element(name = "idIssuePlace", required = false)
    private String idIssuePlace;
    @Element(name = "busPermitNo", required = false)
    private String busPermitNo;
    @Element(name = "birthDate", required = false)
    private String birthDate;
    @Element(name = "sex", required = false)
    private String sex;
    @Element(name = "taxCode", required = false)
    private String taxCode;
    @Element(name = "productCode", required = false)
    private String productCode;
    @Element(name = "packagePrice", required = false)
    private String packagePrice;
    @Element(name = "managementUnit", required = false)
    private String managementUnit;
    @Element(name = "monthlyFeeFeature", required = false)
    private String monthlyFeeFeature;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getFullNameKh() {
        return fullNameKh;
    }

    public void setFullNameKh(String fullNameKh) {
        this.fullNameKh = fullNameKh;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getHomeNo() {
        return homeNo;
    }

    public void setHomeNo(String homeNo) {
        this.homeNo = homeNo;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getStreetBlockName() {
        return streetBlockName;
    }

    public void setStreetBlockName(String streetBlockName) {
        this.streetBlockName = streetBlockName;
    }

    public String getBorey() {
        return borey;
    }

    public void setBorey(String borey) {
        this.borey = borey;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getPrecinctCode() {
        return precinctCode;
    }

    public void setPrecinctCode(String precinctCode) {
        this.precinctCode = precinctCode;
    }

    public String getTelMobile() {
        return telMobile;
    }

    public void setTelMobile(String telMobile) {
        this.telMobile = telMobile;
    }

    public String getTelFax() {
        return telFax;
    }

    public void setTelFax(String telFax) {
        this.telFax = telFax;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getDeployLat() {
        return deployLat;
    }

    public void setDeployLat(String deployLat) {
        this.deployLat = deployLat;
    }

    public String getDeployLng() {
        return deployLng;
    }

    public void setDeployLng(String deployLng) {
        this.deployLng = deployLng;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaskMngtId() {
        return taskMngtId;
    }

    public void setTaskMngtId(String taskMngtId) {
        this.taskMngtId = taskMngtId;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIdIssueDate() {
        return idIssueDate;
    }

    public void setIdIssueDate(String idIssueDate) {
        this.idIssueDate = idIssueDate;
    }

    public String getIdIssuePlace() {
        return idIssuePlace;
    }

    public void setIdIssuePlace(String idIssuePlace) {
        this.idIssuePlace = idIssuePlace;
    }

    public String getBusPermitNo() {
        return busPermitNo;
    }

    public void setBusPermitNo(String busPermitNo) {
        this.busPermitNo = busPermitNo;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(String packagePrice) {
        this.packagePrice = packagePrice;
    }

    public String getManagementUnit() {
        return managementUnit;
    }

    public void setManagementUnit(String managementUnit) {
        this.managementUnit = managementUnit;
    }

    public String getMonthlyFeeFeature() {
        return monthlyFeeFeature;
    }

    public void setMonthlyFeeFeature(String monthlyFeeFeature) {
        this.monthlyFeeFeature = monthlyFeeFeature;
    }

}
