package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.DefaultType;
import org.simpleframework.xml.Root;

/**
 * Simple XML maps each field below as an element named after the field, and any element may be
 * missing. Missing elements leave their field null. Because strict is false, unknown elements in
 * the incoming XML are skipped rather than failing the read.
 */
@Root(name = "lstCustomerBTSConnectorBean", strict = false)
@Default(value = DefaultType.FIELD, required = false)
public class DetailServiceModel {
    /**
     * Same BTS fields as the plain connector bean, plus the connector id and code; every value is
     * kept as text, including count.
     */
    private String connectorId;
    private String connectorCode;
    private String btsCode;
    private String btsId;
    private String count;



    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public String getConnectorCode() {
        return connectorCode;
    }

    public void setConnectorCode(String connectorCode) {
        this.connectorCode = connectorCode;
    }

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
