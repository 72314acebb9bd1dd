package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "searchTaskForUpdateInput" through Simple XML; every member is optional.
 */
@Root(name = "searchTaskForUpdateInput", strict = false)
public class SearchTaskForUpdateInput implements Serializable {
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "progress", required = false)
    private String progress = "";
    @Element(name = "sourceType", required = false)
    private String sourceType = "";
    @Element(name = "staDate", required = false)
    private String staDate = "";
    @Element(name = "endDate", required = false)
    private String endDate = "";
    @Element(name = "shopId", required = false)
    private String shopId = "";
    @Element(name = "service", required = false)
    private String service = "";
    @Element(name = "status", required = false)
    private String status = "";
    @Element(name = "custReqId", required = false)
    private String custReqId = "";
    @Element(name = "staffId", required = false)
    private String staffId = "";
    @Element(name = "requestCode", required = false)
    private String requestCode = "";
    @Element(name = "page", required = false)
    private int page;
    @Element(name = "pageSize", required = false)
    private int pageSize;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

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

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCustReqId() {
        return custReqId;
    }

    public void setCustReqId(String custReqId) {
        this.custReqId = custReqId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
