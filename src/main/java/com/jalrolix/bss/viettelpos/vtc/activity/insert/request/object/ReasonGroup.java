package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "groupReason" through Simple XML; every member is optional.
 */
@Root(name = "groupReason", strict = false)
public class ReasonGroup implements Serializable {
    @Element(name = "groupCode", required = false)
    private String groupCode = "";
    @Element(name = "groupName", required = false)
    private String groupName = "";

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
