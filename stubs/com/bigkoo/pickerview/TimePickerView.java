// Stand-in for the Android-PickerView library (bigkoo, 3.x API): only the members this app calls;
// written from its callers. A plain dialog of NumberPickers; text sizes, colours, background and
// divider settings are accepted and not applied.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/** Picks a date and/or time; the fields shown are those setType turns on. */
public class TimePickerView {
    /** year, month, day, hour, minute, second: the order of setType and setLabel. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final AlertDialog dialog;

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private TimePickerView(final Builder b) {
        final Calendar date = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        // Only the year wheel takes the range's bounds; month and day always span 1 to 12 and 1 to
        // 31, whereas the library narrows them at the boundary years and fits the day count to
        // each month.
        int[] min = {b.startDate == null ? 1900 : b.startDate.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {b.endDate == null ? 2100 : b.endDate.get(Calendar.YEAR), 12, 31, 23, 59, 59};
        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (!b.type[i]) {
                continue;
            }
            NumberPicker p = new NumberPicker(b.context);
            p.setMinValue(min[i]);
            p.setMaxValue(max[i]);
            p.setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0));
            p.setWrapSelectorWheel(b.cyclic);
            row.addView(p);
            pickers[i] = p;
            if (!TextUtils.isEmpty(b.labels[i])) {
                TextView label = new TextView(b.context);
                label.setText(b.labels[i]);
                row.addView(label);
            }
        }
        dialog = new AlertDialog.Builder(b.context).setTitle(b.titleText).setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        b.listener.onTimeSelect(selected(b, date).getTime(), null);
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
    }

    /** The picked fields over date (hidden fields keep date's), day cut to the month, kept in range. */
    private Calendar selected(Builder b, Calendar date) {
        Calendar c = (Calendar) date.clone();
        int day = pickers[2] != null ? pickers[2].getValue() : c.get(Calendar.DAY_OF_MONTH);
        c.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < 6; i++) {
            if (i != 2 && pickers[i] != null) {
                c.set(FIELDS[i], pickers[i].getValue() - (i == 1 ? 1 : 0));
            }
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // An out-of-range pick is not blocked on the wheels; it is swapped for the bound itself on
        // submit.
        if (b.startDate != null && c.before(b.startDate)) {
            return b.startDate;
        }
        if (b.endDate != null && c.after(b.endDate)) {
            return b.endDate;
        }
        return c;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = new String[6];
        private Calendar date, startDate, endDate;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private String titleText;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * Ignored: labels here are fixed text beside their wheel, whereas the library can show
         * them on every item.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        public Builder setTextColorCenter(int color) {
            return this;
        }

        public Builder setContentSize(int size) {
            return this;
        }

        public Builder setTitleSize(int size) {
            return this;
        }

        public Builder setSubCalSize(int size) {
            return this;
        }

        public Builder setBackgroundId(int color) {
            return this;
        }

        /**
         * Ignored: the stub always shows an AlertDialog, whereas the library adds its view to this
         * group.
         */
        public Builder setDecorView(ViewGroup decorView) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
