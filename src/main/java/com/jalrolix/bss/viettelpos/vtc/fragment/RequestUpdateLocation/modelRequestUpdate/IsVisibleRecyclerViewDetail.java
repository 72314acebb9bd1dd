/*
 * Serializable expanded flag for one detail row, keyed by the pos string and starting collapsed.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

import java.io.Serializable;

public class IsVisibleRecyclerViewDetail implements Serializable {
    public boolean isVisible;
    public String pos;
    public IsVisibleRecyclerViewDetail(String pos) {
        this.pos = pos;
        isVisible = false;
    }
}
