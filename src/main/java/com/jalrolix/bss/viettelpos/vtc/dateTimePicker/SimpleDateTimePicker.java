package com.jalrolix.bss.viettelpos.vtc.dateTimePicker;

import android.app.FragmentManager;

import java.util.Date;

/**
 * Builds and shows a DateTimePicker on the given FragmentManager.
 */
public class SimpleDateTimePicker {

    private final String title;
    private final Date initDate;
    private final DateTimePicker.OnDateTimeSetListener setListener;
    private final DateTimePicker.OnCancelListener cancelListener;
    private final FragmentManager fragmentManager;

    private SimpleDateTimePicker(String title, Date initDate, DateTimePicker.OnDateTimeSetListener setListener,
                                 DateTimePicker.OnCancelListener cancelListener, FragmentManager fragmentManager) {
        this.title = title;
        this.initDate = initDate;
        this.setListener = setListener;
        this.cancelListener = cancelListener;
        this.fragmentManager = fragmentManager;
    }

    public static SimpleDateTimePicker make(String title, Date initDate, DateTimePicker.OnDateTimeSetListener setListener,
                                            FragmentManager fragmentManager) {
        return new SimpleDateTimePicker(title, initDate, setListener, null, fragmentManager);
    }

    public static SimpleDateTimePicker make(String title, Date initDate, DateTimePicker.OnDateTimeSetListener setListener,
                                            DateTimePicker.OnCancelListener cancelListener, FragmentManager fragmentManager) {
        return new SimpleDateTimePicker(title, initDate, setListener, cancelListener, fragmentManager);
    }

    public void show() {
        show(null, null);
    }

    /** Shows the picker limited to [minDate, maxDate]; a null bound is open. */
    public void show(Date minDate, Date maxDate) {
        DateTimePicker.newInstance(title, initDate, minDate, maxDate, setListener, cancelListener)
                .show(fragmentManager, "DateTimePicker");
    }
}
