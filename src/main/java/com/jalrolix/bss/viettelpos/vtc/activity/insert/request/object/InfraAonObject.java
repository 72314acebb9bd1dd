package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "infraAonObject", strict = false)
public class InfraAonObject implements Serializable {

    @Element(name = "odfIndoorCode", required = false)
    private String odfIndoorCode;
    @Element(name = "odfIndoorPort", required = false)
    private String odfIndoorPort;
    @Element(name = "odfOutdoorCode", required = false)
    private String odfOutdoorCode;
    @Element(name = "odfOutdoorId", required = false)
    private String odfOutdoorId;
    @Element(name = "odfOutdoorPort", required = false)
    private String odfOutdoorPort;
    @Element(name = "secondCouplerNo", required = false)
    private String secondCouplerNo;
    @Element(name = "isSplitter", required = false)
    private String isSplitter;
    @Element(name = "odfIndoorId", required = false)
    private String odfIndoorId;

    public String getOdfIndoorCode() {
        return odfIndoorCode;
    }

    public void setOdfIndoorCode(String odfIndoorCode) {
        this.odfIndoorCode = odfIndoorCode;
    }

    public String getOdfIndoorPort() {
        return odfIndoorPort;
    }

    public void setOdfIndoorPort(String odfIndoorPort) {
        this.odfIndoorPort = odfIndoorPort;
    }

    public String getOdfOutdoorCode() {
        return odfOutdoorCode;
    }

    public void setOdfOutdoorCode(String odfOutdoorCode) {
        this.odfOutdoorCode = odfOutdoorCode;
    }

    public String getOdfOutdoorId() {
        return odfOutdoorId;
    }

    public void setOdfOutdoorId(String odfOutdoorId) {
        this.odfOutdoorId = odfOutdoorId;
    }

    public String getOdfOutdoorPort() {
        return odfOutdoorPort;
    }

    public void setOdfOutdoorPort(String odfOutdoorPort) {
        this.odfOutdoorPort = odfOutdoorPort;
    }

    public String getSecondCouplerNo() {
        return secondCouplerNo;
    }

    public void setSecondCouplerNo(String secondCouplerNo) {
        this.secondCouplerNo = secondCouplerNo;
    }

    public String getIsSplitter() {
        return isSplitter;
    }

    public void setIsSplitter(String isSplitter) {
        this.isSplitter = isSplitter;
    }

    public String getOdfIndoorId() {
        return odfIndoorId;
    }

    public void setOdfIndoorId(String odfIndoorId) {
        this.odfIndoorId = odfIndoorId;
    }

}
