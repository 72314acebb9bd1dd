package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A request status (code and name) of the search filters.
 */
@Root(name = "requestStatus", strict = false)
public class RequestStatus implements Serializable {

    @Element(name = "paramCode", required = false)
    private String paramCode;
    @Element(name = "paramName", required = false)
    private String paramName;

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
