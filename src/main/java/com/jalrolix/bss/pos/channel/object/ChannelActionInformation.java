/*
 * Groups four channel views (care history, sale history, customer information and payment) into
 * one CommonObjectBase subclass. The constructor takes all four at once, and the setters replace
 * them one by one. Only the references it is given are stored, so changes made through them show
 * here.
 */
package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class ChannelActionInformation extends CommonObjectBase {

    private static final long serialVersionUID = 1L;
    private ChannelCareHistory channelCareHistory;
    private ChannelSaleHistory channelSaleHistory;
    private ChannelCusInfor channelCusInfor;
    private ChannelPayment channelPayment;

    public ChannelCareHistory getChannelCareHistory() {
        return channelCareHistory;
    }

    public void setChannelCareHistory(ChannelCareHistory channelCareHistory) {
        this.channelCareHistory = channelCareHistory;
    }

    public ChannelSaleHistory getChannelSaleHistory() {
        return channelSaleHistory;
    }

    public void setChannelSaleHistory(ChannelSaleHistory channelSaleHistory) {
        this.channelSaleHistory = channelSaleHistory;
    }

    public ChannelCusInfor getChannelCusInfor() {
        return channelCusInfor;
    }

    public void setChannelCusInfor(ChannelCusInfor channelCusInfor) {
        this.channelCusInfor = channelCusInfor;
    }

    public ChannelPayment getChannelPayment() {
        return channelPayment;
    }

    public void setChannelPayment(ChannelPayment channelPayment) {
        this.channelPayment = channelPayment;
    }

    /**
     * There are no null checks: any of the four may be null and is stored as is.
     */
    public ChannelActionInformation(ChannelCareHistory channelCareHistory,
                                    ChannelSaleHistory channelSaleHistory,
                                    ChannelCusInfor channelCusInfor,
                                    ChannelPayment channelPayment) {
        super();
        this.channelCareHistory = channelCareHistory;
        this.channelSaleHistory = channelSaleHistory;
        this.channelCusInfor = channelCusInfor;
        this.channelPayment = channelPayment;
    }

}
