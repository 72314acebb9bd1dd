package com.jalrolix.bss.pos.sale.object;

/**
 * Amounts and tax values of a sale, all held as Strings. Nothing is parsed or computed here, and
 * every field starts null.
 */
public class SaleMoneyCouting {

    private String amountNoTax;
    private String amountTax;
    /**
     * tax, vat, amountTax and amountNoTax are set one by one. Changing one does not update the
     * others.
     */
    private String tax;
    private String vat;
    private String amount;
    private String discountAmount;

    public void setAmountNoTax(String amountNoTax) {
        this.amountNoTax = amountNoTax;
    }

    public String getAmountNoTax() {
        return this.amountNoTax;
    }

    public void setAmountTax(String amountTax) {
        this.amountTax = amountTax;
    }

    public String getAmountTax() {
        return this.amountTax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getTax() {
        return this.tax;
    }

    public void setVat(String vat) {
        this.vat = vat;
    }

    public String getVat() {
        return this.vat;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return this.amount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }

    public String getDiscountAmount() {
        return this.discountAmount;
    }
}
