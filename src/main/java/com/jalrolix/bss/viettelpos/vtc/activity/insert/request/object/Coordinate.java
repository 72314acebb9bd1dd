package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A point (lat, lng) of a task.
 */
@Root(name = "coordinates", strict = false)
public class Coordinate implements Serializable {

    @Element(name = "lat", required = false)
    private String lat;
    @Element(name = "lng", required = false)
    private String lng;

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
