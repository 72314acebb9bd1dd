/*
 * Callback receiving a phone number and the server's description after sending.
 */
package com.jalrolix.bss.viettelpos.vtc.fragment.otpSabay;

public interface OnBackErrorDec {
    void StrErrorDec(String noPhone, String errorDec);
}
