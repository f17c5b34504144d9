/*
 * Builds a platform date picker that opens on the stored date and is bounded by minDate and
 * maxDate. newInstance fills that state through init and sets the listener, which
 * setOnDateSetListener can later replace; a picked date is forwarded only if a listener is present
 * when it is chosen.
 */
package dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker from a minimum to a maximum date (epoch milliseconds), opening on the given date; the chosen date
 * goes to the listener.
 */
public class DatePickerFragment extends DialogFragment {

    private long minDate;
    private long maxDate;
    /**
     * Must be non-null before the dialog is created, since Calendar.setTime reads it.
     */
    private Date date;
    private DatePickerDialog.OnDateSetListener listener;

    public static DatePickerFragment newInstance(long minDate, long maxDate, Date date,
                                                 DatePickerDialog.OnDateSetListener listener) {
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.init(minDate, maxDate, date);
        fragment.listener = listener;
        return fragment;
    }

    protected void init(long minDate, long maxDate, Date date) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.date = date;
    }

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Month is 0-based as in Calendar, so a March date opens on index 2 and the listener also
        // receives 2.
        DatePickerDialog dialog = new DatePickerDialog(requireActivity(), (view, year, month, day) -> {
            if (listener != null) {
                listener.onDateSet(view, year, month, day);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The bounds are epoch milliseconds applied to the picker itself, so days outside them
        // cannot be chosen.
        dialog.getDatePicker().setMinDate(minDate);
        dialog.getDatePicker().setMaxDate(maxDate);
        return dialog;
    }
}
