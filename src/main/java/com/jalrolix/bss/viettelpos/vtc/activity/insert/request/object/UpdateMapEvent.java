package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "updateMapEvent" through Simple XML; every member is optional.
 */
@Root(name = "updateMapEvent", strict = false)
public class UpdateMapEvent implements Serializable {

    public UpdateMapEvent() {
    }

    public UpdateMapEvent(String lat, String lng) {
        this.lat = lat;
        this.lng = lng;
    }

    @Element(name = "lat", required = false)
    private String lat = "";
    @Element(name = "lng", required = false)
    private String lng = "";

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
}
