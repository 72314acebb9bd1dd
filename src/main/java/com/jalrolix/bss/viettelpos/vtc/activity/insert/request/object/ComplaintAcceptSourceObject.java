package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "complaintAcceptSourceObject", strict = false)
public class ComplaintAcceptSourceObject implements Serializable {

    @Element(name = "acceptSourceId", required = false)
    private String acceptSourceId;
    @Element(name = "code", required = false)
    private String code;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "description", required = false)
    private String description;

    public String getAcceptSourceId() {
        return acceptSourceId;
    }

    public void setAcceptSourceId(String acceptSourceId) {
        this.acceptSourceId = acceptSourceId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
