/*
 * Static factories for a progress spinner, date and time pickers, an error alert and a two-button
 * alert, each tied to the Context passed in. Callers must call show() on whatever a build* method
 * returns, while showErrorDialog builds and shows its alert in one step. No method keeps state
 * between calls.
 */
package com.renrivan.kickon.toolbox;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

/**
 * Builds the app's standard dialogs. The build* methods return the dialog unshown.
 */
public class WindowUtils {

    public static Dialog buildProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Indeterminate mode spins without a value, because no progress is ever reported to this
        // dialog.
        dialog.setIndeterminate(true);
        dialog.setMessage("Please wait...");
        return dialog;
    }

    /**
     * Opens on the calendar's date.
     */
    public static Dialog buildDateSelectionDialog(Context context, Calendar calendar,
                                                  DatePickerDialog.OnDateSetListener listener) {
        // Calendar.MONTH is zero-based, the same base the picker takes, so the month passes
        // through unchanged and the listener receives it zero-based too.
        return new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Opens on the calendar's time, in 12-hour form.
     */
    public static Dialog buildTimeSelectionDialog(Context context, Calendar calendar,
                                                  TimePickerDialog.OnTimeSetListener listener) {
        // HOUR_OF_DAY gives 0 to 23, which the picker takes in either display mode; false picks
        // 12-hour display, so 14:30 appears as 2:30 PM.
        return new TimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false);
    }

    public static void showErrorDialog(Context context, String message) {
        // The OK button has no listener, so tapping it only dismisses the alert.
        new AlertDialog.Builder(context)
                .setTitle("Error")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static Dialog buildGenericDialog(Context context, String title, String message,
                                            String negativeText, DialogInterface.OnClickListener negativeListener,
                                            String positiveText, DialogInterface.OnClickListener positiveListener) {
        // Either listener may be null, in which case that button just dismisses. The dialog is
        // created here but shown by the caller.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(negativeText, negativeListener)
                .setPositiveButton(positiveText, positiveListener)
                .create();
    }
}
