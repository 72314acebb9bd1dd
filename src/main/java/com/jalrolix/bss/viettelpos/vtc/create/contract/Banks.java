package com.jalrolix.bss.viettelpos.vtc.create.contract;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "banks", strict = false)
public class Banks implements Serializable {

    @Element(name = "bankCode", required = false)
    private String bankCode;
    @Element(name = "name", required = false)
    private String name;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
