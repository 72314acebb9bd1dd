package com.jalrolix.bss.viettelpos.vtc.fragment.requestFBB.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Body of rejectOrApproveSubFbConfig: type "1" approves, "2" rejects.
 */
@Root(name = "cancelSubFbConfigInput", strict = false)
public class CancelSubFbConfigInput {
    @Element(name = "id", required = false)
    private String id = "";
    @Element(name = "type", required = false)
    private String type = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "reasonCode", required = false)
    private String reasonCode = "";

    public CancelSubFbConfigInput() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

}
