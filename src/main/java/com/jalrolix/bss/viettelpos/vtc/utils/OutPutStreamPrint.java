package com.jalrolix.bss.viettelpos.vtc.utils;

/** The printer's output stream holder; PaymentActivity only declares a field of this type. */
public class OutPutStreamPrint {
}
