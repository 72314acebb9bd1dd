/*
 * Pairs a status code with its status name, read from a "status" XML element. Both getters return
 * "" for a null or empty value and trimmed text otherwise.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.text.TextUtils;

@Root(name = "status", strict = false)
public class StatusOrder {
    @Element(name = "statusCode", required = false)
    private String statusCode;
    @Element(name = "statusName", required = false)
    private String statusName;

    public StatusOrder() { }

    public StatusOrder(String statusCode, String statusName) {
        this.statusCode = statusCode;
        this.statusName = statusName;
    }

    /**
     * Because of the trim, " 2 " is returned as "2", so exact code comparisons are not thrown off
     * by surrounding spaces.
     */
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
