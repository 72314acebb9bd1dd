package com.jalrolix.bss.viettelpos.vtc.survey;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "reasonConnect", strict = false)
public class BundleReasonConnect implements Serializable {

    @Element(name = "reasonId", required = false)
    private String reasonId = "";
    @Element(name = "code", required = false)
    private String code = "";
    @Element(name = "name", required = false)
    private String name = "";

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

}
