/*
 * Holds a group reason name and code as strings, both starting as "".
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class GroupReason {
    private String groupReasonName="";
    private String groupReasonCode="";

    public String getGroupReasonName() {
        return groupReasonName;
    }

    public void setGroupReasonName(String groupReasonName) {
        this.groupReasonName = groupReasonName;
    }

    /**
     * The Id accessors read and write groupReasonCode; there is no separate id field.
     */
    public String getGroupReasonId() {
        return groupReasonCode;
    }

    public void setGroupReasonId(String groupReasonCode) {
        this.groupReasonCode = groupReasonCode;
    }
}
