package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "listBundleInfoHis" through Simple XML; every member is optional.
 */
@Root(name = "listBundleInfoHis", strict = false)
public class HistoryBundle implements Serializable {
    @Element(name = "isdn", required = false)
    private String isdn = "";
    @Element(name = "createUser", required = false)
    private String createUser = "";
    @Element(name = "createDate", required = false)
    private String createDate = "";
    @Element(name = "action", required = false)
    private String action = "";

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
