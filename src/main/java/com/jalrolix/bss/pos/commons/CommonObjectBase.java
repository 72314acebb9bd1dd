/*
 * Serializable base that carries the text a CommonSpinner shows for each object; subclasses set it
 * with setSpinnerDisplay before the list is bound.
 */
package com.jalrolix.bss.pos.commons;

import java.io.Serializable;

/**
 * @description : object co ban cho cac class con
 */
public class CommonObjectBase implements Serializable {

    private static final long serialVersionUID = 1L;
    private String spinnerDisplay;

    public void setSpinnerDisplay(String spinnerDisplay) {
        this.spinnerDisplay = spinnerDisplay;
    }

    public String getSpinnerDisplay(){
        return spinnerDisplay;
    }



}
