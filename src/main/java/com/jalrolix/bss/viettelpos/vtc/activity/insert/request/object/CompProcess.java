package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "compProcess" through Simple XML; every member is optional.
 */
@Root(name = "compProcess", strict = false)
public class CompProcess implements Serializable {
    @Element(name = "depStatus", required = false)
    private String depStatus = "";
    @Element(name = "proDate", required = false)
    private String proDate = "";
    @Element(name = "fwDate", required = false)
    private String fwDate = "";
    @Element(name = "resultContent", required = false)
    private String resultContent = "";
    @Element(name = "depName", required = false)
    private String depName = "";
    @Element(name = "userName", required = false)
    private String userName = "";

    public String getDepStatus() {
        return depStatus;
    }

    public void setDepStatus(String depStatus) {
        this.depStatus = depStatus;
    }

    public String getProDate() {
        return proDate;
    }

    public void setProDate(String proDate) {
        this.proDate = proDate;
    }

    public String getFwDate() {
        return fwDate;
    }

    public void setFwDate(String fwDate) {
        this.fwDate = fwDate;
    }

    public String getResultContent() {
        return resultContent;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public String getDepName() {
        return depName;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
