package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "connector", strict = false)
public class Connector implements Serializable {

    @Element(name = "code", required = false)
    private String code = "";
    @Element(name = "connectorCode", required = false)
    private String connectorCode = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getConnectorCode() {
        return connectorCode;
    }

    public void setConnectorCode(String connectorCode) {
        this.connectorCode = connectorCode;
    }

}
