package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "assignToObject" through Simple XML; every member is optional.
 */
@Root(name = "assignToObject", strict = false)
public class AssignToObject implements Serializable {
    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "tel", required = false)
    private String tel = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
