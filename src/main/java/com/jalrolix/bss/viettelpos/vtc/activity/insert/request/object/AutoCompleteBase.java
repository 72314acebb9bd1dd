package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "return" through Simple XML; every member is optional.
 */
@Root(name = "return", strict = false)
public class AutoCompleteBase implements Serializable {
    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "code", required = false)
    private String code = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
