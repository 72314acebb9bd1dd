package com.jalrolix.bss.pos.sale.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Subscriber record. All twenty-six fields are Strings, including dates, money and ids. Nothing
 * here parses them, so format and null handling are left to callers. With no declared constructor,
 * every field starts null.
 */
@Root(name = "subscriber", strict = false)
public class RestoreSubscriber {

    /**
     * actStatus and status are separate values. Setting one leaves the other as it was.
     */
    @Element(name = "actStatus", required = false)
    private String actStatus;
    /**
     * birthDate, changeDatetime, firstExpDate, staDatetime and validDatetime are text. Comparing
     * them compares characters, not points in time.
     */
    @Element(name = "birthDate", required = false)
    private String birthDate;
    @Element(name = "changeDatetime", required = false)
    private String changeDatetime;
    @Element(name = "custId", required = false)
    private String custId;
    /**
     * devShopCode and devStaffCode are held apart from shopCode and userCreated. Filling one pair
     * does not fill the other.
     */
    @Element(name = "devShopCode", required = false)
    private String devShopCode;
    @Element(name = "devStaffCode", required = false)
    private String devStaffCode;
    @Element(name = "firstExpDate", required = false)
    private String firstExpDate;
    @Element(name = "gender", required = false)
    private String gender;
    @Element(name = "imsi", required = false)
    private String imsi;
    @Element(name = "isdn", required = false)
    private String isdn;
    @Element(name = "lastNumber", required = false)
    private String lastNumber;
    @Element(name = "numResetZone", required = false)
    private String numResetZone;
    @Element(name = "offerId", required = false)
    private String offerId;
    /**
     * orgProductCode and productCode are separate fields. Setting one does not update the other.
     */
    @Element(name = "orgProductCode", required = false)
    private String orgProductCode;
    @Element(name = "productCode", required = false)
    private String productCode;
    @Element(name = "province", required = false)
    private String province;
    @Element(name = "regType", required = false)
    private String regType;
    @Element(name = "serial", required = false)
    private String serial;
    @Element(name = "shopCode", required = false)
    private String shopCode;
    @Element(name = "staDatetime", required = false)
    private String staDatetime;
    /**
     * startMoney is text and must be parsed before any arithmetic.
     */
    @Element(name = "startMoney", required = false)
    private String startMoney;
    @Element(name = "status", required = false)
    private String status;
    @Element(name = "subId", required = false)
    private String subId;
    @Element(name = "subName", required = false)
    private String subName;
    @Element(name = "userCreated", required = false)
    private String userCreated;
    @Element(name = "validDatetime", required = false)
    private String validDatetime;

    public String getActStatus() {
        return actStatus;
    }

    public void setActStatus(String actStatus) {
        this.actStatus = actStatus;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getChangeDatetime() {
        return changeDatetime;
    }

    public void setChangeDatetime(String changeDatetime) {
        this.changeDatetime = changeDatetime;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getDevShopCode() {
        return devShopCode;
    }

    public void setDevShopCode(String devShopCode) {
        this.devShopCode = devShopCode;
    }

    public String getDevStaffCode() {
        return devStaffCode;
    }

    public void setDevStaffCode(String devStaffCode) {
        this.devStaffCode = devStaffCode;
    }

    public String getFirstExpDate() {
        return firstExpDate;
    }

    public void setFirstExpDate(String firstExpDate) {
        this.firstExpDate = firstExpDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getLastNumber() {
        return lastNumber;
    }

    public void setLastNumber(String lastNumber) {
        this.lastNumber = lastNumber;
    }

    public String getNumResetZone() {
        return numResetZone;
    }

    public void setNumResetZone(String numResetZone) {
        this.numResetZone = numResetZone;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOrgProductCode() {
        return orgProductCode;
    }

    public void setOrgProductCode(String orgProductCode) {
        this.orgProductCode = orgProductCode;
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

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getStaDatetime() {
        return staDatetime;
    }

    public void setStaDatetime(String staDatetime) {
        this.staDatetime = staDatetime;
    }

    public String getStartMoney() {
        return startMoney;
    }

    public void setStartMoney(String startMoney) {
        this.startMoney = startMoney;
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

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getUserCreated() {
        return userCreated;
    }

    public void setUserCreated(String userCreated) {
        this.userCreated = userCreated;
    }

    public String getValidDatetime() {
        return validDatetime;
    }

    public void setValidDatetime(String validDatetime) {
        this.validDatetime = validDatetime;
    }
}
