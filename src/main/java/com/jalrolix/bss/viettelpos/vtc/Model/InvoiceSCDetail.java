package com.jalrolix.bss.viettelpos.vtc.Model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One invoice row of the invoice search reply.
 */
@Root(name = "invoiceDetails", strict = false)
public class InvoiceSCDetail implements Serializable {

    @Element(name = "invoiceUsedId", required = false)
    private String invoiceUsedId;
    @Element(name = "invoiceNo", required = false)
    private String invoiceNo;
    @Element(name = "createDate", required = false)
    private String createDate;
    @Element(name = "custName", required = false)
    private String custName;
    @Element(name = "amountTax", required = false)
    private String amountTax;
    @Element(name = "currency", required = false)
    private String currency;
    @Element(name = "invoiceStatus", required = false)
    private String invoiceStatus;
    @Element(name = "numberOfPrintCopies", required = false)
    private String numberOfPrintCopies;

    public String getInvoiceUsedId() {
        return invoiceUsedId;
    }

    public void setInvoiceUsedId(String invoiceUsedId) {
        this.invoiceUsedId = invoiceUsedId;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getAmountTax() {
        return amountTax;
    }

    public void setAmountTax(String amountTax) {
        this.amountTax = amountTax;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getInvoiceStatus() {
        return invoiceStatus;
    }

    public void setInvoiceStatus(String invoiceStatus) {
        this.invoiceStatus = invoiceStatus;
    }

    public String getNumberOfPrintCopies() {
        return numberOfPrintCopies;
    }

    public void setNumberOfPrintCopies(String numberOfPrintCopies) {
        this.numberOfPrintCopies = numberOfPrintCopies;
    }

}
