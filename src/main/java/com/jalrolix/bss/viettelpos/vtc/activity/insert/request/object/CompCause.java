package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "compCause", strict = false)
public class CompCause implements Serializable {

    @Element(name = "compCauseId", required = false)
    private String compCauseId;
    @Element(name = "name", required = false)
    private String name;

    public String getCompCauseId() {
        return compCauseId;
    }

    public void setCompCauseId(String compCauseId) {
        this.compCauseId = compCauseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
