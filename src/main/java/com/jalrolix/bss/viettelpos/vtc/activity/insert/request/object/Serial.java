package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "serial" through Simple XML; every member is optional.
 */
@Root(name = "serial", strict = false)
public class Serial implements Serializable {
    @Element(name = "toSerial", required = false)
    private String toSerial = "";
    @Element(name = "fromSerial", required = false)
    private String fromSerial = "";
    @Element(name = "quantity", required = false)
    private String quantity = "";

    public String getToSerial() {
        return toSerial;
    }

    public void setToSerial(String toSerial) {
        this.toSerial = toSerial;
    }

    public String getFromSerial() {
        return fromSerial;
    }

    public void setFromSerial(String fromSerial) {
        this.fromSerial = fromSerial;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
