package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * Money totals of the sale transactions picked for an invoice, kept as text.
 */
public class TotalMoneyBill implements Serializable {

    private static final long serialVersionUID = 1L;

    private String amount;
    private String discount;
    private String moneyPreTax;
    private String moneyAfterTax;
    private String tax;
    private String vat;

    public TotalMoneyBill() {
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getMoneyPreTax() {
        return moneyPreTax;
    }

    public void setMoneyPreTax(String moneyPreTax) {
        this.moneyPreTax = moneyPreTax;
    }

    public String getMoneyAfterTax() {
        return moneyAfterTax;
    }

    public void setMoneyAfterTax(String moneyAfterTax) {
        this.moneyAfterTax = moneyAfterTax;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getVat() {
        return vat;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }
}
