/*
 * Stand-in for the single-date-and-time-picker library's dialog
 * (com.github.florent37.singledateandtimepicker.dialog), which is not served by Maven Central.
 * Written from the app's callers only: it lets the user pick a date with the platform's date
 * picker and hands that date to the listener.
 */
package com.github.florent37.singledateandtimepicker.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker dialog; the chosen day keeps the current time of day.
 */
public class SingleDateAndTimePickerDialog {

    /**
     * Told the date the user picked.
     */
    public interface Listener {
        void onDateSelected(Date date);
    }

    private final Context context;
    private String title;
    private Listener listener;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.listener = builder.listener;
    }

    private void display() {
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                if (listener != null) {
                    listener.onDateSelected(calendar.getTime());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.show();
    }

    /**
     * Collects the dialog's settings; display() shows it. The look settings (colours, bottom
     * sheet, curved wheels, AM/PM) do not change the platform picker.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private Listener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder displayAmPm(boolean displayAmPm) {
            return this;
        }

        public Builder backgroundColor(int color) {
            return this;
        }

        public Builder mainColor(int color) {
            return this;
        }

        public Builder bottomSheet() {
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int color) {
            return this;
        }

        public Builder curved() {
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public void display() {
            new SingleDateAndTimePickerDialog(this).display();
        }
    }
}
