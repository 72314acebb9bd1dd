package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * A sale channel of the local sale database.
 */
public class SaleChannel implements Serializable {

    private String saleId;
    private String code;
    private String name;
    private String typeCode;

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

}
