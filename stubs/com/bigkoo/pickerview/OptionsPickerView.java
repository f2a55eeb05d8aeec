// Stand-in for the Android-PickerView library (bigkoo, 3.x API): only the members this app calls;
// written from its callers. A plain dialog with one NumberPicker; text size, background and
// divider settings are accepted and not applied.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/** Picks one entry of a list; the listener gets its index (options2 and 3 are always 0). */
public class OptionsPickerView<T> {
    private final NumberPicker picker;
    private final AlertDialog dialog;
    private final boolean cyclic;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(final Builder b) {
        picker = new NumberPicker(b.context);
        LinearLayout row = new LinearLayout(b.context);
        row.setGravity(Gravity.CENTER);
        row.addView(picker);
        if (!TextUtils.isEmpty(b.label)) {
            TextView label = new TextView(b.context);
            label.setText(b.label);
            row.addView(label);
        }
        dialog = new AlertDialog.Builder(b.context).setTitle(b.titleText).setView(row)
                .setNegativeButton(b.cancelText != null ? b.cancelText : b.context.getString(android.R.string.cancel), null)
                .setPositiveButton(b.submitText != null ? b.submitText : b.context.getString(android.R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                b.listener.onOptionsSelect(picker.getValue(), 0, 0, null);
                            }
                        }).create();
        cyclic = b.cyclic;
    }

    public void setPicker(List<T> items) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setWrapSelectorWheel(cyclic);
    }

    public void setSelectOptions(int option1) {
        picker.setValue(option1);
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String label, cancelText, submitText, titleText;
        private boolean cyclic;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Only the first label is kept and shown as plain text beside the single wheel; the
         * library sets one label per wheel.
         */
        public Builder setLabels(String label1, String label2, String label3) {
            label = label1;
            return this;
        }

        /**
         * Ignored here, so the label always stays fixed beside the wheel; in the library, false
         * puts the label on every item instead of only the selected one.
         */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /**
         * Only cyclic1 is used; the library sets wrapping separately for each of the three wheels.
         */
        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic = cyclic1;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public Builder setBackgroundId(int color) {
            return this;
        }

        public Builder setDividerColor(int color) {
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
