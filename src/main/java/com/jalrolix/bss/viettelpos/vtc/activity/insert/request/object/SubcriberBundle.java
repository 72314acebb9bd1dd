package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "bundleTv", strict = false)
public class SubcriberBundle implements Serializable {

    @Element(name = "account", required = false)
    private String account;
    @Element(name = "productCode", required = false)
    private String productCode;
    @Element(name = "regReasonId", required = false)
    private String regReasonId;
    @Element(name = "regReasonCode", required = false)
    private String regReasonCode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getRegReasonId() {
        return regReasonId;
    }

    public void setRegReasonId(String regReasonId) {
        this.regReasonId = regReasonId;
    }

    public String getRegReasonCode() {
        return regReasonCode;
    }

    public void setRegReasonCode(String regReasonCode) {
        this.regReasonCode = regReasonCode;
    }

}
