package com.jalrolix.bss.viettelpos.vtc.activity.ftth.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "regOnlHis", strict = false)
public class History implements Serializable {

    @Element(name = "date", required = false)
    private String date = "";
    @Element(name = "column", required = false)
    private String column = "";
    @Element(name = "user", required = false)
    private String user = "";
    @Element(name = "oldValue", required = false)
    private String oldValue = "";
    @Element(name = "newValue", required = false)
    private String newValue = "";

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

}
