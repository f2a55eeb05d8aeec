/*
 * Saves each line setting through its screen and checks both the result handed back and, through
 * StandIn, what the stored line now holds. The static helpers are shared with the rules test:
 * intent builds extras from key/value pairs, awaitFinish pumps the main looper until a screen
 * finishes, line fetches a record, type sets a field and find searches a view tree for the first
 * view of a class. Screens that start other screens are chained by hand: the test takes the
 * started Intent from Robolectric, builds the next activity, and returns its result with
 * receiveResult, pausing and resuming screens through StandIn around each step.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.otheruse.BubbleSeekBar;
import standin.StandIn;

/** The line settings screens, each started as EditLineActivity starts it, through the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class LineSettingsTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    @Before
    public void login() throws Exception {
        StandIn.login();
    }

    /**
     * Arguments are read two at a time as key, then value; an odd count throws
     * ArrayIndexOutOfBoundsException. Integer, Double and Boolean are unboxed so the primitive
     * putExtra overloads store them; anything else is cast to String and throws ClassCastException
     * if it is not one. E.g. "In", 63d stores a double extra, not a String.
     */
    static Intent intent(Class<?> screen, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) {
            Object v = extras[k + 1];
            if (v instanceof Integer) {
                i.putExtra((String) extras[k], (int) (Integer) v);
            } else if (v instanceof Double) {
                i.putExtra((String) extras[k], (double) (Double) v);
            } else if (v instanceof Boolean) {
                i.putExtra((String) extras[k], (boolean) (Boolean) v);
            } else {
                i.putExtra((String) extras[k], (String) v);
            }
        }
        return i;
    }

    /** Runs the main looper (delayed messages too) until the screen closes. */
    static void awaitFinish(Activity a) {
        // Each poll advances the main looper by 100 ms so messages posted with a delay get run
        // before isFinishing is checked again.
        StandIn.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing();
        });
    }

    /**
     * Fetches the record anew on each call, so it reflects saves made earlier in the test.
     */
    static JsonObject line(String deviceID, String lineID) throws Exception {
        return StandIn.call("GET", "/api/v2/devices/" + deviceID + "/lines/" + lineID, null).getAsJsonObject("Data");
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Depth-first, returning the first view that is an instance of the class, the root included,
     * or null when none is.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void overCurrentAndItsTripDelayAreSaved() throws Exception {
        SetCurrentActivity current = Robolectric.buildActivity(SetCurrentActivity.class, intent(SetCurrentActivity.class,
                "deviceID", "D1", "lineID", "L1", "duration", "5", "current", "40", "isDeviceOnline", true,
                "model", "1PN_H", "lineName", "Lights", "In", 63d)).setup().get();

        // The trip-delay screen is started for a result, so its Intent is taken from the
        // for-result queue and reused below to route the result back.
        current.findViewById(R.id.ll_custome_set_current_time).performClick();
        Intent toDelay = shadowOf(current).getNextStartedActivityForResult().intent;
        StandIn.pause(current);
        SetCurrentDurationTimeActivity delay = Robolectric.buildActivity(SetCurrentDurationTimeActivity.class, toDelay).setup().get();
        delay.findViewById(R.id.rl_set_duration_time).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's first NumberPicker is set to 45.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(45);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the positive button so the delay screen can set its result and
        // finish.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delay.isFinishing());
        // Hands the delay screen's result code and Intent to the over-current screen as the
        // framework would; after resuming, it shows 45.
        shadowOf(current).receiveResult(toDelay, shadowOf(delay).getResultCode(), shadowOf(delay).getResultIntent());
        StandIn.pause(delay);
        StandIn.resume(current);
        assertEquals("45", ((TextView) current.findViewById(R.id.tv_max_curren_duration_time)).getText().toString());

        current.findViewById(R.id.tv_current_agreement).performClick();
        Intent toAgreement = shadowOf(current).getNextStartedActivity();
        assertEquals(CurrentAgreementActivity.class.getName(), toAgreement.getComponent().getClassName());
        StandIn.pause(current);
        // The agreement screen only has to open and close without error, so its whole lifecycle
        // runs at once.
        Robolectric.buildActivity(CurrentAgreementActivity.class, toAgreement).setup().pause().stop().destroy();
        StandIn.resume(current);

        // Choosing the third preset row is what gives the 25 checked below; the box must be
        // checked and the dialog confirmed before the request is sent.
        current.findViewById(R.id.rl_set_current3).performClick();
        current.findViewById(R.id.cb_set_current_sure).performClick();
        current.findViewById(R.id.btn_set_power_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        awaitFinish(current);

        assertEquals(Activity.RESULT_OK, shadowOf(current).getResultCode());
        assertEquals("25", shadowOf(current).getResultIntent().getStringExtra("newMaxPower"));
        // Both values are read from the stored line, so the delay set on the other screen must
        // reach the cloud too.
        assertEquals(25, line("D1", "L1").get("Max").getAsInt());
        assertEquals(45, line("D1", "L1").get("Duration").getAsInt());
    }

    @Test
    public void overAndUnderVoltageAreSaved() throws Exception {
        SetVoltageActivity a = Robolectric.buildActivity(SetVoltageActivity.class, intent(SetVoltageActivity.class,
                "deviceID", "D1", "lineID", "L2", "under", 180, "over", 260, "Model", "1PN_H", "lineVersion", 2)).setup().get();
        // The starting limits 180 and 260 are replaced by 165 and 275 before saving.
        type(a, R.id.et_voltage_under, "165");
        type(a, R.id.et_voltage_over, "275");
        a.findViewById(R.id.btn_set_voltage_save).performClick();
        awaitFinish(a);

        // This screen returns result code 1, not RESULT_OK (-1), with both limits as String
        // extras.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("165", shadowOf(a).getResultIntent().getStringExtra("under"));
        assertEquals("275", shadowOf(a).getResultIntent().getStringExtra("over"));
        assertEquals(165, line("D1", "L2").get("Under").getAsInt());
        assertEquals(275, line("D1", "L2").get("Over").getAsInt());
    }

    @Test
    public void leakageValueAndLeakageActionAreSaved() throws Exception {
        SetLeakageValueActivity value = Robolectric.buildActivity(SetLeakageValueActivity.class, intent(SetLeakageValueActivity.class,
                "deviceID", "D1", "lineID", "L3", "leakage", "30", "err_leakage", "100", "valueType", 0, "Enable_Leak", 1))
                .setup().get();
        type(value, R.id.et_leakage_value, "50");
        value.findViewById(R.id.btn_set_leakage_save).performClick();
        awaitFinish(value);
        assertEquals(1, shadowOf(value).getResultCode());
        // The warning value comes back as an int extra, unlike the String extras of the voltage
        // screen.
        assertEquals(50, shadowOf(value).getResultIntent().getIntExtra("value", 0));

        SetLeakageValueActivity action = Robolectric.buildActivity(SetLeakageValueActivity.class, intent(SetLeakageValueActivity.class,
                "deviceID", "D1", "lineID", "L3", "leakage", "50", "err_leakage", "100", "valueType", 1)).setup().get();
        // The action screen starts with the warning value 50 just saved and sets 120 above it; the
        // two saves land in LeakValue and Err_LeakValue.
        type(action, R.id.et_leakage_value, "120");
        action.findViewById(R.id.btn_set_leakage_save).performClick();
        awaitFinish(action);

        assertEquals(50, line("D1", "L3").get("LeakValue").getAsInt());
        assertEquals(120, line("D1", "L3").get("Err_LeakValue").getAsInt());
    }

    @Test
    public void temperatureThresholdIsReturnedFromTheSeekBar() {
        SetTempActivity a = Robolectric.buildActivity(SetTempActivity.class, intent(SetTempActivity.class, "temp", "70"))
                .setup().get();
        BubbleSeekBar bar = a.findViewById(R.id.seekBar_temp);
        assertEquals(70, bar.getProgress());
        long t = SystemClock.uptimeMillis();
        // Down and up at x equal to the bar's width, its right edge; the test expects this to move
        // the field from 70 to 90.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth(), 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth(), 1, 0));
        assertEquals("90", ((EditText) a.findViewById(R.id.et_temp)).getText().toString());

        // Saving sends no request: the screen finishes at once with RESULT_OK and the temperature
        // as a String extra.
        a.findViewById(R.id.btn_set_temp_save).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("90", shadowOf(a).getResultIntent().getStringExtra("temp"));
    }
}
