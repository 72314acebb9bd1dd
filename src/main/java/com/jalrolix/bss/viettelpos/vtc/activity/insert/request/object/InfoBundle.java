package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "listBundleInfo" through Simple XML; every member is optional.
 */
@Root(name = "listBundleInfo", strict = false)
public class InfoBundle implements Serializable {
    @Element(name = "subId", required = false)
    private String subId = "";
    @Element(name = "isdn", required = false)
    private String isdn = "";
    @Element(name = "createDate", required = false)
    private String createDate = "";

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
