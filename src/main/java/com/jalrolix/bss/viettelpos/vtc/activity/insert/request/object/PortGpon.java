package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "portGpon", strict = false)
public class PortGpon {
    @Element(name = "portId", required = false)
    private String portId = "";
    @Element(name = "portCode", required = false)
    private String portCode = "";

    public PortGpon() {
    }

    public String getPortId() {
        return portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

}
