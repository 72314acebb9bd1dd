package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "lstInterruptionHistory", strict = false)
public class HistoryServiceModel implements Serializable {

    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "createDate", required = false)
    private String createDate = "";
    @Element(name = "createUser", required = false)
    private String createUser = "";
    @Element(name = "updateDate", required = false)
    private String updateDate = "";
    @Element(name = "updateUser", required = false)
    private String updateUser = "";

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

}
