package com.jalrolix.bss.viettelpos.vtc.activity.ftth.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "chart", strict = false)
public class Request implements Serializable {

    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "color", required = false)
    private String color = "";
    @Element(name = "province", required = false)
    private String province = "";
    @Element(name = "total", required = false)
    private int total;
    @ElementList(entry = "detail", inline = true, required = false)
    private List<Detail> detail = new ArrayList<Detail>();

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Detail> getDetail() {
        return detail;
    }

    public void setDetail(List<Detail> detail) {
        this.detail = detail;
    }

}
