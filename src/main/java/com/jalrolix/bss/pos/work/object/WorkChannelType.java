package com.jalrolix.bss.pos.work.object;

import java.io.Serializable;

/**
 * A channel type (ap_param OBJECT_GROUP).
 */
public class WorkChannelType implements Serializable {

    private String channelTypeId;
    private String name;
    private String objType;

    public WorkChannelType() {
    }

    public WorkChannelType(String channelTypeId, String name, String objType) {
        this.channelTypeId = channelTypeId;
        this.name = name;
        this.objType = objType;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

}
