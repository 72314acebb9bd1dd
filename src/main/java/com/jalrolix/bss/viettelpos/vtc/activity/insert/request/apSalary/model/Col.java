package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.apSalary.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "col", strict = false)
public class Col implements Serializable {

    @Element(name = "type", required = false)
    private String type;
    @Element(name = "value", required = false)
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
