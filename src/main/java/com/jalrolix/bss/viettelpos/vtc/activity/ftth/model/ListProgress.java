package com.jalrolix.bss.viettelpos.vtc.activity.ftth.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "listProgress", strict = false)
public class ListProgress implements Serializable {

    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "description", required = false)
    private String description = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
