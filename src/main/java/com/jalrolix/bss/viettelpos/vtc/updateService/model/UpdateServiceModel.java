package com.jalrolix.bss.viettelpos.vtc.updateService.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "lstInterruption", strict = false)
public class UpdateServiceModel implements Serializable {

    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "createDate", required = false)
    private String createDate = "";
    @Element(name = "createUser", required = false)
    private String createUser = "";
    @Element(name = "shopBranchName", required = false)
    private String shopBranchName = "";
    @Element(name = "reasonTypeName", required = false)
    private String reasonTypeName = "";
    @Element(name = "reasonDetailName", required = false)
    private String reasonDetailName = "";
    @Element(name = "influenceScope", required = false)
    private String influenceScope = "";
    @Element(name = "affectFromDate", required = false)
    private String affectFromDate = "";
    @Element(name = "affectToDate", required = false)
    private String affectToDate = "";
    @Element(name = "moreDescription", required = false)
    private String moreDescription = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getShopBranchName() {
        return shopBranchName;
    }

    public void setShopBranchName(String shopBranchName) {
        this.shopBranchName = shopBranchName;
    }

    public String getReasonTypeName() {
        return reasonTypeName;
    }

    public void setReasonTypeName(String reasonTypeName) {
        this.reasonTypeName = reasonTypeName;
    }

    public String getReasonDetailName() {
        return reasonDetailName;
    }

    public void setReasonDetailName(String reasonDetailName) {
        this.reasonDetailName = reasonDetailName;
    }

    public String getInfluenceScope() {
        return influenceScope;
    }

    public void setInfluenceScope(String influenceScope) {
        this.influenceScope = influenceScope;
    }

    public String getAffectFromDate() {
        return affectFromDate;
    }

    public String getAffectToDate() {
        return affectToDate;
    }

    public String getMoreDescription() {
        return moreDescription;
    }

}
