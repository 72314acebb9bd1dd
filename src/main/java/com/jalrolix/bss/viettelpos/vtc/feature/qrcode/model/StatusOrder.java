package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import android.text.TextUtils;

/**
 * Pairs a status code with its display name. Getters trim and return "" for null or empty, so
 * comparisons on the code never see null.
 */
public class StatusOrder {
    private String statusCode;
    private String statusName;

    public StatusOrder() { }

    public StatusOrder(String statusCode, String statusName) {
        this.statusCode = statusCode;
        this.statusName = statusName;
    }

    public String getStatusCode() {
        if(!TextUtils.isEmpty(this.statusCode)){
            return this.statusCode.trim();
        }
        return "";
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusName() {
        if(!TextUtils.isEmpty(this.statusName)){
            return this.statusName.trim();
        }
        return "";
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
