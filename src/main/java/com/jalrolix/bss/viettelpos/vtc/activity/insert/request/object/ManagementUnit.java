package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "managementUnit", strict = false)
public class ManagementUnit implements Serializable {

    @Element(name = "paramCode", required = false)
    private String paramCode = "";
    @Element(name = "paramName", required = false)
    private String paramName = "";

    public String getParamCode() {
        return paramCode;
    }

    public void setParamCode(String paramCode) {
        this.paramCode = paramCode;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

}
