/*
 * Holds one bank entry read by Simple XML from a "listBank" element. Getters turn a null or empty
 * field into "" and trim anything else, except the image value, which is returned as stored.
 * getLimitFormat joins the cleaned limit and currency into one string.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.text.TextUtils;

/**
 * strict = false lets parsing skip elements this class does not declare. required = false on each
 * field leaves a missing element as null instead of failing the parse.
 */
@Root(name = "listBank", strict = false)
public class BankScanQR {
    @Element(name = "bankCode", required = false)
    private String bankCode;
    @Element(name = "bankName", required = false)
    private String bankName;
    @Element(name = "currency", required = false)
    private String currency;
    @Element(name = "image", required = false)
    private String image;
    @Element(name = "limit", required = false)
    private String limit;

    public BankScanQR() {}

    public BankScanQR(String bankCode, String bankName, String currency, String image, String limit) {
        this.bankCode = bankCode;
        this.bankName = bankName;
        this.currency = currency;
        this.image = image;
        this.limit = limit;
    }

    public String getBankCode() {
        if(!TextUtils.isEmpty(this.bankCode)){
            return this.bankCode.trim();
        }
        return "";
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        if(!TextUtils.isEmpty(this.bankName)){
            return this.bankName.trim();
        }
        return "";
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCurrency() {
        if(!TextUtils.isEmpty(this.currency)){
            return this.currency.trim();
        }
        return "";
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Unlike the other getters, this returns the raw field, so the result can be null or carry
     * surrounding spaces.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLimit() {
        if(!TextUtils.isEmpty(this.limit)){
            return this.limit.trim();
        }
        return "";
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    /**
     * Joins the two values with one space: limit " 500000 " and currency "VND" give "500000 VND".
     * If both are absent, the result is a single space.
     */
    public String getLimitFormat(){
        return getLimit() + " " + getCurrency();
    }
}
