/*
 * Holds a channel's sale history as totals and sums kept as strings, plus two ChannelSaleTime
 * lists, one for Cmd and one for Deposit entries. buildListChannelSaleTime groups a flat list of
 * ChannelSaleItem by tranId, calling getListChannelSaleItem once per new tranId to gather that
 * id's items. It only returns the grouped list; storing it in either list field is left to the
 * caller.
 */
package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelSaleHistory extends CommonObjectBase {

    private static final long serialVersionUID = 1L;
    private String total;
    private String totalCmd;
    private String totalDeposit;

    /**
     * sumCmd and sumDeposit are set only through their setters, and the full constructor leaves
     * them null.
     */
    private String sumCmd;
    private String sumDeposit;

    private List<ChannelSaleTime> listChannelSaleTimeCmd;
    private List<ChannelSaleTime> listChannelSaleTimeDeposit;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotalCmd() {
        return totalCmd;
    }

    public void setTotalCmd(String totalCmd) {
        this.totalCmd = totalCmd;
    }

    public String getTotalDeposit() {
        return totalDeposit;
    }

    public void setTotalDeposit(String totalDeposit) {
        this.totalDeposit = totalDeposit;
    }

    public List<ChannelSaleTime> getListChannelSaleTimeCmd() {
        return listChannelSaleTimeCmd;
    }

    public void setListChannelSaleTimeCmd(
            List<ChannelSaleTime> listChannelSaleTimeCmd) {
        this.listChannelSaleTimeCmd = listChannelSaleTimeCmd;
    }

    public List<ChannelSaleTime> getListChannelSaleTimeDeposit() {
        return listChannelSaleTimeDeposit;
    }

    public void setListChannelSaleTimeDeposit(
            List<ChannelSaleTime> listChannelSaleTimeDeposit) {
        this.listChannelSaleTimeDeposit = listChannelSaleTimeDeposit;
    }

    public String getSumCmd() {
        return sumCmd;
    }

    public void setSumCmd(String sumCmd) {
        this.sumCmd = sumCmd;
    }

    public String getSumDeposit() {
        return sumDeposit;
    }

    public void setSumDeposit(String sumDeposit) {
        this.sumDeposit = sumDeposit;
    }

    public ChannelSaleHistory() {
        super();
    }

    /**
     * Stores both list references as given, so later changes to them show through the getters.
     */
    public ChannelSaleHistory(String total, String totalCmd,
                              String totalDeposit,
                              List<ChannelSaleTime> listChannelSaleTimeCmd,
                              List<ChannelSaleTime> listChannelSaleTimeDeposit) {
        super();
        this.total = total;
        this.totalCmd = totalCmd;
        this.totalDeposit = totalDeposit;
        this.listChannelSaleTimeCmd = listChannelSaleTimeCmd;
        this.listChannelSaleTimeDeposit = listChannelSaleTimeDeposit;
    }

    /**
     * Description: builds one ChannelSaleTime per distinct tranId, in order of first appearance
     */
    public List<ChannelSaleTime> buildListChannelSaleTime(
            List<ChannelSaleItem> list) {
        List<ChannelSaleTime> listChannelSaleTime = new ArrayList<ChannelSaleTime>();
        String tranId = "";
        Set<String> seenTranIds = new HashSet<String>();
        // An empty list returns an empty result, and a null list throws NullPointerException.
        for (ChannelSaleItem item : list) {
            // Each tranId gets a single entry holding all of its items, even when it comes back
            // after another one. For tranIds A, A, B, A the result is A (3 items), B (1 item).
            if (!seenTranIds.add(item.getTranId())) {
                continue;
            }
            tranId = item.getTranId();
            // The whole list is rescanned for each distinct tranId, so work grows with the number
            // of items times the number of distinct ids.
            List<ChannelSaleItem> listChannelSaleItem = getListChannelSaleItem(
                    list, tranId);
            // The entry takes its date from the first item with that tranId and passes an empty
            // string as its first argument.
            listChannelSaleTime.add(new ChannelSaleTime("", item.getTranDate(),
                    listChannelSaleItem));
        }
        return listChannelSaleTime;
    }

    /**
     * Description: returns the items of the list with the given tranId
     */
    private List<ChannelSaleItem> getListChannelSaleItem(
            List<ChannelSaleItem> list, String tranId) {
        List<ChannelSaleItem> listChannelSaleItem = new ArrayList<ChannelSaleItem>();
        for (ChannelSaleItem item : list) {
            // Any item whose getTranId returns null makes this throw NullPointerException,
            // whichever tranId is sought. The seen-set in buildListChannelSaleTime accepts null,
            // so such items reach this scan.
            if (item.getTranId().equals(tranId)) {
                // Items are kept in list order: for tranIds A, B, A and a sought tranId of A, the
                // first and third items are returned.
                listChannelSaleItem.add(item);
            }
        }
        return listChannelSaleItem;
    }

}
