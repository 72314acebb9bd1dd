package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

/**
 * One goods line sold to a channel, with the transaction it belongs to.
 */
public class ChannelSaleItem extends CommonObjectBase {

    private static final long serialVersionUID = 1L;

    private String tranId;
    private String tranDate;

    public ChannelSaleItem() {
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
}
