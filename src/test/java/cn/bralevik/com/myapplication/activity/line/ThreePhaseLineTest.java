/*
 * Exercises the three-phase detail screens Edit3PLineActivity, Edit3PhLineActivity and
 * Edit3PsLineActivity, and the Line3PSet settings screen they open. row builds the Intent a
 * device's line row would send: it GETs device D2, takes its first line, overrides chosen keys and
 * passes the result as a ControlDao line bean. open starts a screen, lets 100 ms of looper time
 * pass and waits until a given view has text. settings then taps "more", pauses the detail screen
 * and starts Line3PSet from the captured Intent. After each action, storedLine reads L4 back so
 * the screen's text can be compared with what the server holds.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.ControlDao;
import standin.StandIn;

/** The three-phase line screens (Edit3PLine, Edit3PhLine, Edit3PsLine, Line3PSet) against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class ThreePhaseLineTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Every test sends authenticated requests, so the login runs before each one, and closeAll
     * runs after each.
     */
    @Before
    public void login() throws IOException {
        StandIn.login();
    }

    /** The stand-in's three-phase line L4 of device D2, as the detail screens read it. */
    private static JsonObject storedLine() throws IOException {
        // Tests read Status, Enabled, Enable_Leak, Err_LeakValue and Max from this Data object to
        // confirm what a screen sent.
        return StandIn.call("GET", "/api/v2/devices/D2/lines/L4/3", null).getAsJsonObject("Data");
    }

    /** The Intent ControlActivity's line row starts a three-phase screen with, for L4 with the given keys replaced. */
    private static Intent row(Class<?> screen, boolean online, String... kv) throws IOException {
        // Uses element 0 of D2's Lines array, so every test built on row depends on L4 being that
        // first line.
        JsonObject l = StandIn.call("GET", "/api/v2/devices/D2", null).getAsJsonObject("Data")
                .getAsJsonArray("Lines").get(0).getAsJsonObject();
        // kv is read in key-value pairs: ("Model", "3P_H") replaces Model with 3P_H, and a kv of
        // odd length throws at kv[i + 1].
        for (int i = 0; i < kv.length; i += 2) {
            l.addProperty(kv[i], kv[i + 1]);
        }
        // Gson turns the edited JSON into the bean sent as "controlDao", so an override reaches
        // the screen only through a field of LinesBean.
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("deviceLan", "WIFI")
                .putExtra("controllerID", "C1002").putExtra("DeviceID", "D2").putExtra("isDeviceOnline", online)
                .putExtra("isAdmin", true).putExtra("boot_Version", "1.0")
                .putExtra("controlDao", new Gson().fromJson(l, ControlDao.DataBean.LinesBean.class));
    }

    /** Starts the screen, lets its delayed data block inflate and waits until the view `shown` has text. */
    private static <T extends Activity> T open(Class<T> screen, Intent intent, int shown) {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        // The data block inflates after a delay, so looper time passes first; waiting for text in
        // `shown` then also covers the network reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIn.await(() -> text(a, shown).length() > 0);
        return a;
    }

    /** Line3PSet as the detail screen's "more" button starts it once the line's detail is in. */
    private static Line3PSet settings(Class<? extends Activity> screen, String... kv) throws IOException {
        // Edit3PsLineActivity is waited on through tv_a_volatge, and the other screens through
        // tv_three_line_power_factor.
        Activity a = open(screen, row(screen, true, kv),
                screen == Edit3PsLineActivity.class ? R.id.tv_a_volatge : R.id.tv_three_line_power_factor);
        a.findViewById(R.id.iv_edit_3pline_more).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Line3PSet.class.getName(), next.getComponent().getClassName());
        // Pausing the detail screen before building the next one copies the order Android follows
        // when one activity covers another.
        StandIn.pause(a);
        return Robolectric.buildActivity(Line3PSet.class, next).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void awaitToast(String text) {
        StandIn.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void threePLineShowsTheStandInsReadings() throws IOException {
        Edit3PLineActivity a = open(Edit3PLineActivity.class, row(Edit3PLineActivity.class, true), R.id.tv_three_line_voltage_a);
        String v = a.getString(R.string.version_name);
        // This screen prints readings with one decimal and adds a unit string, so 380 V shows as
        // "380.0" followed by version_name.
        assertEquals("380.0" + v, text(a, R.id.tv_three_line_voltage_a));
        assertEquals("381.0" + v, text(a, R.id.tv_three_line_voltage_b));
        assertEquals("379.0" + v, text(a, R.id.tv_three_line_voltage_c));
        assertEquals("8.0" + a.getString(R.string.current_unit), text(a, R.id.tv_three_line_current_b));
        assertEquals("5280.0" + a.getString(R.string.power_unit_later), text(a, R.id.tv_three_line_power_count));
        assertEquals("37.0" + a.getString(R.string.temperature_unit), text(a, R.id.tv_three_line_temp3));
        // An inlet temperature with no reading shows as "--" followed by the unit.
        assertEquals("--" + a.getString(R.string.temperature_unit), text(a, R.id.tv_three_line_temp1_in));
        assertEquals("3" + a.getString(R.string.leakage_unit), text(a, R.id.tv_three_line_leakage));
        assertEquals("12.5kWh", text(a, R.id.tv_three_line_use_count));
        assertEquals("Motor", text(a, R.id.tv_edit_3pline_title));
        assertEquals(a.getString(R.string.line_3p_state_open), text(a, R.id.tv_three_line_switch_status));
    }

    @Test
    public void threePhLineShowsTheStandInsReadings() throws IOException {
        Edit3PhLineActivity a = open(Edit3PhLineActivity.class, row(Edit3PhLineActivity.class, true, "Model", "3P_H"),
                R.id.tv_three_line_voltage_a);
        assertEquals("380.0" + a.getString(R.string.version_name), text(a, R.id.tv_three_line_voltage_a));
        assertEquals("8.0" + a.getString(R.string.current_unit), text(a, R.id.tv_three_line_current_c));
        assertEquals("35.0" + a.getString(R.string.temperature_unit), text(a, R.id.tv_three_line_temp2));
        assertEquals("3" + a.getString(R.string.leakage_unit), text(a, R.id.tv_three_line_leakage));
        assertEquals("类型:3P_H", text(a, R.id.tv_3plineModel));
        assertEquals("Motor", text(a, R.id.tv_edit_3phline_title));
    }

    @Test
    public void threePsLineShowsTheStandInsReadings() throws IOException {
        Edit3PsLineActivity a = open(Edit3PsLineActivity.class, row(Edit3PsLineActivity.class, true, "Model", "3PN_S_T"),
                R.id.tv_a_volatge);
        // Edit3PsLineActivity prints two decimals, so the same B-phase voltage reads "381.00" here
        // and "381.0" on Edit3PLineActivity.
        assertEquals("381.00" + a.getString(R.string.version_name), text(a, R.id.tv_b_voltage));
        assertEquals("8.00" + a.getString(R.string.current_unit), text(a, R.id.tv_a_curent));
        assertEquals("5280.00" + a.getString(R.string.power_unit_later), text(a, R.id.tv_edit_line_3p_power));
        assertEquals("36.00" + a.getString(R.string.temperature_unit), text(a, R.id.tv_edit_line_3p_tempA));
        assertEquals("3.00" + a.getString(R.string.leakage_unit), text(a, R.id.tv_edit_line_3p_leakage));
        assertEquals("12.5kWh", text(a, R.id.tv_edit_line_3p_energy));
    }

    @Test
    public void aLineFoundBySearchOpensOnTheThreePsScreenAndItsSettings() {
        // the extras SearchLineActivity passes (it has no line bean)
        Intent search = new Intent(RuntimeEnvironment.getApplication(), Edit3PsLineActivity.class).putExtra("Tag", 1)
                .putExtra("controllerID", "C1002").putExtra("DeviceID", "D2").putExtra("LineID", "L4").putExtra("LineNo", 1)
                .putExtra("Model", "3PN_S").putExtra("isDeviceOnline", true).putExtra("lineName", "Motor").putExtra("isLeakage", "1")
                .putExtra("In", 63.0).putExtra("lineVersion", "2").putExtra("deviceLan", "WIFI");
        // With no line bean, the screen builds its state from these extras and its own request.
        // The In extra of 63.0 reaches Line3PSet and shows there as "63.00".
        Edit3PsLineActivity a = open(Edit3PsLineActivity.class, search, R.id.tv_a_volatge);
        assertEquals("380.00" + a.getString(R.string.version_name), text(a, R.id.tv_a_volatge));
        assertEquals(a.getString(R.string.line_3p_state_open), text(a, R.id.tv_line_switch_state));
        a.findViewById(R.id.iv_edit_3pline_more).performClick();
        StandIn.pause(a);
        Line3PSet set = Robolectric.buildActivity(Line3PSet.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("63.00", text(set, R.id.tv_edit_line_max_3p_current_in));
    }

    @Test
    public void theDetailFollowsTheLineOnItsSixSecondTimer() throws IOException {
        Edit3PLineActivity a = open(Edit3PLineActivity.class, row(Edit3PLineActivity.class, true), R.id.tv_three_line_voltage_a);
        // Switching L4 off through the status API changes the line outside the screen. After 6.2 s
        // of looper time, just past the 6-second refresh, the screen must show it closed with 0.0
        // A of current.
        StandIn.call("PUT", "/api/v2/status/C1002", "{\"ControllerID\":\"C1002\",\"Lines\":[{\"LineNo\":1,\"Status\":0}]}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6200));
        StandIn.await(() -> a.getString(R.string.line_3p_state_close).equals(text(a, R.id.tv_three_line_switch_status)));
        assertEquals("0.0" + a.getString(R.string.current_unit), text(a, R.id.tv_three_line_current_a));
        StandIn.call("PUT", "/api/v2/status/C1002", "{\"ControllerID\":\"C1002\",\"Lines\":[{\"LineNo\":1,\"Status\":1}]}");
    }

    @Test
    public void eachThreePhaseScreenSwitchesTheLineOffAndOn() throws IOException {
        switchOffAndOn(open(Edit3PLineActivity.class, row(Edit3PLineActivity.class, true), R.id.tv_three_line_voltage_a),
                R.id.iv_three_line_switch, R.id.tv_three_line_switch_status);
        switchOffAndOn(open(Edit3PhLineActivity.class, row(Edit3PhLineActivity.class, true, "Model", "3P_H"),
                R.id.tv_three_line_voltage_a), R.id.iv_three_line_switch, R.id.tv_three_line_switch_status);
        switchOffAndOn(open(Edit3PsLineActivity.class, row(Edit3PsLineActivity.class, true, "Model", "3PN_S"),
                R.id.tv_a_volatge), R.id.iv_line_3p_switch, R.id.tv_line_switch_state);
    }

    /** Taps the switch twice: the stand-in holds the line off, then on, and the screen says so each time. */
    private static void switchOffAndOn(Activity a, int button, int state) throws IOException {
        // L4 starts on, so the first tap must switch it to 0 and the second back to 1. Each time,
        // the label changes and the stored Status must then equal want.
        for (int want : new int[] {0, 1}) {
            String shown = a.getString(want == 1 ? R.string.line_3p_state_open : R.string.line_3p_state_close);
            a.findViewById(button).performClick();
            StandIn.await(() -> shown.equals(text(a, state)));
            assertEquals(want, storedLine().get("Status").getAsInt());
        }
        // Going back after switching must finish the screen with result code 102.
        a.onBackPressed();
        assertEquals(102, shadowOf(a).getResultCode());
    }

    @Test
    public void line3PSetLocksAndUnlocksTheLine() throws IOException {
        Line3PSet set = settings(Edit3PLineActivity.class);
        View lock = set.findViewById(R.id.iv_lock_line_3p_switch);
        // The lock starts unselected with Enabled at "0". Each tap flips both the view's selected
        // state and the stored flag, and going back gives result code 100.
        assertFalse(lock.isSelected());
        lock.performClick();
        StandIn.await(lock::isSelected);
        assertEquals("1", storedLine().get("Enabled").getAsString());
        lock.performClick();
        StandIn.await(() -> !lock.isSelected());
        assertEquals("0", storedLine().get("Enabled").getAsString());
        set.onBackPressed();
        assertEquals(100, shadowOf(set).getResultCode());
    }

    @Test
    public void line3PSetTurnsLeakageProtectionOffAndOn() throws IOException {
        // Setting isLeakage to "2" makes the leakage row visible and starts the protection switch
        // selected, matching Enable_Leak 1.
        Line3PSet set = settings(Edit3PLineActivity.class, "isLeakage", "2");
        View protection = set.findViewById(R.id.iv_3p_leakage_switch);
        assertEquals(View.VISIBLE, set.findViewById(R.id.re_3p_leakage).getVisibility());
        assertTrue(protection.isSelected());
        protection.performClick();
        StandIn.await(() -> !protection.isSelected());
        assertEquals(set.getString(R.string.disabled), text(set, R.id.tv_line_leakage_action_value));
        assertEquals(0, storedLine().get("Enable_Leak").getAsInt());
        protection.performClick();
        StandIn.await(protection::isSelected);
        assertEquals(1, storedLine().get("Enable_Leak").getAsInt());
        assertEquals(View.VISIBLE, set.findViewById(R.id.tv_line_leakage_action_value_unit).getVisibility());
        // the on/off request leaves the trip value: the settings show it again and pass it to its own screen
        assertEquals(100, storedLine().get("Err_LeakValue").getAsInt());
        assertEquals("100", text(set, R.id.tv_line_leakage_action_value));
        set.findViewById(R.id.re_leakage_action_value).performClick();
        assertEquals("100", shadowOf(set).getNextStartedActivity().getStringExtra("err_leakage"));
    }

    @Test
    public void line3PSetPassesTheLineToTheCurrentAndVoltageScreensAndShowsTheirAnswers() throws IOException {
        Line3PSet set = settings(Edit3PLineActivity.class);
        // Line3PSet shows the stored Max of 40 with two decimals. After the current screen saves,
        // the label reads "25" with no decimals, and the stored Max is 25.
        assertEquals("40.00", text(set, R.id.tv_edit_line_max_3p_current));
        set.findViewById(R.id.rl_edit_line_max_3p_current).performClick();
        Intent toCurrent = shadowOf(set).getNextStartedActivity();
        StandIn.pause(set);
        SetCurrentActivity current = Robolectric.buildActivity(SetCurrentActivity.class, toCurrent).setup().get();
        // Picks the third current row, ticks the confirmation box, taps OK and accepts the dialog;
        // the test expects this choice to store 25.
        current.findViewById(R.id.rl_set_current3).performClick();
        current.findViewById(R.id.cb_set_current_sure).performClick();
        current.findViewById(R.id.btn_set_power_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        LineSettingsTest.awaitFinish(current);
        // The two activities were built separately, so the current screen's result code and Intent
        // are handed to Line3PSet by hand before it resumes.
        shadowOf(set).receiveResult(toCurrent, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        StandIn.pause(current);
        StandIn.resume(set);
        assertEquals("25", text(set, R.id.tv_edit_line_max_3p_current));
        assertEquals(25, storedLine().get("Max").getAsInt());
        assertEquals("180.00-260.00", text(set, R.id.tv_voltage_3p_show_text));
        set.findViewById(R.id.rl_edit_3p_line_vol).performClick();
        Intent voltage = shadowOf(set).getNextStartedActivity();
        assertEquals(SetVoltageActivity.class.getName(), voltage.getComponent().getClassName());
        // The shown range 180.00-260.00 is passed on with "over" as the int 260. The reply carries
        // under and over as the strings "170" and "250", which show as "170.00-250.00".
        assertEquals(260, voltage.getIntExtra("over", 0));
        shadowOf(set).receiveResult(voltage, 1, new Intent().putExtra("under", "170").putExtra("over", "250"));
        assertEquals("170.00-250.00", text(set, R.id.tv_voltage_3p_show_text));
        set.onBackPressed();
        assertEquals(100, shadowOf(set).getResultCode());
    }

    // ---- rules and error paths ----

    @Test
    public void theModelDecidesWhichRowsTheScreensShow() throws IOException {
        Edit3PLineActivity p = open(Edit3PLineActivity.class, row(Edit3PLineActivity.class, true), R.id.tv_three_line_voltage_a);
        // The model picks the rows shown. The default model shows the fourth temperature row, and
        // 3P_N_H hides it along with the second inlet row. 3PN_S_T shows temperatures, and 3P_S
        // hides both temperatures and leakage.
        assertEquals(View.VISIBLE, p.findViewById(R.id.re_temp_4).getVisibility());
        Edit3PLineActivity nh = open(Edit3PLineActivity.class, row(Edit3PLineActivity.class, true, "Model", "3P_N_H"),
                R.id.tv_three_line_voltage_a);
        assertEquals(View.GONE, nh.findViewById(R.id.re_temp_4).getVisibility());
        assertEquals(View.GONE, nh.findViewById(R.id.re_temp_2_in).getVisibility());
        Edit3PsLineActivity st = open(Edit3PsLineActivity.class, row(Edit3PsLineActivity.class, true, "Model", "3PN_S_T"),
                R.id.tv_a_volatge);
        assertEquals(View.VISIBLE, st.findViewById(R.id.li_temperature).getVisibility());
        Edit3PsLineActivity s = open(Edit3PsLineActivity.class, row(Edit3PsLineActivity.class, true, "Model", "3P_S"),
                R.id.tv_a_volatge);
        assertEquals(View.GONE, s.findViewById(R.id.li_temperature).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.ll_line_leakage).getVisibility());
        // For 3PN_S_T4 with isLeakage "2", Line3PSet gives the current row its own label, hides
        // the leakage value row and disables the action-value row.
        Line3PSet t4 = settings(Edit3PsLineActivity.class, "Model", "3PN_S_T4", "isLeakage", "2");
        assertEquals("整定电流", text(t4, R.id.tv_line_3p_current));
        assertEquals(View.GONE, t4.findViewById(R.id.re_leakage_value).getVisibility());
        assertFalse(t4.findViewById(R.id.re_leakage_action_value).isEnabled());
        // With isLeakage "1" the action-value row is hidden and the current_in row starts nothing.
        // Under 3P_N_H the same row opens SetCurrentActivity.
        Line3PSet leak1 = settings(Edit3PLineActivity.class, "isLeakage", "1");
        assertEquals(View.GONE, leak1.findViewById(R.id.re_leakage_action_value).getVisibility());
        leak1.findViewById(R.id.rl_edit_line_3p_current_in).performClick();
        assertNull(shadowOf(leak1).getNextStartedActivity());
        Line3PSet h = settings(Edit3PLineActivity.class, "Model", "3P_N_H");
        h.findViewById(R.id.rl_edit_line_3p_current_in).performClick();
        assertEquals(SetCurrentActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anOfflineDeviceShowsPlaceholdersAndIsNotSwitched() throws IOException {
        Edit3PLineActivity a = open(Edit3PLineActivity.class, row(Edit3PLineActivity.class, false), R.id.tv_three_line_voltage_a);
        // When the device is offline, readings show the default_number placeholder, and a switch
        // tap brings the offline dialog while the stored Status stays 1.
        assertEquals(a.getString(R.string.default_number) + a.getString(R.string.version_name), text(a, R.id.tv_three_line_voltage_a));
        assertEquals(a.getString(R.string.离线), text(a, R.id.tv_three_line_status));
        a.findViewById(R.id.iv_three_line_switch).performClick();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals(a.getString(R.string.device_offline), msg.getText().toString());
        assertEquals(1, storedLine().get("Status").getAsInt());
    }

    @Test
    public void refusedRequestsLeaveTheLineAndSayWhy() throws IOException {
        // C9999 makes the switch request fail. The screen toasts change_failure, keeps the open
        // label, and the stored Status stays 1.
        Intent unknownController = row(Edit3PLineActivity.class, true).putExtra("controllerID", "C9999");
        Edit3PLineActivity a = open(Edit3PLineActivity.class, unknownController, R.id.tv_three_line_voltage_a);
        a.findViewById(R.id.iv_three_line_switch).performClick();
        awaitToast(a.getString(R.string.change_failure));
        assertEquals(a.getString(R.string.line_3p_state_open), text(a, R.id.tv_three_line_switch_status));
        assertEquals(1, storedLine().get("Status").getAsInt());

        // With L999 the detail read fails, so open, which waits for text, is not used. The test
        // waits for the unable_get_line_message toast instead.
        Edit3PLineActivity gone = Robolectric.buildActivity(Edit3PLineActivity.class,
                row(Edit3PLineActivity.class, true, "LineID", "L999")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        awaitToast(gone.getString(R.string.unable_get_line_message));
        gone.findViewById(R.id.iv_edit_3pline_more).performClick();
        StandIn.pause(gone);
        Line3PSet set = Robolectric.buildActivity(Line3PSet.class, shadowOf(gone).getNextStartedActivity()).setup().get();
        // A lock request for the line that failed to load ends in the lock_line_fault toast, and
        // the lock stays unselected.
        set.findViewById(R.id.iv_lock_line_3p_switch).performClick();
        awaitToast(set.getString(R.string.lock_line_fault));
        assertFalse(set.findViewById(R.id.iv_lock_line_3p_switch).isSelected());

        StandIn.pause(set);
        // A copy of the same Intent with isAdmin false is refused without a request, so the
        // not_device_admin toast is checked at once.
        Line3PSet notAdmin = Robolectric.buildActivity(Line3PSet.class,
                new Intent(set.getIntent()).putExtra("isAdmin", false)).setup().get();
        notAdmin.findViewById(R.id.iv_lock_line_3p_switch).performClick();
        assertEquals(set.getString(R.string.not_device_admin), ShadowToast.getTextOfLatestToast());
    }
}
