package com.jalrolix.bss.viettelpos.vtc.fragment.target.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "listTarget", strict = false)
public class TargetObject {
    @Element(name = "targetId", required = false)
    private String targetId = "";
    @Element(name = "targetName", required = false)
    private String targetName = "";

    public TargetObject() {
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

}
