package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "reasons" through Simple XML; every member is optional.
 */
@Root(name = "reasons", strict = false)
public class ReasonDeleteContract implements Serializable {
    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "reasonId", required = false)
    private String reasonId = "";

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
}
