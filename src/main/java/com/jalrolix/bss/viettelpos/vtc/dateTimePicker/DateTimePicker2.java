package com.jalrolix.bss.viettelpos.vtc.dateTimePicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Support-library date and 24-hour time picker. Arguments: "dialogTitle" (String) and "initDate"
 * (Date, the starting moment). OK hands the chosen moment to the listener.
 */
public class DateTimePicker2 extends DialogFragment {

    public interface OnDateTimeSetListener {
        void DateTimeSet(Date date);
    }

    private OnDateTimeSetListener listener;

    public void setOnDateTimeSetListener(OnDateTimeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        Date initDate = args != null ? (Date) args.getSerializable("initDate") : null;
        String title = args != null ? args.getString("dialogTitle") : null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(initDate != null ? initDate : new Date());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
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
                        if (listener != null) {
                            listener.DateTimeSet(picked.getTime());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
