package com.jalrolix.bss.viettelpos.vtc.dateTimePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Dialog with a date and a 24-hour time picker. OK hands the chosen moment to the
 * OnDateTimeSetListener; Cancel calls the OnCancelListener when one is set.
 */
public class DateTimePicker extends DialogFragment {

    public interface OnDateTimeSetListener {
        void DateTimeSet(Date date);
    }

    public interface OnCancelListener {
        void OnCancel();
    }

    private OnDateTimeSetListener setListener;
    private OnCancelListener cancelListener;
    private String title;
    private Date initDate;
    private Date minDate;
    private Date maxDate;

    public static DateTimePicker newInstance(String title, Date initDate, Date minDate, Date maxDate,
                                             OnDateTimeSetListener setListener, OnCancelListener cancelListener) {
        DateTimePicker picker = new DateTimePicker();
        picker.setListener = setListener;
        picker.cancelListener = cancelListener;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putSerializable("initDate", initDate != null ? initDate : new Date());
        args.putSerializable("minDate", minDate);
        args.putSerializable("maxDate", maxDate);
        picker.setArguments(args);
        return picker;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
            initDate = (Date) args.getSerializable("initDate");
            minDate = (Date) args.getSerializable("minDate");
            maxDate = (Date) args.getSerializable("maxDate");
        }
        final Calendar cal = Calendar.getInstance();
        cal.setTime(initDate != null ? initDate : new Date());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
        if (minDate != null) {
            datePicker.setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            datePicker.setMaxDate(maxDate.getTime());
        }
        final TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(layout);
        return new AlertDialog.Builder(getActivity()).setTitle(title).setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                        if (setListener != null) {
                            setListener.DateTimeSet(picked.getTime());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cancelListener != null) {
                            cancelListener.OnCancel();
                        }
                    }
                }).create();
    }
}
