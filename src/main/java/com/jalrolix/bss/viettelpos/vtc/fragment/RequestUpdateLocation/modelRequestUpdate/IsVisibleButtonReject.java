/*
 * Serializable visibility state for an item named by idRecycler, held in two separate fields: a
 * boolean and a string. The one-argument constructor sets both to false. The two-argument
 * constructor sets only the string and the id, leaving the boolean at Java's default false. Each
 * setter changes its own field and never updates the other form.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.RequestUpdateLocation.modelRequestUpdate;

import java.io.Serializable;

public class IsVisibleButtonReject implements Serializable {
    public boolean isVisible;
    public String idRecycler;
    public String strIsVisible = "false";

    public IsVisibleButtonReject(String idRecycler) {
        this.idRecycler = idRecycler;
        isVisible = false;
        strIsVisible = "false";
    }

    /**
     * strIsVisible is stored as given, and isVisible stays false whatever string is passed.
     */
    public IsVisibleButtonReject(String strIsVisible, String idRecycler) {
        this.strIsVisible = strIsVisible;
        this.idRecycler = idRecycler;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getIdRecycler() {
        return idRecycler;
    }

    public void setIdRecycler(String idRecycler) {
        this.idRecycler = idRecycler;
    }

    public String getStrIsVisible() {

        return strIsVisible;
    }

    public void setStrIsVisible(String strIsVisible) {
        this.strIsVisible = strIsVisible;
    }
}
