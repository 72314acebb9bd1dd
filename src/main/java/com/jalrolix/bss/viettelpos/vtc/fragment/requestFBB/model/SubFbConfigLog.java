package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One history line of getListHistoryConfig.
 */
@Root(name = "SubFbConfigLog", strict = false)
public class SubFbConfigLog {
    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "subFbConfigId", required = false)
    private String subFbConfigId = "";
    @Element(name = "action", required = false)
    private String action = "";
    @Element(name = "request", required = false)
    private String request = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "createDate", required = false)
    private String createDate = "";
    @Element(name = "createUser", required = false)
    private String createUser = "";
    @Element(name = "statusConfig", required = false)
    private String statusConfig = "";

    public SubFbConfigLog() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubFbConfigId() {
        return subFbConfigId;
    }

    public void setSubFbConfigId(String subFbConfigId) {
        this.subFbConfigId = subFbConfigId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getStatusConfig() {
        return statusConfig;
    }

    public void setStatusConfig(String statusConfig) {
        this.statusConfig = statusConfig;
    }

}
