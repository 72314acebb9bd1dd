package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "boxPortCnn", strict = false)
public class BoxPortCnn implements Serializable {

    @Element(name = "cabinetCode", required = false)
    private String cabinetCode;
    @Element(name = "port", required = false)
    private String port;

    public String getCabinetCode() {
        return cabinetCode;
    }

    public void setCabinetCode(String cabinetCode) {
        this.cabinetCode = cabinetCode;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

}
