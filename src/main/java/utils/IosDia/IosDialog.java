/*
 * Builds a bottom-anchored sheet dialog from a layout resource, then fills its item container with
 * one inflated row per SheetItem. The constructor wires the cancel row and places the window.
 * setSheetItems can be called more than once, since it clears earlier rows first. A click on a
 * non-title row dismisses the sheet and then passes that item's id to the listener.
 */
package utils.IosDia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;

import java.util.List;

/**
 * iOS 风格底部菜单: the items above a cancel row; a click dismisses and reports the item's id.
 */
public class IosDialog extends Dialog {
    /**
     * The container that setSheetItems refills; rows appear in list order.
     */
    private final LinearLayout content;

    /**
     * Each constant holds a colour string that Color.parseColor reads when a row is built.
     */
    public enum SheetItemColor {
        Gray("#8F8F8F");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public IosDialog(Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        setContentView(R.layout.ios_sheet_dialog);
        content = findViewById(R.id.ll_sheet_content);
        findViewById(R.id.txt_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Gravity and layout are set after setContentView, so the window sits at the bottom edge,
        // spans the full width, and takes its height from the rows.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setSheetItems(List<SheetItem> items, final OnSheetMyItemClickListner listener) {
        // Clearing first makes a second call replace the rows instead of appending to them.
        content.removeAllViews();
        for (final SheetItem item : items) {
            // Passing content as the parent with attachToRoot false gives the row layout params
            // suited to the container without adding it yet.
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_ios_sheet, content, false);
            row.setText(item.name);
            if (item.color != null) {
                row.setTextColor(Color.parseColor(item.color.color));
            }
            // Title rows get no listener, so tapping one neither dismisses the sheet nor reports
            // an id.
            if (!item.isTitle) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet is dismissed before the callback runs; listener must be
                        // non-null whenever any row is clickable.
                        dismiss();
                        listener.onClickItem(item.id);
                    }
                });
            }
            content.addView(row);
        }
    }
}
