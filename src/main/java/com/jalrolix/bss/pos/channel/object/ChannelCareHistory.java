/*
 * Pairs a total, kept as a string, with the list of ChannelCare entries; nothing here ties total
 * to the list's size.
 */
package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

import java.util.List;

public class ChannelCareHistory extends CommonObjectBase {

    private static final long serialVersionUID = 1L;
    private String total;
    private List<ChannelCare> listChannelCare;

    /**
     * Leaves total and the list null until the setters run.
     */
    public ChannelCareHistory() {
        super();
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<ChannelCare> getListChannelCare() {
        return listChannelCare;
    }

    public void setListChannelCare(List<ChannelCare> listChannelCare) {
        this.listChannelCare = listChannelCare;
    }

    /**
     * Stores the list reference given, so later changes to that list show through
     * getListChannelCare.
     */
    public ChannelCareHistory(String total, List<ChannelCare> listChannelCare) {
        super();
        this.total = total;
        this.listChannelCare = listChannelCare;
    }

}
