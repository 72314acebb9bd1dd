package com.jalrolix.bss.viettelpos.vtc.dateTimePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A picked date and time, shown as "dd/MM/yyyy HH:mm" (the form the screens parse back).
 */
public class DateTime {

    private final Date date;

    public DateTime(Date date) {
        this.date = date;
    }

    public String getDateString() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(date);
    }
}
