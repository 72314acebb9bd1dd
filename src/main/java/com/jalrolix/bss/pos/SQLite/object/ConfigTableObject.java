package com.jalrolix.bss.pos.SQLite.object;

import java.io.Serializable;

/**
 * One key/value row of ConfigTable.
 */
public class ConfigTableObject implements Serializable {

    private long id;
    private String key;
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
