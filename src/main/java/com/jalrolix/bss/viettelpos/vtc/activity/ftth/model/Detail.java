package com.jalrolix.bss.viettelpos.vtc.activity.ftth.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "detail", strict = false)
public class Detail implements Serializable {

    @Element(name = "color", required = false)
    private String color = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "total", required = false)
    private int total;
    @Element(name = "status", required = false)
    private int status;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
