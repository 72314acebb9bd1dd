/*
 * Holds one BTS entry as three plain string fields (code, id, count), with no parsing or
 * validation, so numeric-looking values such as the count are stored as text.
 */
package com.jalrolix.bss.viettelpos.vtc.updateService.model;

public class CustomerBTSConnectorBean {
    private String btsCode;
    private String btsId;
    private String count;


    public String getBtsCode() {
        return btsCode;
    }

    public void setBtsCode(String btsCode) {
        this.btsCode = btsCode;
    }

    public String getBtsId() {
        return btsId;
    }

    public void setBtsId(String btsId) {
        this.btsId = btsId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
