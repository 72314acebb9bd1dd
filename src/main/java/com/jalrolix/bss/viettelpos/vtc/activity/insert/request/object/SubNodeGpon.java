/*
 * Mutable holder for a sub-node's code and id; both start as empty strings, so getters return ""
 * rather than null until a setter stores another value.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class SubNodeGpon {
    private String subNodeCode = "";
    private String subNodeId = "";

    public String getSubNodeCode() {
        return this.subNodeCode;
    }

    public void setSubNodeCode(String subNodeCode) {
        this.subNodeCode = subNodeCode;
    }

    public String getSubNodeId() {
        return this.subNodeId;
    }

    public void setSubNodeId(String subNodeId) {
        this.subNodeId = subNodeId;
    }
}
