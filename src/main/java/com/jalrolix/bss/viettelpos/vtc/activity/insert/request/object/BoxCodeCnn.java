/*
 * Binds one optional cabinetCode element from XML through Simple, skipping any other elements.
 */
package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class BoxCodeCnn {
    /**
     * Starts as "" so an absent element leaves an empty string, not null.
     */
    @Element(name = "cabinetCode", required = false)
    private String cabinetCode = "";

    public String getCabinetCode() {
        return cabinetCode;
    }

    public void setCabinetCode(String cabinetCode) {
        this.cabinetCode = cabinetCode;
    }
}
