package com.jalrolix.bss.viettelpos.vtc.utils;

import java.text.DecimalFormat;

public class FormatUtil {

    /** 12.5f gives "12.5", 40f gives "40". */
    public static String formatPercent(float percent) {
        return new DecimalFormat("#.##").format(percent);
    }

    /** A distance in km with two decimals: 1.2345 gives "1.23". */
    public static String formatDistance(double distance) {
        return new DecimalFormat("0.00").format(distance);
    }
}
