package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "infraGponObject", strict = false)
public class InfraGponObject implements Serializable {

    @Element(name = "portLogic", required = false)
    private String portLogic;
    @Element(name = "snCode", required = false)
    private String snCode;
    @Element(name = "splitterCode", required = false)
    private String splitterCode;
    @Element(name = "splitterPort", required = false)
    private String splitterPort;

    public String getPortLogic() {
        return portLogic;
    }

    public void setPortLogic(String portLogic) {
        this.portLogic = portLogic;
    }

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getSplitterCode() {
        return splitterCode;
    }

    public void setSplitterCode(String splitterCode) {
        this.splitterCode = splitterCode;
    }

    public String getSplitterPort() {
        return splitterPort;
    }

    public void setSplitterPort(String splitterPort) {
        this.splitterPort = splitterPort;
    }

}
