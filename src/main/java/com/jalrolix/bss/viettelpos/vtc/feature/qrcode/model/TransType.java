/*
 * Holds a transaction code and name that Simple XML binds from a "trans" element. Both getters
 * return a trimmed value, or "" when the field is null or empty.
 */
package com.jalrolix.bss.viettelpos.vtc.feature.qrcode.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import android.text.TextUtils;

/**
 * With strict set to false, unknown child elements are ignored, and required=false lets either
 * field be missing without failing the parse.
 */
@Root(name = "trans", strict = false)
public class TransType {
    @Element(name = "transCode", required = false)
    private String transCode;
    @Element(name = "transName", required = false)
    private String transName;

    public TransType(){

    }

    public TransType(String transCode, String transName){
        this.transCode = transCode;
        this.transName = transName;
    }

    public String getTransCode() {
        // " 01 " is returned as "01" and null as "". A whitespace-only value is not empty to
        // TextUtils, so it trims to "".
        return !TextUtils.isEmpty(transCode)? transCode.trim() :"";
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public String getTransName() {
        return !TextUtils.isEmpty(transName)? transName.trim() :"";
    }

    public void setTransName(String transName) {
        this.transName = transName;
    }

}
