package com.jalrolix.bss.viettelpos.vtc.survey;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "subTypes", strict = false)
public class SubTypes implements Serializable {

    @Element(name = "subType", required = false)
    private String subType = "";
    @Element(name = "name", required = false)
    private String name = "";

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
