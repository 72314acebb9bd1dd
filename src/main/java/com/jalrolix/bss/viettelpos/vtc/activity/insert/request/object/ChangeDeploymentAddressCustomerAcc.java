package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "changeDeploymentAddressCustomerAcc" through Simple XML; every member is optional.
 */
@Root(name = "changeDeploymentAddressCustomerAcc", strict = false)
public class ChangeDeploymentAddressCustomerAcc implements Serializable {
    @Element(name = "account", required = false)
    private String account = "";
    @Element(name = "productCode", required = false)
    private String productCode = "";
    @Element(name = "serviceType", required = false)
    private String serviceType = "";
    @Element(name = "infraType", required = false)
    private String infraType = "";
    @Element(name = "subId", required = false)
    private String subId = "";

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

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getInfraType() {
        return infraType;
    }

    public void setInfraType(String infraType) {
        this.infraType = infraType;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }
}
