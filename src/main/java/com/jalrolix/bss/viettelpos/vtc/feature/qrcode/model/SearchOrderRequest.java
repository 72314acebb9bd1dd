package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "searchOrderRequest", strict = false)
public class SearchOrderRequest implements Serializable {

    @Element(name = "shopCode", required = false)
    private String shopCode;
    @Element(name = "staffCode", required = false)
    private String staffCode;
    @Element(name = "orderCode", required = false)
    private String orderCode;
    @Element(name = "channelType", required = false)
    private String channelType;
    @Element(name = "transactionType", required = false)
    private String transactionType;
    @Element(name = "status", required = false)
    private String status;
    @Element(name = "fromDate", required = false)
    private String fromDate;
    @Element(name = "toDate", required = false)
    private String toDate;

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

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

}
