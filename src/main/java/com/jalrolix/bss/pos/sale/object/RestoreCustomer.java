package com.jalrolix.bss.pos.sale.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The customer part of a subscriber restore record.
 */
@Root(name = "customer", strict = false)
public class RestoreCustomer {

    @Element(name = "name", required = false)
    private String name;
    @Element(name = "idNo", required = false)
    private String idNo;
    @Element(name = "birthDate", required = false)
    private String birthDate;

    public RestoreCustomer() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }
}
