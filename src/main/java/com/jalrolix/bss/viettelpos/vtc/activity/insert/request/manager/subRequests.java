package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "subRequests" through Simple XML; every member is optional.
 */
@Root(name = "subRequests", strict = false)
public class subRequests implements Serializable {
    @Element(name = "custName", required = false)
    private String custName = "";
    @Element(name = "reqDate", required = false)
    private String reqDate = "";
    @Element(name = "serviceAlias", required = false)
    private String serviceAlias = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "subReqStatus", required = false)
    private String subReqStatus = "";
    @Element(name = "accBundleTv", required = false)
    private String accBundleTv = "";
    @Element(name = "subReqId", required = false)
    private String subReqId = "";
    @Element(name = "province", required = false)
    private String province = "";
    @Element(name = "district", required = false)
    private String district = "";
    @Element(name = "precinct", required = false)
    private String precinct = "";
    @Element(name = "custId", required = false)
    private String custId = "";
    @Element(name = "busType", required = false)
    private String busType = "";
    @Element(name = "custReqId", required = false)
    private String custReqId = "";
    @Element(name = "idNo", required = false)
    private String idNo = "";
    @Element(name = "busPermitNo", required = false)
    private String busPermitNo = "";
    @Element(name = "address", required = false)
    private String address = "";
    @Element(name = "idType", required = false)
    private String idType = "";

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getReqDate() {
        return reqDate;
    }

    public void setReqDate(String reqDate) {
        this.reqDate = reqDate;
    }

    public String getServiceAlias() {
        return serviceAlias;
    }

    public void setServiceAlias(String serviceAlias) {
        this.serviceAlias = serviceAlias;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSubReqStatus() {
        return subReqStatus;
    }

    public void setSubReqStatus(String subReqStatus) {
        this.subReqStatus = subReqStatus;
    }

    public String getAccBundleTv() {
        return accBundleTv;
    }

    public void setAccBundleTv(String accBundleTv) {
        this.accBundleTv = accBundleTv;
    }

    public String getSubReqId() {
        return subReqId;
    }

    public void setSubReqId(String subReqId) {
        this.subReqId = subReqId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getPrecinct() {
        return precinct;
    }

    public void setPrecinct(String precinct) {
        this.precinct = precinct;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getCustReqId() {
        return custReqId;
    }

    public void setCustReqId(String custReqId) {
        this.custReqId = custReqId;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getBusPermitNo() {
        return busPermitNo;
    }

    public void setBusPermitNo(String busPermitNo) {
        this.busPermitNo = busPermitNo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }
}
