package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "customerFtth", strict = false)
public class CustomerFtth implements Serializable {

    @Element(name = "account", required = false)
    private String account;
    @Element(name = "address", required = false)
    private String address;
    @Element(name = "deployLat", required = false)
    private String deployLat;
    @Element(name = "deployLng", required = false)
    private String deployLng;
    @Element(name = "name", required = false)
    private String name;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeployLat() {
        return deployLat;
    }

    public void setDeployLat(String deployLat) {
        this.deployLat = deployLat;
    }

    public String getDeployLng() {
        return deployLng;
    }

    public void setDeployLng(String deployLng) {
        this.deployLng = deployLng;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
