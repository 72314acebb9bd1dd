package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "complaintGroupObject", strict = false)
public class ComplaintGroupObject implements Serializable {

    @Element(name = "code", required = false)
    private String code;
    @Element(name = "groupId", required = false)
    private String groupId;
    @Element(name = "name", required = false)
    private String name;
    @Element(name = "description", required = false)
    private String description;
    @Element(name = "serviceType", required = false)
    private String serviceType;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

}
