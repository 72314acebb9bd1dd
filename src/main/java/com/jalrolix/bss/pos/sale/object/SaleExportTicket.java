package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so the list in lstItem and every SaleExportTicketItem in it must also be
 * serializable when the ticket is written. Otherwise writing fails with NotSerializableException.
 */
public class SaleExportTicket implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String dateCreate;
    private List<SaleExportTicketItem> lstItem;
    private String stockTransId;

    public SaleExportTicket() {

    }

    /**
     * Keeps the given list itself, not a copy, so later changes to that list show in the ticket.
     */
    public SaleExportTicket(String code, String dateCreate, List<SaleExportTicketItem> lstItem, String stockTransId) {
        this.code = code;
        this.dateCreate = dateCreate;
        this.lstItem = lstItem;
        this.stockTransId = stockTransId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public void setDateCreate(String dateCreate) {
        this.dateCreate = dateCreate;
    }

    /**
     * Returns the stored list itself. Changes made to it change this ticket.
     */
    public List<SaleExportTicketItem> getLstItem() {
        return lstItem;
    }

    public void setLstItem(List<SaleExportTicketItem> lstItem) {
        this.lstItem = lstItem;
    }

    public String getStockTransId() {
        return stockTransId;
    }

    public void setStockTransId(String stockTransId) {
        this.stockTransId = stockTransId;
    }
}
