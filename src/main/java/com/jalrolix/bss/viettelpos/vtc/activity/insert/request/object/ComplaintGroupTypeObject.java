package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "complaintGroupTypeObject", strict = false)
public class ComplaintGroupTypeObject implements Serializable {

    @Element(name = "groupId", required = false)
    private String groupId;
    @Element(name = "name", required = false)
    private String name;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
