package com.jalrolix.bss.pos.channel.object;

import com.jalrolix.bss.pos.commons.CommonObjectBase;

/**
 * One tool entry of a channel: tool category, count, creation date and id, the values kept as strings.
 */
public class ChannelToolInformation extends CommonObjectBase {

    private static final long serialVersionUID = 1L;

    private ChannelObjCat channelTool;
    private String count;
    private String createDate;
    private String id;

    public ChannelToolInformation() {
    }

    public ChannelObjCat getChannelTool() {
        return channelTool;
    }

    public void setChannelTool(ChannelObjCat channelTool) {
        this.channelTool = channelTool;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
