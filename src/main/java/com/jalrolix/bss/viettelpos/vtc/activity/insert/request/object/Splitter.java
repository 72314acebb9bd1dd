/*
 * Plain holder for a splitter's code and id, both null until set; only the code has a setter, so
 * the id can only be read.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class Splitter {

    private String splitterCode;
    private String splitterId;


    public String getSplitterCode() {
        return this.splitterCode;
    }

    public void setSplitterCode(String splitterCode) {
        this.splitterCode = splitterCode;
    }

    public String getSplitterId() {
        return this.splitterId;
    }
}
