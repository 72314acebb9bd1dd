package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "lstInterruptSms", strict = false)
public class ListSms implements Serializable {

    @Element(name = "createDate", required = false)
    private String createDate = "";
    @Element(name = "createUser", required = false)
    private String createUser = "";
    @Element(name = "smsContent", required = false)
    private String smsContent = "";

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

    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

}
