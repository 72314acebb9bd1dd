/*
 * Holds one invoice's fields as strings: amounts and tax, numbering and serial data, cycle values,
 * type codes, a print count and payment ids. It extends no base class and declares no constructor,
 * so every field starts null until its setter runs. No method computes or checks anything. Amount
 * is not derived from amountNotTax and amountTax, and each value is returned exactly as set.
 */
package com.jalrolix.bss.pos.payment.object;

public class Invoice {

    /**
     * Amounts are kept as text, so the caller must parse them for sums or comparisons, and
     * formatting such as decimal separators passes through untouched.
     */
    private String amount;
    private String amountNotTax;
    private String amountTax;
    private String blockNo;
    /**
     * chargeInvoiceId and paymentInvoiceId are stored separately, and neither is linked to
     * invoiceListId.
     */
    private String chargeInvoiceId;
    private String invoiceAppliedCycle;
    private String invoiceBillCycle;
    /**
     * Cycle fields stay unparsed text, and the class does not relate invoiceBillCycleFrom,
     * invoiceBillCycle and invoiceAppliedCycle to one another.
     */
    private String invoiceBillCycleFrom;
    private String invoiceListId;
    /**
     * invoiceNo and invoiceNumber are two independent fields, so setting one leaves the other null
     * or stale.
     */
    private String invoiceNo;
    private String invoiceNumber;
    private String invoiceServiceTypes;
    /**
     * invoiceType, invoiceTypeCore, originalInvoiceType and invoiceTypeName are separate values,
     * and no method copies or maps one into another.
     */
    private String invoiceType;
    private String invoiceTypeCore;
    private String invoiceTypeName;
    /**
     * numPrint is a String, so a print count must be parsed before it can be incremented; null
     * here means it was never set.
     */
    private String numPrint;
    private String originalInvoiceType;
    private String paymentCurrency;
    private String paymentDebit;
    private String paymentInvoiceId;
    private String serialNo;
    /**
     * tax sits beside amountTax with no link, so setTax does not change amountTax.
     */
    private String tax;

    public String getInvoiceTypeName() {
        return invoiceTypeName;
    }

    public void setInvoiceTypeName(String invoiceTypeName) {
        this.invoiceTypeName = invoiceTypeName;
    }

    public String getChargeInvoiceId() {
        return chargeInvoiceId;
    }

    public void setChargeInvoiceId(String chargeInvoiceId) {
        this.chargeInvoiceId = chargeInvoiceId;
    }

    public String getInvoiceTypeCore() {
        return invoiceTypeCore;
    }

    public void setInvoiceTypeCore(String invoiceTypeCore) {
        this.invoiceTypeCore = invoiceTypeCore;
    }

    public String getOriginalInvoiceType() {
        return originalInvoiceType;
    }

    public void setOriginalInvoiceType(String originalInvoiceType) {
        this.originalInvoiceType = originalInvoiceType;
    }

    public String getPaymentInvoiceId() {
        return paymentInvoiceId;
    }

    public void setPaymentInvoiceId(String paymentInvoiceId) {
        this.paymentInvoiceId = paymentInvoiceId;
    }

    public String getBlockNo() {
        return blockNo;
    }

    public void setBlockNo(String blockNo) {
        this.blockNo = blockNo;
    }

    public String getInvoiceBillCycle() {
        return invoiceBillCycle;
    }

    public void setInvoiceBillCycle(String invoiceBillCycle) {
        this.invoiceBillCycle = invoiceBillCycle;
    }

    public String getInvoiceBillCycleFrom() {
        return invoiceBillCycleFrom;
    }

    public void setInvoiceBillCycleFrom(String invoiceBillCycleFrom) {
        this.invoiceBillCycleFrom = invoiceBillCycleFrom;
    }

    public String getInvoiceListId() {
        return invoiceListId;
    }

    public void setInvoiceListId(String invoiceListId) {
        this.invoiceListId = invoiceListId;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getInvoiceServiceTypes() {
        return invoiceServiceTypes;
    }

    public void setInvoiceServiceTypes(String invoiceServiceTypes) {
        this.invoiceServiceTypes = invoiceServiceTypes;
    }

    public String getNumPrint() {
        return numPrint;
    }

    public void setNumPrint(String numPrint) {
        this.numPrint = numPrint;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getInvoiceAppliedCycle() {
        return invoiceAppliedCycle;
    }

    public void setInvoiceAppliedCycle(String invoiceAppliedCycle) {
        this.invoiceAppliedCycle = invoiceAppliedCycle;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getAmountTax() {
        return amountTax;
    }

    public void setAmountTax(String amountTax) {
        this.amountTax = amountTax;
    }

    public String getAmountNotTax() {
        return amountNotTax;
    }

    public void setAmountNotTax(String amountNotTax) {
        this.amountNotTax = amountNotTax;
    }

    /**
     * Returns the stored total as set; if no setter has been called it is null, not "0".
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getPaymentDebit() {
        return paymentDebit;
    }

    public void setPaymentDebit(String paymentDebit) {
        this.paymentDebit = paymentDebit;
    }

    /**
     * Returned unchanged; the caller pairs it with an amount.
     */
    public String getPaymentCurrency() {
        return paymentCurrency;
    }

    public void setPaymentCurrency(String paymentCurrency) {
        this.paymentCurrency = paymentCurrency;
    }
}
