package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "compSatisfiedLevel", strict = false)
public class CompSatisfiedLevel implements Serializable {

    @Element(name = "name", required = false)
    private String name;
    @Element(name = "satLevelId", required = false)
    private String satLevelId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSatLevelId() {
        return satLevelId;
    }

    public void setSatLevelId(String satLevelId) {
        this.satLevelId = satLevelId;
    }

}
