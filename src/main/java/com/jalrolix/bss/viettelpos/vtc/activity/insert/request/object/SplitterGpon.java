/*
 * Mutable holder for a splitter's code and id plus a result string. Each starts as an empty
 * string, so getters return "" rather than null until a setter stores a value. No field is
 * validated.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class SplitterGpon {
    private String result = "";

    public String getResult() {
        return this.result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    private String splitterCode = "";
    private String splitterId = "";

    public String getSplitterCode() {
        return this.splitterCode;
    }

    public void setSplitterCode(String splitterCode) {
        this.splitterCode = splitterCode;
    }

    public String getSplitterId() {
        return this.splitterId;
    }

    public void setSplitterId(String splitterId) {
        this.splitterId = splitterId;
    }
}
