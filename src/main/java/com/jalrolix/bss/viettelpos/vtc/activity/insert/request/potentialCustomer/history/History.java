package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.potentialCustomer.history;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "history", strict = false)
public class History implements Serializable {

    @Element(name = "column", required = false)
    private String column;
    @Element(name = "createTime", required = false)
    private String createTime;
    @Element(name = "newValue", required = false)
    private String newValue;
    @Element(name = "oldValue", required = false)
    private String oldValue;
    @Element(name = "userImpacted", required = false)
    private String userImpacted;

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public String getOldValue() {
        return oldValue;
    }

    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public String getUserImpacted() {
        return userImpacted;
    }

    public void setUserImpacted(String userImpacted) {
        this.userImpacted = userImpacted;
    }

}
