package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "taskProgress" through Simple XML; every member is optional.
 */
@Root(name = "taskProgress", strict = false)
public class TaskProgress implements Serializable {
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
