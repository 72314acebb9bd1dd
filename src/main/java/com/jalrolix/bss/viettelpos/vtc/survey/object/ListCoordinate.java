package com.jalrolix.bss.viettelpos.vtc.survey.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "coordinate" through Simple XML; every member is optional.
 */
@Root(name = "coordinate", strict = false)
public class ListCoordinate implements Serializable {
    @Element(name = "lat", required = false)
    private double lat;
    @Element(name = "lng", required = false)
    private double lng;
    @Element(name = "orderNumber", required = false)
    private int orderNumber;
    @Element(name = "location", required = false)
    private int location;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
