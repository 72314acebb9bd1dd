package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * One goods line of an export ticket; serial holds the serial ranges of the line.
 */
public class SaleExportTicketItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String unit;
    private String amount;
    private String status;
    private String[] serial;

    public SaleExportTicketItem() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String[] getSerial() {
        return serial;
    }

    public void setSerial(String[] serial) {
        this.serial = serial;
    }
}
