package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "taskHistory" through Simple XML; every member is optional.
 */
@Root(name = "taskHistory", strict = false)
public class TaskHistory implements Serializable {
    @Element(name = "actionName", required = false)
    private String actionName = "";
    @Element(name = "logDateTime", required = false)
    private String logDateTime = "";
    @Element(name = "description", required = false)
    private String description = "";
    @Element(name = "reasonName", required = false)
    private String reasonName = "";

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getLogDateTime() {
        return logDateTime;
    }

    public void setLogDateTime(String logDateTime) {
        this.logDateTime = logDateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }
}
