package com.jalrolix.bss.viettelpos.vtc.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is a whole number between min and max, or one that
 * typing more digits can still bring into that range. A missing or blank limit is no limit.
 */
public class InputFilterMinMax implements InputFilter {

    private final long min;
    private final long max;

    public InputFilterMinMax(String min, String max) {
        this.min = min == null || min.trim().isEmpty() ? Long.MIN_VALUE : Long.parseLong(min.trim());
        this.max = max == null || max.trim().isEmpty() ? Long.MAX_VALUE : Long.parseLong(max.trim());
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        try {
            long value = Long.parseLong(result);
            if (value >= min && value <= max) {
                return null;
            }
            if (canExtendIntoRange(value, result.startsWith("-"))) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }

    private boolean canExtendIntoRange(long value, boolean negative) {
        long low = value;
        long high = value;
        while (low >= Long.MIN_VALUE / 10 + 1 && high <= Long.MAX_VALUE / 10 - 1) {
            low = negative ? low * 10 - 9 : low * 10;
            high = negative ? high * 10 : high * 10 + 9;
            if (low <= max && high >= min) {
                return true;
            }
        }
        return false;
    }
}
