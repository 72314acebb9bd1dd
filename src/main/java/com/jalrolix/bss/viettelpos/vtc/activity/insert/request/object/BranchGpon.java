package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "branchGpon", strict = false)
public class BranchGpon {
    @Element(name = "nodeId", required = false)
    private String nodeId = "";
    @Element(name = "nodeCode", required = false)
    private String nodeCode = "";

    public BranchGpon() {
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

}
