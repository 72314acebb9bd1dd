package com.jalrolix.bss.viettelpos.vtc.activity.insert.request.object;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps to the XML element "invoiceOut" through Simple XML; every member is optional.
 */
@Root(name = "invoiceOut", strict = false)
public class Invoice implements Serializable {
    @Element(name = "serialNo", required = false)
    private String serialNo = "";
    @Element(name = "blockNo", required = false)
    private String blockNo = "";
    @Element(name = "fromInvoice", required = false)
    private String fromInvoice = "";
    @Element(name = "toInvoice", required = false)
    private String toInvoice = "";
    @Element(name = "currInvoice", required = false)
    private String currInvoice = "";
    @Element(name = "fullInvoice", required = false)
    private String fullInvoice = "";
    @Element(name = "invoiceListId", required = false)
    private String invoiceListId = "";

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

    public String getCurrInvoice() {
        return currInvoice;
    }

    public void setCurrInvoice(String currInvoice) {
        this.currInvoice = currInvoice;
    }

    public String getFullInvoice() {
        return fullInvoice;
    }

    public void setFullInvoice(String fullInvoice) {
        this.fullInvoice = fullInvoice;
    }

    public String getInvoiceListId() {
        return invoiceListId;
    }

    public void setInvoiceListId(String invoiceListId) {
        this.invoiceListId = invoiceListId;
    }
}
