/*
 * Pairs a code with a dslamId, both String and null until set, read and written through plain
 * getters and setters.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class DsLamTypeF {
    private String code;
    private String dslamId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDslamId() {
        return dslamId;
    }

    public void setDslamId(String dslamId) {
        this.dslamId = dslamId;
    }

}
