package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "searchTaskForLookUpInput" through Simple XML; every member is optional.
 */
@Root(name = "searchTaskForLookUpInput", strict = false)
public class SearchTaskForLookUpInput implements Serializable {
    @Element(name = "staDate", required = false)
    private String staDate = "";
    @Element(name = "endDate", required = false)
    private String endDate = "";
    @Element(name = "sourceType", required = false)
    private String sourceType = "";
    @Element(name = "service", required = false)
    private String service = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "shopId", required = false)
    private String shopId = "";
    @Element(name = "progress", required = false)
    private String progress = "";

    public String getStaDate() {
        return staDate;
    }

    public void setStaDate(String staDate) {
        this.staDate = staDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }
}
