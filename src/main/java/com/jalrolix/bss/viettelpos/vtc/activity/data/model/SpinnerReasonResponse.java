package com.jalrolix.bss.viettelpos.vtc.activity.data.model;

import java.io.Serializable;

/**
 * One advance-payment reason as shown in the reason spinner (the ArrayAdapter shows toString()).
 */
public class SpinnerReasonResponse implements Serializable {
    private String name;

    public SpinnerReasonResponse(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
