package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "precinct", strict = false)
public class Precinct implements Serializable {

    @Element(name = "precinctCode", required = false)
    private String precinctCode;
    @Element(name = "precinctName", required = false)
    private String precinctName;

    public String getPrecinctCode() {
        return precinctCode;
    }

    public void setPrecinctCode(String precinctCode) {
        this.precinctCode = precinctCode;
    }

    public String getPrecinctName() {
        return precinctName;
    }

    public void setPrecinctName(String precinctName) {
        this.precinctName = precinctName;
    }

    @Override
    public String toString() {
        return precinctName;
    }

}
