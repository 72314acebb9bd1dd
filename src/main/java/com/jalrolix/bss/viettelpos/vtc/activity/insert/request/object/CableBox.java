package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "cableBox", strict = false)
public class CableBox {
    @Element(name = "cableBoxId", required = false)
    private String cableBoxId = "";
    @Element(name = "code", required = false)
    private String code = "";

    public CableBox() {
    }

    public String getCableBoxId() {
        return cableBoxId;
    }

    public void setCableBoxId(String cableBoxId) {
        this.cableBoxId = cableBoxId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
