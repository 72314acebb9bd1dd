package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "lstCustomerBTSConnectorBean", strict = false)
public class DetailConnectorModel implements Serializable {

    @Element(name = "customerType", required = false)
    private String customerType = "";
    @Element(name = "count", required = false)
    private String count = "";

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
