package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One location-change request as the gateway returns it in "requestUpdateLocationDetail".
 */
@Root(name = "requestUpdateLocationDetail", strict = false)
public class RequestUpdateLocationDetailObjectItems implements Serializable {
    @Element(name = "createDate", required = false)
    private String createDate = "";
    @Element(name = "createUser", required = false)
    private String createUser = "";
    @Element(name = "cusId", required = false)
    private String cusId = "";
    @Element(name = "cusName", required = false)
    private String cusName = "";
    @Element(name = "cxLocation", required = false)
    private String cxLocation = "";
    @Element(name = "cyLocation", required = false)
    private String cyLocation = "";
    @Element(name = "phoneNumber", required = false)
    private String phoneNumber = "";
    @Element(name = "rulId", required = false)
    private String rulId = "";
    @Element(name = "service", required = false)
    private String service = "";
    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "xLocation", required = false)
    private String xLocation = "";
    @Element(name = "yLocation", required = false)
    private String yLocation = "";
    @Element(name = "address", required = false)
    private String address = "";
    @Element(name = "isdn", required = false)
    private String isdn = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "lastUpdateDate", required = false)
    private String lastUpdateDate = "";
    @Element(name = "lastUpdateUser", required = false)
    private String lastUpdateUser = "";
    @Element(name = "province", required = false)
    private String province = "";
    @Element(name = "shopId", required = false)
    private String shopId = "";
    @Element(name = "shopPath", required = false)
    private String shopPath = "";
    @Element(name = "staffId", required = false)
    private String staffId = "";
    @Element(name = "countApproved", required = false)
    private String countApproved = "";

    public RequestUpdateLocationDetailObjectItems() {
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
