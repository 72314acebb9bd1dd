package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One FBB connection-config request ("subFbConfigDetail").
 */
@Root(name = "subFbConfigDetail", strict = false)
public class FbConfigDetail implements Serializable {
    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "connectorName", required = false)
    private String connectorName = "";
    @Element(name = "taskManagementId", required = false)
    private String taskManagementId = "";
    @Element(name = "taskName", required = false)
    private String taskName = "";
    @Element(name = "createUser", required = false)
    private String createUser = "";
    @Element(name = "createDate", required = false)
    private String createDate = "";
    @Element(name = "lastUpdateDate", required = false)
    private String lastUpdateDate = "";
    @Element(name = "lastUpdateUser", required = false)
    private String lastUpdateUser = "";
    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "statusConf", required = false)
    private String statusConf = "";
    @Element(name = "custLat", required = false)
    private String custLat = "";
    @Element(name = "custLong", required = false)
    private String custLong = "";
    @Element(name = "infraLat", required = false)
    private String infraLat = "";
    @Element(name = "infraLong", required = false)
    private String infraLong = "";

    public FbConfigDetail() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getConnectorName() {
        return connectorName;
    }

    public void setConnectorName(String connectorName) {
        this.connectorName = connectorName;
    }

    public String getTaskManagementId() {
        return taskManagementId;
    }

    public void setTaskManagementId(String taskManagementId) {
        this.taskManagementId = taskManagementId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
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

    public String getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public String getLastUpdateUser() {
        return lastUpdateUser;
    }

    public void setLastUpdateUser(String lastUpdateUser) {
        this.lastUpdateUser = lastUpdateUser;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusConf() {
        return statusConf;
    }

    public void setStatusConf(String statusConf) {
        this.statusConf = statusConf;
    }

    public String getCustLat() {
        return custLat;
    }

    public void setCustLat(String custLat) {
        this.custLat = custLat;
    }

    public String getCustLong() {
        return custLong;
    }

    public void setCustLong(String custLong) {
        this.custLong = custLong;
    }

    public String getInfraLat() {
        return infraLat;
    }

    public void setInfraLat(String infraLat) {
        this.infraLat = infraLat;
    }

    public String getInfraLong() {
        return infraLong;
    }

    public void setInfraLong(String infraLong) {
        this.infraLong = infraLong;
    }

}
