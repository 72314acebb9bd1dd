package com.jalrolix.bss.viettelpos.vtc.activity.data.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "contract", strict = false)
public class ContractItems implements Serializable {

    @Element(name = "customerName", required = false)
    private String customerName = "";
    @Element(name = "contractNo", required = false)
    private String contractNo = "";
    @Element(name = "discount", required = false)
    private String discount = "";
    @Element(name = "isdn", required = false)
    private String isdn = "";
    @Element(name = "payMethod", required = false)
    private String payMethod = "";
    @Element(name = "reason", required = false)
    private String reason = "";
    @Element(name = "tinNo", required = false)
    private String tinNo = "";
    @Element(name = "payAmount", required = false)
    private String payAmount = "";
    @Element(name = "totalAmount", required = false)
    private String totalAmount = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "createDateStr", required = false)
    private String createDateStr = "";
    @Element(name = "exchangeRate", required = false)
    private String exchangeRate = "";

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getTinNo() {
        return tinNo;
    }

    public void setTinNo(String tinNo) {
        this.tinNo = tinNo;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

}
