package com.jalrolix.bss.viettelpos.vtc.survey.map;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "form", strict = false)
public class Form implements Serializable {

    @Element(name = "infraType", required = false)
    private String infraType;
    @Element(name = "lat", required = false)
    private String lat;
    @Element(name = "lng", required = false)
    private String lng;
    @Element(name = "locationCode", required = false)
    private String locationCode;
    @Element(name = "serviceType", required = false)
    private String serviceType;
    @Element(name = "surveyRadius", required = false)
    private String surveyRadius;

    public String getInfraType() {
        return infraType;
    }

    public void setInfraType(String infraType) {
        this.infraType = infraType;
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

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSurveyRadius() {
        return surveyRadius;
    }

    public void setSurveyRadius(String surveyRadius) {
        this.surveyRadius = surveyRadius;
    }

}
