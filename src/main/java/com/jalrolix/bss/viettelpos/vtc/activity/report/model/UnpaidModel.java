package com.jalrolix.bss.viettelpos.vtc.activity.report.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "customer", strict = false)
public class UnpaidModel implements Serializable {

    @Element(name = "idNo", required = false)
    private String idNo = "";
    @Element(name = "isdn", required = false)
    private String isdn = "";
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "customerName", required = false)
    private String customerName = "";

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getIsdn() {
        return isdn;
    }

    public void setIsdn(String isdn) {
        this.isdn = isdn;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

}
