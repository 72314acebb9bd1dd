/*
 * Plain mutable holder for a sub-node's code and id, both null until set; getters return exactly
 * what the setters last stored, with no checks.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class SubBranchNode {

    private String subNodeCode;
    private String subNodeId;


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
