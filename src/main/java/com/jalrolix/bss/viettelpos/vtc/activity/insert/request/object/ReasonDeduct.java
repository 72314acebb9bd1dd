package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "reasonDeductTime" through Simple XML; every member is optional.
 */
@Root(name = "reasonDeductTime", strict = false)
public class ReasonDeduct implements Serializable {
    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "code", required = false)
    private String code = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
