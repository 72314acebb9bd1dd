package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "linkFile" through Simple XML; every member is optional.
 */
@Root(name = "linkFile", strict = false)
public class LinkFile implements Serializable {
    @Element(name = "name", required = false)
    private String name = "";
    @Element(name = "link", required = false)
    private String link = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
