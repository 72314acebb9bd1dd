package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "searchTaskInput" through Simple XML; every member is optional.
 */
@Root(name = "searchTaskInput", strict = false)
public class SearchTaskInput implements Serializable {
    @Element(name = "staDate", required = false)
    private String staDate = "";
    @Element(name = "endDate", required = false)
    private String endDate = "";
    @Element(name = "progress", required = false)
    private String progress = "";
    @Element(name = "assignTo", required = false)
    private String assignTo = "";
    @Element(name = "shopIdToken", required = false)
    private String shopIdToken = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "sourceType", required = false)
    private String sourceType = "";
    @Element(name = "contractNo", required = false)
    private String contractNo = "";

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

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getAssignTo() {
        return assignTo;
    }

    public void setAssignTo(String assignTo) {
        this.assignTo = assignTo;
    }

    public String getShopIdToken() {
        return shopIdToken;
    }

    public void setShopIdToken(String shopIdToken) {
        this.shopIdToken = shopIdToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }
}
