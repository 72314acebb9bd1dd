/*
 * Describes a channel board as a board category and a status, each a ChannelObjCat, plus width,
 * length, count, cost, creation date and id as strings. The no-argument constructor fills both
 * categories with ChannelObjCat objects built from null arguments and leaves the strings null. The
 * full constructor stores what it is given. equals compares the two categories by id and then the
 * string fields.
 */
package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

public class ChannelBoardInformation extends CommonObjectBase {

    private static final long serialVersionUID = 1L;
    private ChannelObjCat channelBoard;
    private ChannelObjCat channelStatus;

    private String width;
    private String length;
    private String count;
    private String cost;
    private String createDate;
    private String id;

    public ChannelBoardInformation() {
        // After this constructor, channelBoard and channelStatus are non-null objects, each built
        // from five null arguments, while every string field is still null.
        channelBoard = new ChannelObjCat(null, null, null, null, null);
        channelStatus = new ChannelObjCat(null, null, null, null, null);
    }

    public ChannelBoardInformation(ChannelObjCat channelBoard,
                                   ChannelObjCat channelStatus, String width, String length,
                                   String count, String cost, String createDate, String id) {
        super();
        this.channelBoard = channelBoard;
        this.channelStatus = channelStatus;
        this.width = width;
        this.length = length;
        this.count = count;
        this.cost = cost;
        this.createDate = createDate;
        this.id = id;
    }

    /**
     * Takes a ChannelBoardInformation, so it overloads rather than overrides Object.equals and is
     * chosen only when the argument's static type matches.
     */
    public boolean equals(ChannelBoardInformation d) {
        // A null argument returns false here, unlike ChannelBasicInfor.equals, which throws.
        if (d == null) {
            return false;
        }

        // Categories match on getId alone, and no other ChannelObjCat value is compared. A null id
        // or a null string field in this object throws NullPointerException, as does a null
        // category in d.
        if (!this.channelBoard.getId().equals(d.getChannelBoard().getId())) {
            return false;
        }
        if (!this.channelStatus.getId().equals(d.getChannelStatus().getId())) {
            return false;
        }
        // The remaining fields are checked as count, id, createDate, cost, length, width, and the
        // first mismatch returns false.
        if (!this.count.equals(d.getCount())) {
            return false;
        }
        if (!this.id.equals(d.getId())) {
            return false;
        }
        if (!this.createDate.equals(d.getCreateDate())) {
            return false;
        }
        if (!this.cost.equals(d.getCost())) {
            return false;
        }
        if (!this.length.equals(d.getLength())) {
            return false;
        }
        if (!this.width.equals(d.getWidth())) {
            return false;
        }
        return true;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getWidth() {
        return width;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLength() {
        return length;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCost() {
        return cost;
    }

    public void setChannelStatus(ChannelObjCat channelStatus) {
        this.channelStatus = channelStatus;
    }

    public ChannelObjCat getChannelStatus() {
        return channelStatus;
    }

    public void setChannelBoard(ChannelObjCat channelBoard) {
        this.channelBoard = channelBoard;
    }

    public ChannelObjCat getChannelBoard() {
        return channelBoard;
    }
}
