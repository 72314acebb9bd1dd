/*
 * Holds the QR payment data read from an "infoQRCode" element: currency, expiry value, order id,
 * total amount and the QR code text, plus a bank list that is set separately. Text getters return
 * "" for null or empty fields and trim the rest. getQrCode returns its field as stored, and
 * isHaveQRCode tests that value.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.text.TextUtils;

import java.util.List;

@Root(name = "infoQRCode", strict = false)
public class InfoQRCode {
    @Element(name = "currency", required = false)
    private String currency;
    /**
     * As a primitive long this stays 0 when the element is absent, so 0 cannot be told apart from
     * a missing expiry.
     */
    @Element(name = "expireDate", required = false)
    private long expireDate; //thoi gian het han ( long to date )
    @Element(name = "orderId", required = false)
    private String orderId;
    @Element(name = "totalAmount", required = false)
    private String totalAmount;

    @Element(name = "qrCode", required = false)
    private String qrCode;
    private List<BankScanQR> bankScanQRList;

    public InfoQRCode() { }

    /**
     * Leaves qrCode and the bank list unset, so isHaveQRCode is false for an object built here.
     */
    public InfoQRCode(String currency, long expireDate, String orderId, String totalAmount) {
        this.currency = currency;
        this.expireDate = expireDate;
        this.orderId = orderId;
        this.totalAmount = totalAmount;
    }

    public String getCurrency() {
        if (!TextUtils.isEmpty(this.currency)) {
            return this.currency.trim();
        }
        return "";
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public void setExpireDate(long expireDate) {
        this.expireDate = expireDate;
    }

    public String getOrderId() {
        if (!TextUtils.isEmpty(this.orderId)) {
            return this.orderId.trim();
        }
        return "";
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotalAmount() {
        if (!TextUtils.isEmpty(this.totalAmount)) {
            return this.totalAmount.trim();
        }
        return "";
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getQrCode() {
        return qrCode;
    }

    /**
     * No trimming happens, so a code made only of spaces still counts as present. Null or "" gives
     * false.
     */
    public boolean isHaveQRCode(){
        return !TextUtils.isEmpty(getQrCode());
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public List<BankScanQR> getBankScanQRList() {
        return bankScanQRList;
    }

    public void setBankScanQRList(List<BankScanQR> bankScanQRList) {
        this.bankScanQRList = bankScanQRList;
    }
}
