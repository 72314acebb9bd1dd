package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "sourceType" through Simple XML; every member is optional.
 */
@Root(name = "sourceType", strict = false)
public class SourceType implements Serializable {
    @Element(name = "code", required = false)
    private String code = "";
    @Element(name = "description", required = false)
    private String description = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
