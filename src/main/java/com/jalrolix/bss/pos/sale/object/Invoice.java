package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * An invoice block assigned to a staff member; checked marks it as picked in a list.
 */
public class Invoice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String invoiceListId;
    private String serialNo;
    private String blockNo;
    private String currInvoiceNo;
    private String fromInvoice;
    private String toInvoice;
    private String fromToInvoice;
    private String invoiceType;
    private String assignUser;
    private String assignDate;
    private boolean checked;

    public Invoice() {
    }

    public String getInvoiceListId() {
        return invoiceListId;
    }

    public void setInvoiceListId(String invoiceListId) {
        this.invoiceListId = invoiceListId;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getBlockNo() {
        return blockNo;
    }

    public void setBlockNo(String blockNo) {
        this.blockNo = blockNo;
    }

    public String getCurrInvoiceNo() {
        return currInvoiceNo;
    }

    public void setCurrInvoiceNo(String currInvoiceNo) {
        this.currInvoiceNo = currInvoiceNo;
    }

    public String getFromInvoice() {
        return fromInvoice;
    }

    public void setFromInvoice(String fromInvoice) {
        this.fromInvoice = fromInvoice;
    }

    public String getToInvoice() {
        return toInvoice;
    }

    public void setToInvoice(String toInvoice) {
        this.toInvoice = toInvoice;
    }

    public String getFromToInvoice() {
        return fromToInvoice;
    }

    public void setFromToInvoice(String fromToInvoice) {
        this.fromToInvoice = fromToInvoice;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getAssignUser() {
        return assignUser;
    }

    public void setAssignUser(String assignUser) {
        this.assignUser = assignUser;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
