package com.jalrolix.bss.viettelpos.vtc.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is a whole number between min and max. A missing or
 * blank limit is no limit.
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
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
