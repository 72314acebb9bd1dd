package com.jalrolix.bss.viettelpos.vtc.activity;

/**
 * Raised when the Bluetooth printer link can't be opened, used or closed.
 */
public class P25ConnectionException extends Exception {

    public P25ConnectionException(String message) {
        super(message);
    }
}
