package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

public class BoxCodeCnn {
    /**
     * Starts empty, so the getter returns "" rather than null until a setter changes it.
     */
    private String cabinetCode = "";

    public String getCabinetCode() {
        return cabinetCode;
    }

    public void setCabinetCode(String cabinetCode) {
        this.cabinetCode = cabinetCode;
    }
}
