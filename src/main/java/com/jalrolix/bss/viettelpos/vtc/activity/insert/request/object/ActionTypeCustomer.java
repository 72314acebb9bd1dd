package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "actionTypeCustomer", strict = false)
public class ActionTypeCustomer implements Serializable {

    @Element(name = "paramName", required = false)
    private String paramName;
    @Element(name = "paramValue", required = false)
    private String paramValue;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

}
