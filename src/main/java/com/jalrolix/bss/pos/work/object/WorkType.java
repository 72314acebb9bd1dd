package com.jalrolix.bss.pos.work.object;

import java.io.Serializable;

/**
 * A work type (ap_param).
 */
public class WorkType implements Serializable {

    private String parType;
    private String description;

    public WorkType() {
    }

    public WorkType(String parType, String description) {
        this.parType = parType;
        this.description = description;
    }

    public String getParType() {
        return parType;
    }

    public void setParType(String parType) {
        this.parType = parType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
