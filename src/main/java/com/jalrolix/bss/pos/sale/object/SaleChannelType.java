package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * A sale channel group: name and code.
 */
public class SaleChannelType implements Serializable {

    private String name;
    private String code;

    public SaleChannelType() {
    }

    public SaleChannelType(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
