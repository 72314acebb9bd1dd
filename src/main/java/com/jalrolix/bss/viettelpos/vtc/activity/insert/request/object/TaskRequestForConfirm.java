package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "taskRequestForConfirm" through Simple XML; every member is optional.
 */
@Root(name = "taskRequestForConfirm", strict = false)
public class TaskRequestForConfirm implements Serializable {
    @Element(name = "type", required = false)
    private String type = "";
    @Element(name = "userName", required = false)
    private String userName = "";
    @Element(name = "shopCode", required = false)
    private String shopCode = "";
    @Element(name = "lat", required = false)
    private String lat = "";
    @Element(name = "lng", required = false)
    private String lng = "";
    @Element(name = "connectorId", required = false)
    private String connectorId = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }
    @Element(name = "subId", required = false)
    private String subId = "";

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }
}
