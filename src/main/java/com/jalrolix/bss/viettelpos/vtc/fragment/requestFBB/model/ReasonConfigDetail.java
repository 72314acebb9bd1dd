package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A reject reason of getListReasonConfig.
 */
@Root(name = "ReasonConfigDetail", strict = false)
public class ReasonConfigDetail {
    @Element(name = "reasonCode", required = false)
    private String reasonCode = "";
    @Element(name = "reasonName", required = false)
    private String reasonName = "";

    public ReasonConfigDetail() {
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

}
