package com.jalrolix.bss.pos.sale.object;

/**
 * Fields read from the OCR text of an ID card.
 */
public class IdCard {

    private String id;
    private String name;

    public IdCard() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
