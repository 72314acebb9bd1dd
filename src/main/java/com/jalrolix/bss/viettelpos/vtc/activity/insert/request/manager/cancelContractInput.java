package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.manager;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "cancelContractInput" through Simple XML; every member is optional.
 */
@Root(name = "cancelContractInput", strict = false)
public class cancelContractInput implements Serializable {
    @Element(name = "reasonId", required = false)
    private String reasonId = "";
    @Element(name = "contractId", required = false)
    private String contractId = "";
    @Element(name = "token", required = false)
    private String token = "";

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    @Element(name = "reqId", required = false)
    private String reqId = "";

    public String getReqId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }
}
