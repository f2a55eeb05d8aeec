/*
 * A countdown tied to one button: each tick disables the button and shows the seconds left in hint
 * colors. onFinish restores the request text, clickability, background and color. The caller
 * passes the total time and the tick interval, then must call start(); the activity supplies the
 * strings, drawables and colors.
 */
package cn.bralevik.com.myapplication.custome.otheruse;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.widget.Button;

import cn.bralevik.com.myapplication.R;

import java.io.Serializable;

public class TimeCountUtil extends CountDownTimer implements Serializable {
//    倒计时统一类

    private Button btn;//按钮
    private Activity mActivity;

    public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button btn){
        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        this.mActivity = activity;
        this.btn = btn;
    }

    @Override
    public void onFinish() {//计时完毕时触发
        btn.setText(mActivity.getResources().getString(R.string.get_ensure_number));
        btn.setClickable(true);
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.get_number_ok));
        btn.setTextColor(mActivity.getResources().getColor(R.color.colorbackground));
    }
    @Override
    public void onTick(long millisUntilFinished){//计时过程显示
        // This is set again on every tick, so clicks are ignored until onFinish makes the button
        // clickable.
        btn.setClickable(false);
        // Integer division drops the remainder, so 4500 ms left shows as 4 followed by the
        // resource suffix.
        btn.setText(millisUntilFinished /1000 +mActivity.getResources().getString(R.string.seconds_later_to_get));
        btn.setBackground(mActivity.getResources().getDrawable(R.drawable.get_number_un));
        btn.setTextColor(mActivity.getResources().getColor(R.color.colorHint));

        SpannableString spannableString = new SpannableString(btn.getText().toString());
        btn.setText(spannableString);
    }
}
