package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "lastUpdateConfig" through Simple XML; every member is optional.
 */
@Root(name = "lastUpdateConfig", strict = false)
public class LastUpdateConfig implements Serializable {
    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "reasonName", required = false)
    private String reasonName = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "createUser", required = false)
    private String createUser = "";
    @Element(name = "createDate", required = false)
    private String createDate = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
