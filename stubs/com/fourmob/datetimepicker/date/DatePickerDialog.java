// Stand-in for datetimepicker (com.fourmob.datetimepicker, flavienlaurent), which the registry
// serves only as a support-library build: a DialogFragment in which the user picks a date, within
// the set year range, and the OnDateSetListener receives it (month counted from 0).
package com.fourmob.datetimepicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {
    private OnDateSetListener listener;
    /**
     * Nothing is kept in the fragment's saved state, so a recreated dialog loses its date and year
     * range, which the library saves and restores.
     */
    private int year, month, day;
    private int minYear = 1900, maxYear = 2100;
    private boolean vibrate = true;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        dialog.vibrate = vibrate;
        return dialog;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setYearRange(int minYear, int maxYear) {
        if (maxYear < minYear) {
            throw new IllegalArgumentException("Year end must be larger than year start");
        }
        this.minYear = minYear;
        this.maxYear = maxYear;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireContext(), (view, y, m, d) -> {
            if (vibrate) {
                // Feedback comes once, when the date is set, where the library vibrates on each
                // tap in its own picker.
                view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
            }
            year = y;
            month = m;
            day = d;
            if (listener != null) {
                listener.onDateSet(this, y, m, d);
            }
        }, year, month, day);
        Calendar min = Calendar.getInstance();
        min.set(minYear, Calendar.JANUARY, 1, 0, 0, 0);
        Calendar max = Calendar.getInstance();
        max.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        dialog.getDatePicker().setMinDate(min.getTimeInMillis());
        dialog.getDatePicker().setMaxDate(max.getTimeInMillis());
        return dialog;
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day);
    }
}
