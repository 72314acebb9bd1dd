/*
 * Serializable pairing of a recycler id with a visibility flag that starts false.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

import java.io.Serializable;

public class IsVisibleRecyclerVIew implements Serializable {
    public boolean isVisible;
    public String idRecycler;

    public IsVisibleRecyclerVIew(String idRecycler) {
        this.idRecycler = idRecycler;
        isVisible = false;
    }
}
