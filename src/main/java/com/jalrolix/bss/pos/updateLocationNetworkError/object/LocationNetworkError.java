package com.jalrolix.bss.pos.updateLocationNetworkError.object;

/**
 * A location recorded with a network-outage reason (pointType), kept in the local database.
 */
public class LocationNetworkError {

    private long id;
    private String x;
    private String y;
    private String pointType;
    private String staffCode;
    private String note;
    private String date;

    public LocationNetworkError() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getPointType() {
        return pointType;
    }

    public void setPointType(String pointType) {
        this.pointType = pointType;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
