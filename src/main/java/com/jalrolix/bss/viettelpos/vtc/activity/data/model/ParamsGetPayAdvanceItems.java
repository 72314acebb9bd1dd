package com.jalrolix.bss.viettelpos.vtc.activity.data.model;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "params", strict = false)
public class ParamsGetPayAdvanceItems implements Serializable {

    @Element(name = "token", required = false)
    private String token;
    @Element(name = "locale", required = false)
    private String locale;
    @Element(name = "contractId", required = false)
    private String contractId;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getContractId() {
        return contractId;
    }

    public void setContractId(String contractId) {
        this.contractId = contractId;
    }

}
