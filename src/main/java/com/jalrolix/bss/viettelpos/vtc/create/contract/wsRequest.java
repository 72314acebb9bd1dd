package com.jalrolix.bss.viettelpos.vtc.create.contract;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "wsRequest" through Simple XML; every member is optional.
 */
@Root(name = "wsRequest", strict = false)
public class wsRequest implements Serializable {
    @Element(name = "staffId", required = false)
    private String staffId = "";
    @Element(name = "shopId", required = false)
    private String shopId = "";
    @Element(name = "dateDeploy", required = false)
    private String dateDeploy = "";
    @Element(name = "reasonDelay", required = false)
    private String reasonDelay = "";
    @Element(name = "reqId", required = false)
    private String reqId = "";
    @Element(name = "agentCode", required = false)
    private String agentCode = "";
    @Element(name = "connectionStaffCode", required = false)
    private String connectionStaffCode = "";
    @Element(name = "connectionStaffId", required = false)
    private String connectionStaffId = "";
    @Element(name = "shopCode", required = false)
    private String shopCode = "";
    @Element(name = "staffCode", required = false)
    private String staffCode = "";
    @Element(name = "reasonId", required = false)
    private String reasonId = "";
    @Element(name = "payMethod", required = false)
    private String payMethod = "";
    @Element(name = "printMethod", required = false)
    private String printMethod = "";
    @Element(name = "noticeCharge", required = false)
    private String noticeCharge = "";
    @Element(name = "email", required = false)
    private String email = "";
    @Element(name = "telMobile", required = false)
    private String telMobile = "";
    @Element(name = "province", required = false)
    private String province = "";
    @Element(name = "district", required = false)
    private String district = "";
    @Element(name = "precinct", required = false)
    private String precinct = "";

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getDateDeploy() {
        return dateDeploy;
    }

    public void setDateDeploy(String dateDeploy) {
        this.dateDeploy = dateDeploy;
    }

    public String getReasonDelay() {
        return reasonDelay;
    }

    public void setReasonDelay(String reasonDelay) {
        this.reasonDelay = reasonDelay;
    }

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getConnectionStaffCode() {
        return connectionStaffCode;
    }

    public void setConnectionStaffCode(String connectionStaffCode) {
        this.connectionStaffCode = connectionStaffCode;
    }

    public String getConnectionStaffId() {
        return connectionStaffId;
    }

    public void setConnectionStaffId(String connectionStaffId) {
        this.connectionStaffId = connectionStaffId;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getPrintMethod() {
        return printMethod;
    }

    public void setPrintMethod(String printMethod) {
        this.printMethod = printMethod;
    }

    public String getNoticeCharge() {
        return noticeCharge;
    }

    public void setNoticeCharge(String noticeCharge) {
        this.noticeCharge = noticeCharge;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelMobile() {
        return telMobile;
    }

    public void setTelMobile(String telMobile) {
        this.telMobile = telMobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPrecinct() {
        return precinct;
    }

    public void setPrecinct(String precinct) {
        this.precinct = precinct;
    }
    @Element(name = "custId", required = false)
    private String custId = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "accountName", required = false)
    private String accountName = "";
    @Element(name = "bankCode", required = false)
    private String bankCode = "";
    @Element(name = "bankContractNo", required = false)
    private String bankContractNo = "";
    @Element(name = "bankContractDate", required = false)
    private String bankContractDate = "";

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankContractNo() {
        return bankContractNo;
    }

    public void setBankContractNo(String bankContractNo) {
        this.bankContractNo = bankContractNo;
    }

    public String getBankContractDate() {
        return bankContractDate;
    }

    public void setBankContractDate(String bankContractDate) {
        this.bankContractDate = bankContractDate;
    }
}
