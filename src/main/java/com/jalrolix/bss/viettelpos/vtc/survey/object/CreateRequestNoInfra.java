package com.jalrolix.bss.viettelpos.vtc.survey.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "createRequestNoInfra", strict = false)
public class CreateRequestNoInfra implements Serializable {

    @Element(name = "custId", required = false)
    private String custId;
    @Element(name = "lat", required = false)
    private String lat;
    @Element(name = "lng", required = false)
    private String lng;
    @Element(name = "serviceType", required = false)
    private String serviceType;

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

}
