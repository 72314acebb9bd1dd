package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

import java.io.Serializable;

/**
 * A location-change request as the lists show it, copied from RequestUpdateLocationDetailObjectItems.
 */
public class RequestUpdateLocationFragmentParentItems implements Serializable {
    private String createDate;
    private String createUser;
    private String cusId;
    private String cusName;
    private String cxLocation;
    private String cyLocation;
    private String phoneNumber;
    private String rulId;
    private String service;
    private String status;
    private String xLocation;
    private String yLocation;
    private String address;
    private String isdn;
    private String description;
    private String lastUpdateDate;
    private String lastUpdateUser;
    private String province;
    private String shopId;
    private String shopPath;
    private String staffId;
    private String countApproved;

    public RequestUpdateLocationFragmentParentItems() {
    }

    public RequestUpdateLocationFragmentParentItems(String createDate, String createUser, String cusId, String cusName, String cxLocation, String cyLocation, String phoneNumber, String rulId, String service, String status, String xLocation, String yLocation, String address, String isdn) {
        this.createDate = createDate;
        this.createUser = createUser;
        this.cusId = cusId;
        this.cusName = cusName;
        this.cxLocation = cxLocation;
        this.cyLocation = cyLocation;
        this.phoneNumber = phoneNumber;
        this.rulId = rulId;
        this.service = service;
        this.status = status;
        this.xLocation = xLocation;
        this.yLocation = yLocation;
        this.address = address;
        this.isdn = isdn;
    }

    public RequestUpdateLocationFragmentParentItems(String createDate, String createUser, String cusId, String cusName, String cxLocation, String cyLocation, String phoneNumber, String rulId, String service, String status, String xLocation, String yLocation, String address, String isdn, String description, String lastUpdateDate, String lastUpdateUser, String province, String shopId, String shopPath, String staffId, String countApproved) {
        this.createDate = createDate;
        this.createUser = createUser;
        this.cusId = cusId;
        this.cusName = cusName;
        this.cxLocation = cxLocation;
        this.cyLocation = cyLocation;
        this.phoneNumber = phoneNumber;
        this.rulId = rulId;
        this.service = service;
        this.status = status;
        this.xLocation = xLocation;
        this.yLocation = yLocation;
        this.address = address;
        this.isdn = isdn;
        this.description = description;
        this.lastUpdateDate = lastUpdateDate;
        this.lastUpdateUser = lastUpdateUser;
        this.province = province;
        this.shopId = shopId;
        this.shopPath = shopPath;
        this.staffId = staffId;
        this.countApproved = countApproved;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCusId() {
        return cusId;
    }

    public void setCusId(String cusId) {
        this.cusId = cusId;
    }

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getCxLocation() {
        return cxLocation;
    }

    public void setCxLocation(String cxLocation) {
        this.cxLocation = cxLocation;
    }

    public String getCyLocation() {
        return cyLocation;
    }

    public void setCyLocation(String cyLocation) {
        this.cyLocation = cyLocation;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRulId() {
        return rulId;
    }

    public void setRulId(String rulId) {
        this.rulId = rulId;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getxLocation() {
        return xLocation;
    }

    public void setxLocation(String xLocation) {
        this.xLocation = xLocation;
    }

    public String getyLocation() {
        return yLocation;
    }

    public void setyLocation(String yLocation) {
        this.yLocation = yLocation;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopPath() {
        return shopPath;
    }

    public void setShopPath(String shopPath) {
        this.shopPath = shopPath;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getCountApproved() {
        return countApproved;
    }

    public void setCountApproved(String countApproved) {
        this.countApproved = countApproved;
    }

}
