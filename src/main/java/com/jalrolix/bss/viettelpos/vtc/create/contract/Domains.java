package com.jalrolix.bss.viettelpos.vtc.create.contract;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "domains", strict = false)
public class Domains implements Serializable {

    @Element(name = "code", required = false)
    private String code;
    @Element(name = "name", required = false)
    private String name;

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
