package com.jalrolix.bss.viettelpos.vtc.activity.data.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "reasons", strict = false)
public class SpinnerReasonItems implements Serializable {

    @Element(name = "reasonId", required = false)
    private String reasonId = "";
    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "payAdvAmount", required = false)
    private String payAdvAmount = "";

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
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

    public String getPayAdvAmount() {
        return payAdvAmount;
    }

    public void setPayAdvAmount(String payAdvAmount) {
        this.payAdvAmount = payAdvAmount;
    }

}
