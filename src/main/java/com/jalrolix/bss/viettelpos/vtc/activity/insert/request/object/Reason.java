package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "reason" through Simple XML; every member is optional.
 */
@Root(name = "reason", strict = false)
public class Reason implements Serializable {
    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "reasonId", required = false)
    private String reasonId = "";
    @Element(name = "code", required = false)
    private String code = "";

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
