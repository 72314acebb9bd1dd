package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * A serial range from begin to end. parentSerial is the index of the original range it was picked from.
 */
public class SaleSerialArrange implements Serializable {

    private static final long serialVersionUID = 1L;

    private String begin;
    private String end;
    private int parentSerial;

    public SaleSerialArrange() {
    }

    public SaleSerialArrange(String begin, String end) {
        this.begin = begin;
        this.end = end;
    }

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public int getParentSerial() {
        return parentSerial;
    }

    public void setParentSerial(int parentSerial) {
        this.parentSerial = parentSerial;
    }
}
