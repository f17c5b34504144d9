/*
 * A DatePickerFragment limited to minDate and maxDate and opened on the given date; a chosen date
 * is forwarded to an OnDateChangedListener.
 */
package com.banking.bankinglibrary.components;

import android.widget.DatePicker;

import java.util.Date;

import dialogs.DatePickerFragment;

/**
 * A date picker that tells the chosen date to a DatePicker.OnDateChangedListener.
 */
public class DatePickerDialog extends DatePickerFragment {

    private DatePicker.OnDateChangedListener listener;

    public static DatePickerDialog newInstance(long minDate, long maxDate, Date date,
                                               DatePicker.OnDateChangedListener listener) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.init(minDate, maxDate, date);
        dialog.listener = listener;
        // The lambda reads dialog.listener when a date is set, so setListener after newInstance
        // changes the target; with a null listener the choice is ignored, and the year, month and
        // day are passed on unchanged.
        dialog.setOnDateSetListener((view, year, month, day) -> {
            if (dialog.listener != null) {
                dialog.listener.onDateChanged(view, year, month, day);
            }
        });
        return dialog;
    }

    public void setListener(DatePicker.OnDateChangedListener listener) {
        this.listener = listener;
    }
}
