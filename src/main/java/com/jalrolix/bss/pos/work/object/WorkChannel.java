package com.jalrolix.bss.pos.work.object;

import java.io.Serializable;

/**
 * A channel to work with, of one channel type.
 */
public class WorkChannel implements Serializable {

    private String id;
    private String code;
    private String name;
    private String channelTypeId;

    public WorkChannel() {
    }

    public WorkChannel(String id, String code, String name, String channelTypeId) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.channelTypeId = channelTypeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelTypeId() {
        return channelTypeId;
    }

    public void setChannelTypeId(String channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

}
