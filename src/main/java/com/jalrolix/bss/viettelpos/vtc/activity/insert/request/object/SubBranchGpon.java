package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "subBranchGpon", strict = false)
public class SubBranchGpon {
    @Element(name = "subNodeId", required = false)
    private String subNodeId = "";
    @Element(name = "subNodeCode", required = false)
    private String subNodeCode = "";

    public SubBranchGpon() {
    }

    public String getSubNodeId() {
        return subNodeId;
    }

    public void setSubNodeId(String subNodeId) {
        this.subNodeId = subNodeId;
    }

    public String getSubNodeCode() {
        return subNodeCode;
    }

    public void setSubNodeCode(String subNodeCode) {
        this.subNodeCode = subNodeCode;
    }

}
