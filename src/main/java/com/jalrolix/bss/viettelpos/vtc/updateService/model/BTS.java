package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "bts", strict = false)
public class BTS implements Serializable {

    @Element(name = "code", required = false)
    private String code = "";
    @Element(name = "stationCode", required = false)
    private String stationCode = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

}
