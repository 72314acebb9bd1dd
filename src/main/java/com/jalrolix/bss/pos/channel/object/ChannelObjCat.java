package com.jalrolix.bss.pos.channel.object;

import java.io.Serializable;

/**
 * A row of obj_cat (channel tools, boards, statuses).
 */
public class ChannelObjCat implements Serializable {

    private String id;
    private String code;
    private String type;
    private String name;
    private String value;

    public ChannelObjCat() {
    }

    public ChannelObjCat(String id, String code, String type, String name, String value) {
        this.id = id;
        this.code = code;
        this.type = type;
        this.name = name;
        this.value = value;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
