package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * A reason for taking goods back from a channel.
 */
public class ReasonRetrieveGood implements Serializable {

    private static final long serialVersionUID = 1L;

    private String reasonId;
    private String reasonName;

    public ReasonRetrieveGood() {
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }
}
