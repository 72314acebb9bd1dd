package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "serviceInfo" through Simple XML; every member is optional.
 */
@Root(name = "serviceInfo", strict = false)
public class ServiceInfo implements Serializable {
    @Element(name = "serviceCode", required = false)
    private String serviceCode = "";
    @Element(name = "serviceName", required = false)
    private String serviceName = "";

    public String getServiceCode() {
        return serviceCode;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
