package com.jalrolix.bss.pos.sale.object;

import java.io.Serializable;

/**
 * An action a staff member can record at a check-in.
 */
public class Action implements Serializable {

    private static final long serialVersionUID = 1L;

    private long actionId;
    private String name;

    public Action() {
    }

    public long getActionId() {
        return actionId;
    }

    public void setActionId(long actionId) {
        this.actionId = actionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
