package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * One line of goods of a sale transaction, all fields kept as text.
 */
public class Good implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String quantity;
    private String price;
    private String amount;
    private String dateTime;
    private String tranId;

    public Good() {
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

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }
}
