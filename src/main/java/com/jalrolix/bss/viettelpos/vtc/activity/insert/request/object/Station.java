package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A technical station of getStationByTeam.
 */
@Root(name = "listStation", strict = false)
public class Station implements Serializable {

    @Element(name = "stationId", required = false)
    private String stationId;
    @Element(name = "stationCode", required = false)
    private String stationCode;
    @Element(name = "provinceCode", required = false)
    private String provinceCode;
    @Element(name = "provinceName", required = false)
    private String provinceName;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

}
