/*
 * Carries three customer lists for a channel, assigned, billing and delay, each beside a total
 * held as a string. The only constructor takes all six values, and setters replace them singly.
 * The lists are stored by reference, and the totals are neither derived from nor checked against
 * the list sizes. A caller that changes a list must update its total itself.
 */
package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

import java.util.List;

public class ChannelCusInfor extends CommonObjectBase {

    private static final long serialVersionUID = 1L;

    /**
     * Each list pairs with the total of the same suffix: Assign with totalCusAssign, Billing with
     * totalCusBilling and Delay with totalCusDelay.
     */
    private List<ChannelCusAssign> listChannelCusAssign;
    private List<ChannelCusBilling> listChannelCusBilling;
    private List<ChannelCusDelay> listChannelCusDelay;
    private String totalCusAssign;
    private String totalCusBilling;
    private String totalCusDelay;

    public List<ChannelCusAssign> getListChannelCusAssign() {
        return listChannelCusAssign;
    }

    public void setListChannelCusAssign(
            List<ChannelCusAssign> listChannelCusAssign) {
        this.listChannelCusAssign = listChannelCusAssign;
    }

    public List<ChannelCusBilling> getListChannelCusBilling() {
        return listChannelCusBilling;
    }

    public void setListChannelCusBilling(
            List<ChannelCusBilling> listChannelCusBilling) {
        this.listChannelCusBilling = listChannelCusBilling;
    }

    public List<ChannelCusDelay> getListChannelCusDelay() {
        return listChannelCusDelay;
    }

    public void setListChannelCusDelay(List<ChannelCusDelay> listChannelCusDelay) {
        this.listChannelCusDelay = listChannelCusDelay;
    }

    public String getTotalCusAssign() {
        return totalCusAssign;
    }

    public void setTotalCusAssign(String totalCusAssign) {
        this.totalCusAssign = totalCusAssign;
    }

    public String getTotalCusBilling() {
        return totalCusBilling;
    }

    public void setTotalCusBilling(String totalCusBilling) {
        this.totalCusBilling = totalCusBilling;
    }

    public String getTotalCusDelay() {
        return totalCusDelay;
    }

    public void setTotalCusDelay(String totalCusDelay) {
        this.totalCusDelay = totalCusDelay;
    }

    /**
     * With no no-argument constructor, every instance is built with all six values, any of which
     * may be null.
     */
    public ChannelCusInfor(List<ChannelCusAssign> listChannelCusAssign,
                           List<ChannelCusBilling> listChannelCusBilling,
                           List<ChannelCusDelay> listChannelCusDelay,
                           String totalCusAssign, String totalCusBilling,
                           String totalCusDelay) {
        super();
        this.listChannelCusAssign = listChannelCusAssign;
        this.listChannelCusBilling = listChannelCusBilling;
        this.listChannelCusDelay = listChannelCusDelay;
        this.totalCusAssign = totalCusAssign;
        this.totalCusBilling = totalCusBilling;
        this.totalCusDelay = totalCusDelay;
    }

}
