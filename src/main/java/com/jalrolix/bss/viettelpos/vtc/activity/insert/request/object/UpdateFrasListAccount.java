package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "updateFrasListAccount", strict = false)
public class UpdateFrasListAccount implements Serializable {

    @Element(name = "account", required = false)
    private String account;
    @Element(name = "connectorCode", required = false)
    private String connectorCode;
    @Element(name = "deviceCode", required = false)
    private String deviceCode;
    @Element(name = "infraType", required = false)
    private String infraType;
    @Element(name = "port", required = false)
    private String port;
    @Element(name = "stationCode", required = false)
    private String stationCode;
    @Element(name = "cLat", required = false)
    private String cLat;
    @Element(name = "cLong", required = false)
    private String cLong;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getConnectorCode() {
        return connectorCode;
    }

    public void setConnectorCode(String connectorCode) {
        this.connectorCode = connectorCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getInfraType() {
        return infraType;
    }

    public void setInfraType(String infraType) {
        this.infraType = infraType;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getcLat() {
        return cLat;
    }

    public void setcLat(String cLat) {
        this.cLat = cLat;
    }

    public String getcLong() {
        return cLong;
    }

    public void setcLong(String cLong) {
        this.cLong = cLong;
    }

}
