package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "infraCcnObject", strict = false)
public class InfraCcnObject implements Serializable {

    @Element(name = "boxCode", required = false)
    private String boxCode;
    @Element(name = "portOnBox", required = false)
    private String portOnBox;

    public String getBoxCode() {
        return boxCode;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public String getPortOnBox() {
        return portOnBox;
    }

    public void setPortOnBox(String portOnBox) {
        this.portOnBox = portOnBox;
    }

}
