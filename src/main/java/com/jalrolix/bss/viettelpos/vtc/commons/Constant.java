package com.jalrolix.bss.viettelpos.vtc.commons;

public class Constant {
    /** ConfigTable key of the logged-in user's shop code. */
    public static final String CONFIG_TABLE_USER_KEY = "CONFIG_TABLE_USER_KEY";
}
