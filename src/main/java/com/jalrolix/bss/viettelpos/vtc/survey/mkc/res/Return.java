package com.jalrolix.bss.viettelpos.vtc.survey.mkc.res;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "return" through Simple XML; every member is optional.
 */
@Root(name = "return", strict = false)
public class Return implements Parcelable {
    @Element(name = "connectorCode", required = false)
    private String connectorCode = "";
    @Element(name = "connectorFreePort", required = false)
    private String connectorFreePort = "";
    @Element(name = "connectorLockPort", required = false)
    private String connectorLockPort = "";
    @Element(name = "portCode", required = false)
    private String portCode = "";
    @Element(name = "lat", required = false)
    private String lat = "";
    @Element(name = "lng", required = false)
    private String lng = "";
    @Element(name = "stationCode", required = false)
    private String stationCode = "";
    @Element(name = "deptName", required = false)
    private String deptName = "";
    @Element(name = "locationCode", required = false)
    private String locationCode = "";
    @Element(name = "address", required = false)
    private String address = "";
    @Element(name = "stationId", required = false)
    private String stationId = "";
    @Element(name = "connectorId", required = false)
    private String connectorId = "";
    @Element(name = "resourceConnector", required = false)
    private String resourceConnector = "";
    @Element(name = "resourceDevice", required = false)
    private String resourceDevice = "";
    @Element(name = "cableLength", required = false)
    private String cableLength = "";
    @Element(name = "resourceRootCable", required = false)
    private String resourceRootCable = "";
    @Element(name = "efficency", required = false)
    private int efficency;
    @Element(name = "total", required = false)
    private String total = "";
    @Element(name = "deviceCode", required = false)
    private String deviceCode = "";

    public String getConnectorCode() {
        return connectorCode;
    }

    public void setConnectorCode(String connectorCode) {
        this.connectorCode = connectorCode;
    }

    public String getConnectorFreePort() {
        return connectorFreePort;
    }

    public void setConnectorFreePort(String connectorFreePort) {
        this.connectorFreePort = connectorFreePort;
    }

    public String getConnectorLockPort() {
        return connectorLockPort;
    }

    public void setConnectorLockPort(String connectorLockPort) {
        this.connectorLockPort = connectorLockPort;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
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

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getConnectorId() {
        return connectorId;
    }

    public void setConnectorId(String connectorId) {
        this.connectorId = connectorId;
    }

    public String getResourceConnector() {
        return resourceConnector;
    }

    public void setResourceConnector(String resourceConnector) {
        this.resourceConnector = resourceConnector;
    }

    public String getResourceDevice() {
        return resourceDevice;
    }

    public void setResourceDevice(String resourceDevice) {
        this.resourceDevice = resourceDevice;
    }

    public String getCableLength() {
        return cableLength;
    }

    public void setCableLength(String cableLength) {
        this.cableLength = cableLength;
    }

    public String getResourceRootCable() {
        return resourceRootCable;
    }

    public void setResourceRootCable(String resourceRootCable) {
        this.resourceRootCable = resourceRootCable;
    }

    public int getEfficency() {
        return efficency;
    }

    public void setEfficency(int efficency) {
        this.efficency = efficency;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public Return() {
    }

    /** Read back in the order writeToParcel writes (the screens hand a connector on as "mkcObj"). */
    protected Return(Parcel in) {
        connectorCode = in.readString();
        connectorFreePort = in.readString();
        connectorLockPort = in.readString();
        portCode = in.readString();
        lat = in.readString();
        lng = in.readString();
        stationCode = in.readString();
        deptName = in.readString();
        locationCode = in.readString();
        address = in.readString();
        stationId = in.readString();
        connectorId = in.readString();
        resourceConnector = in.readString();
        resourceDevice = in.readString();
        cableLength = in.readString();
        resourceRootCable = in.readString();
        efficency = in.readInt();
        total = in.readString();
        deviceCode = in.readString();
    }

    public static final Creator<Return> CREATOR = new Creator<Return>() {
        @Override
        public Return createFromParcel(Parcel in) {
            return new Return(in);
        }

        @Override
        public Return[] newArray(int size) {
            return new Return[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(connectorCode);
        dest.writeString(connectorFreePort);
        dest.writeString(connectorLockPort);
        dest.writeString(portCode);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(stationCode);
        dest.writeString(deptName);
        dest.writeString(locationCode);
        dest.writeString(address);
        dest.writeString(stationId);
        dest.writeString(connectorId);
        dest.writeString(resourceConnector);
        dest.writeString(resourceDevice);
        dest.writeString(cableLength);
        dest.writeString(resourceRootCable);
        dest.writeInt(efficency);
        dest.writeString(total);
        dest.writeString(deviceCode);
    }
}
