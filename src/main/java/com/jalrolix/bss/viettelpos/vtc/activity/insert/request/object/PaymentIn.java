package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "paymentIn", strict = false)
public class PaymentIn implements Serializable {

    @Element(name = "contractId", required = false)
    private String contractId;
    @Element(name = "invoiceId", required = false)
    private String invoiceId;
    @Element(name = "isdn", required = false)
    private String isdn;
    @Element(name = "loginName", required = false)
    private String loginName;
    @Element(name = "receiptDate", required = false)
    private String receiptDate;
    @Element(name = "shopCode", required = false)
    private String shopCode;
    @Element(name = "shopId", required = false)
    private String shopId;
    @Element(name = "staffCode", required = false)
    private String staffCode;
    @Element(name = "staffId", required = false)
    private String staffId;
    @Element(name = "supportTv", required = false)
    private boolean supportTv;
    @Element(name = "transferCurrency", required = false)
    private String transferCurrency;

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getReceiptDate() {
        return receiptDate;
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public boolean isSupportTv() {
        return supportTv;
    }

    public void setSupportTv(boolean supportTv) {
        this.supportTv = supportTv;
    }

    public String getTransferCurrency() {
        return transferCurrency;
    }

    public void setTransferCurrency(String transferCurrency) {
        this.transferCurrency = transferCurrency;
    }

}
