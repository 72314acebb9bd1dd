package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "listHistoryView", strict = false)
public class ListHistoryView implements Serializable {

    @Element(name = "date", required = false)
    private String date = "";
    @Element(name = "userCreate", required = false)
    private String userCreate = "";
    @Element(name = "userUpdate", required = false)
    private String userUpdate = "";
    @Element(name = "content", required = false)
    private String content = "";
    @Element(name = "status", required = false)
    private int status;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserCreate() {
        return userCreate;
    }

    public void setUserCreate(String userCreate) {
        this.userCreate = userCreate;
    }

    public String getUserUpdate() {
        return userUpdate;
    }

    public void setUserUpdate(String userUpdate) {
        this.userUpdate = userUpdate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
