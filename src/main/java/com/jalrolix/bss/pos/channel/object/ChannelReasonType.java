/*
 * Holds a reason type id and name, and the constructor also passes the name to setSpinnerDisplay
 * from CommonObjectBase.
 */
package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class ChannelReasonType extends CommonObjectBase {

    private static final long serialVersionUID = 1L;
    private String reasonTypeId;
    private String reasonTypeName;

    public ChannelReasonType(String reasonTypeId, String reasonTypeName) {
        super();
        setReasonTypeId(reasonTypeId);
        setReasonTypeName(reasonTypeName);
        // This happens only at construction: a later setReasonTypeName changes the name but not
        // what was passed to setSpinnerDisplay.
        setSpinnerDisplay(reasonTypeName);
    }

    public void setReasonTypeId(String reasonTypeId) {
        this.reasonTypeId = reasonTypeId;
    }

    public String getReasonTypeId() {
        return reasonTypeId;
    }

    public void setReasonTypeName(String reasonTypeName) {
        this.reasonTypeName = reasonTypeName;
    }

    public String getReasonTypeName() {
        return reasonTypeName;
    }

}
