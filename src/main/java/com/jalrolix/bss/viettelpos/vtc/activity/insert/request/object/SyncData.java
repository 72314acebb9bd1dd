package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

/**
 * A station with its count, one row of the sync list.
 */
public class SyncData implements Serializable {

    private Station station;
    private int total;

    public SyncData() {
    }

    public SyncData(Station station, int total) {
        this.station = station;
        this.total = total;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

}
