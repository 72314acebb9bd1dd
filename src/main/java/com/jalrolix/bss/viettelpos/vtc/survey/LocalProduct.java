package com.jalrolix.bss.viettelpos.vtc.survey;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "localProduct", strict = false)
public class LocalProduct implements Serializable {

    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "code", required = false)
    private String code = "";
    @Element(name = "name", required = false)
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
