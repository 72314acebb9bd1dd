package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "reasons", strict = false)
public class ReasonChangeSim implements Serializable {

    @Element(name = "reasonId", required = false)
    private String reasonId;
    @Element(name = "code", required = false)
    private String code;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "type", required = false)
    private String type;

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
