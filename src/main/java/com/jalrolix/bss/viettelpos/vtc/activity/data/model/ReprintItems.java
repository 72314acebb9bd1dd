package com.jalrolix.bss.viettelpos.vtc.activity.data.model;


/**
 * One saved receipt shown in the reprint list.
 */
public class ReprintItems {
    private String tID;
    private String date;
    private String hotLine;
    private String isdn;
    private String staffName;
    private String customerName;
    private String contractNo;
    private String isdnContract;
    private String payMethod;
    private String reason;
    private String payAmount;
    private String discount;
    private String totalAmount;
    private String description;
    private String exchangeRate;

    public ReprintItems() {
    }

    public ReprintItems(String tID, String date, String hotLine, String isdn, String staffName, String customerName, String contractNo, String isdnContract, String payMethod, String reason, String payAmount, String discount, String totalAmount, String description, String exchangeRate) {
        this.tID = tID;
        this.date = date;
        this.hotLine = hotLine;
        this.isdn = isdn;
        this.staffName = staffName;
        this.customerName = customerName;
        this.contractNo = contractNo;
        this.isdnContract = isdnContract;
        this.payMethod = payMethod;
        this.reason = reason;
        this.payAmount = payAmount;
        this.discount = discount;
        this.totalAmount = totalAmount;
        this.description = description;
        this.exchangeRate = exchangeRate;
    }

    public String gettID() {
        return tID;
    }

    public void settID(String tID) {
        this.tID = tID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHotLine() {
        return hotLine;
    }

    public void setHotLine(String hotLine) {
        this.hotLine = hotLine;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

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

    public String getIsdnContract() {
        return isdnContract;
    }

    public void setIsdnContract(String isdnContract) {
        this.isdnContract = isdnContract;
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

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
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

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

}
