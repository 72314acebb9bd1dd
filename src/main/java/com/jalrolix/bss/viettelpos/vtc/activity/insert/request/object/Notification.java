package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One notification of getNotificationLog; request is the JSON of its target.
 */
@Root(name = "listNotificationLog", strict = false)
public class Notification implements Serializable {

    @Element(name = "alias", required = false)
    private String alias;
    @Element(name = "message", required = false)
    private String message;
    @Element(name = "request", required = false)
    private String request;
    @Element(name = "createDate", required = false)
    private String createDate;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

}
