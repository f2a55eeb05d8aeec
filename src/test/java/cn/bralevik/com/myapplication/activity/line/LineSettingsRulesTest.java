/*
 * Checks the rejections of the over-current, voltage and leakage settings screens. Each builder
 * starts a screen with fixed extras through LineSettingsTest.intent, and save types into a field,
 * presses its button and returns the latest toast. Most checks read the toast right after the
 * click, since the rule message is shown before any request. The last test uses line L404, for
 * which StandIn answers with an error, and checks each screen shows that message and stays open.
 */
package cn.bralevik.com.myapplication.activity.line;

import static cn.bralevik.com.myapplication.activity.line.LineSettingsTest.intent;
import static cn.bralevik.com.myapplication.activity.line.LineSettingsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.otheruse.BubbleSeekBar;
import standin.StandIn;
import utils.formatUtils.DialogUtil;

/** The value ranges, empty input and failed requests the line settings screens check for. */
@RunWith(RobolectricTestRunner.class)
public class LineSettingsRulesTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    @Before
    public void login() throws Exception {
        StandIn.login();
    }

    /**
     * Starts the over-current screen with a trip delay of 5, current 40 and the device online; the
     * model and the rated current In vary per case.
     */
    private static SetCurrentActivity current(String model, double in, String lineID) {
        return Robolectric.buildActivity(SetCurrentActivity.class, intent(SetCurrentActivity.class, "deviceID", "D1",
                "lineID", lineID, "duration", "5", "current", "40", "isDeviceOnline", true, "model", model, "In", in))
                .setup().get();
    }

    /**
     * Starts the voltage screen with under 165 and over 275; Model and lineVersion choose which
     * limits apply.
     */
    private static SetVoltageActivity voltage(String model, int lineVersion, String lineID) {
        return Robolectric.buildActivity(SetVoltageActivity.class, intent(SetVoltageActivity.class, "deviceID", "D1",
                "lineID", lineID, "under", 165, "over", 275, "Model", model, "lineVersion", lineVersion)).setup().get();
    }

    /**
     * err_leakage is fixed at 100; with valueType 0 the leakage extra is the warning value being
     * edited, with valueType 1 it is the warning value the action value must exceed.
     */
    private static SetLeakageValueActivity leakage(int valueType, String leakage, String lineID) {
        return Robolectric.buildActivity(SetLeakageValueActivity.class, intent(SetLeakageValueActivity.class, "deviceID", "D1",
                "lineID", lineID, "leakage", leakage, "err_leakage", "100", "valueType", valueType)).setup().get();
    }

    /** Types the text, presses the button and returns the toast shown. */
    private static String save(Activity a, int box, String text, int button) {
        type(a, box, text);
        a.findViewById(button).performClick();
        // Reads the toast straight after the click, so only messages shown synchronously are seen;
        // if none is shown, the previous toast is returned.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void overCurrentRejectsOutOfRangeOrUnagreedValues() {
        SetCurrentActivity a = current("1PN_H", 63, "L1");
        // Three rules in turn: 160 is out of range for In 63, 1e2 is not accepted as a current,
        // and 30 is refused while the agreement box is unchecked.
        assertEquals(a.getString(R.string.current_range), save(a, R.id.et_reset_max_power, "160", R.id.btn_set_power_ok));
        assertEquals(a.getString(R.string.please_input_correct_current), save(a, R.id.et_reset_max_power, "1e2", R.id.btn_set_power_ok));
        assertEquals(a.getString(R.string.obey_the_rule_of_current), save(a, R.id.et_reset_max_power, "30", R.id.btn_set_power_ok));

        SetCurrentActivity shell = current("3PN_S", 100, "L1");
        shell.findViewById(R.id.cb_set_current_sure).performClick();
        // With the box checked, the 3PN_S model with In 100 reports its range as text, from 40 up
        // to In written as a double.
        assertEquals("40~100.0", save(shell, R.id.et_reset_max_power, "30", R.id.btn_set_power_ok));
    }

    @Test
    public void voltageRangesFollowTheModel() {
        SetVoltageActivity a = voltage("1PN_H", 2, "L2");
        type(a, R.id.et_voltage_under, "300");
        // Typing 300 is expected to leave the seek bar at 170, not 300, while the field keeps the
        // typed text.
        assertEquals(170, ((BubbleSeekBar) a.findViewById(R.id.seekBar)).getProgress());
        assertEquals(a.getString(R.string.under_power_not_hign_3p), save(a, R.id.et_voltage_under, "300", R.id.btn_set_voltage_save));
        assertEquals(a.getString(R.string.under_power_not_empty), save(a, R.id.et_voltage_under, "", R.id.btn_set_voltage_save));

        // With the 3P_H model, lineVersion 301 and under set to 275, an over of 450 gets the 3P_H
        // over-voltage message.
        SetVoltageActivity threePhase = voltage("3P_H", 301, "L2");
        type(threePhase, R.id.et_voltage_under, "275");
        assertEquals(threePhase.getString(R.string.over_power_not_low_3p_h),
                save(threePhase, R.id.et_voltage_over, "450", R.id.btn_set_voltage_save));
    }

    @Test
    public void leakageValuesStayInRangeAndBelowTheAction() {
        SetLeakageValueActivity a = leakage(0, "400", "L3");
        // A starting value of 400 is expected to appear as 300 in the field.
        assertEquals("300", ((EditText) a.findViewById(R.id.et_leakage_value)).getText().toString());
        assertEquals(a.getString(R.string.leak_value_unable_empty), save(a, R.id.et_leakage_value, "", R.id.btn_set_leakage_save));
        // 3 is below the range and 400 above it; 100 is in range but equals err_leakage 100, and
        // equal counts as not below the action value.
        assertEquals(a.getString(R.string.leak_value_unable_lower), save(a, R.id.et_leakage_value, "3", R.id.btn_set_leakage_save));
        assertEquals(a.getString(R.string.leak_value_unable_higher), save(a, R.id.et_leakage_value, "400", R.id.btn_set_leakage_save));
        assertEquals(a.getString(R.string.waring_higher_than_action), save(a, R.id.et_leakage_value, "100", R.id.btn_set_leakage_save));

        // Here the leakage extra 30 is the warning value, so an action value of 30, equal to it,
        // is refused.
        SetLeakageValueActivity action = leakage(1, "30", "L3");
        assertEquals(action.getString(R.string.action_lower_than_waring),
                save(action, R.id.et_leakage_value, "30", R.id.btn_set_leakage_save));
    }

    @Test
    public void aFailedRequestShowsTheCloudsMessageAndStays() {
        // StandIn answers requests for L404 with an error, whose message the screen is expected to
        // show.
        SetVoltageActivity a = voltage("1PN_H", 2, "L404");
        // 160 passes the screen's own checks, so the request is sent.
        save(a, R.id.et_voltage_under, "160", R.id.btn_set_voltage_save);
        StandIn.await(() -> "line does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        // Clears old toasts so the next await cannot match the message left by the previous
        // screen.
        ShadowToast.reset();
        SetCurrentActivity c = current("1PN_H", 63, "L404");
        // Checking the box lets 30 pass and brings up a confirmation dialog; btn_pos confirms and
        // sends the request.
        c.findViewById(R.id.cb_set_current_sure).performClick();
        save(c, R.id.et_reset_max_power, "30", R.id.btn_set_power_ok);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        StandIn.await(() -> "line does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.isFinishing());

        ShadowToast.reset();
        SetLeakageValueActivity l = leakage(0, "30", "L404");
        save(l, R.id.et_leakage_value, "50", R.id.btn_set_leakage_save);
        StandIn.await(() -> "line does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must close on failure too.
        assertFalse(DialogUtil.isShow());
        assertFalse(l.isFinishing());
    }
}
