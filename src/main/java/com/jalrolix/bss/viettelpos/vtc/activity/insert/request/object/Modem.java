package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "modem" through Simple XML; every member is optional.
 */
@Root(name = "modem", strict = false)
public class Modem implements Serializable {
    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "check", required = false)
    private boolean check;
    @Element(name = "code", required = false)
    private String code = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
