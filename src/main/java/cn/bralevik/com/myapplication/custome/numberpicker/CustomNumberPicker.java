/*
 * NumberPicker that restyles its inner text field as it is added: any EditText child gets 20sp
 * text in the app's text colour, other children stay as added.
 */
package cn.bralevik.com.myapplication.custome.numberpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import cn.bralevik.com.myapplication.R;

/**
 * 时间选择用的 NumberPicker：中间数字的字号和颜色统一为应用风格。
 */
public class CustomNumberPicker extends NumberPicker {

    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is styled only after super.addView has attached it.
        super.addView(child, index, params);
        if (child instanceof EditText) {
            ((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            ((EditText) child).setTextColor(getResources().getColor(R.color.colorNewText));
        }
    }
}
