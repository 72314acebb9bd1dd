package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

import java.util.List;

/**
 * The goods lines of one sale transaction to a channel, with its id and date.
 */
public class ChannelSaleTime extends CommonObjectBase {

    private static final long serialVersionUID = 1L;

    private String tranId;
    private String tranDate;
    private List<ChannelSaleItem> listChannelSaleItem;

    public ChannelSaleTime() {
    }

    public ChannelSaleTime(String tranId, String tranDate, List<ChannelSaleItem> listChannelSaleItem) {
        this.tranId = tranId;
        this.tranDate = tranDate;
        this.listChannelSaleItem = listChannelSaleItem;
    }

    public String getTranId() {
        return tranId;
    }

    public void setTranId(String tranId) {
        this.tranId = tranId;
    }

    public String getTranDate() {
        return tranDate;
    }

    public void setTranDate(String tranDate) {
        this.tranDate = tranDate;
    }

    public List<ChannelSaleItem> getListChannelSaleItem() {
        return listChannelSaleItem;
    }

    public void setListChannelSaleItem(List<ChannelSaleItem> listChannelSaleItem) {
        this.listChannelSaleItem = listChannelSaleItem;
    }
}
