/*
 * Mutable holder for one splitter port's code and id plus a result string. All three start empty,
 * so unset values read as "" and only an explicit null from a setter makes them null.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class SplitterPortGpon {
    private String portCode = "";
    private String portId = "";
    private String result = "";

    public String getPortCode() {
        return this.portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public String getPortId() {
        return this.portId;
    }

    public void setPortId(String portId) {
        this.portId = portId;
    }

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
