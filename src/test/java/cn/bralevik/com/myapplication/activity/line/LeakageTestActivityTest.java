/*
 * Exercises LeakageTestActivity against StandIn: reading and saving the automatic test schedule,
 * starting a test whose result arrives over the screen's own MQTT client, and the messages for a
 * missing schedule and a line that is off. Before each test it logs in and stores the MQTT
 * credentials in the preferences the login returns; after each it closes everything StandIn
 * opened. open builds the screen with the extras it reads, and the pickers helpers walk a dialog's
 * view tree to collect its NumberPickers in layout order, so tests can set values without the
 * layout's ids. Each test ends the screen's lifecycle itself.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;
import utils.formatUtils.DialogUtil;

/** Leakage self-test: its schedule, a test run now with the result over MQTT, and the failures it shows. */
@RunWith(RobolectricTestRunner.class)
public class LeakageTestActivityTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    @Before
    public void setUp() throws IOException {
        // ControlActivity leaves the device's MQTT credentials in the preferences
        StandIn.login().edit().putString("productKey", "a1BrkOnePh").putString("deviceName", "BRK0001")
                .putString("deviceSecret", "secret").commit();
    }

    /** Started as EditLineActivity starts it. */
    private static ActivityController<LeakageTestActivity> open(String lineID, int lineState) {
        // The tests pass lineState 1 for a line that is on and 0 for one that is off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeakageTestActivity.class)
                .putExtra("deviceID", "D1").putExtra("lineID", lineID).putExtra("controllerID", "C1001")
                .putExtra("LineNo", 1).putExtra("lineState", lineState);
        return Robolectric.buildActivity(LeakageTestActivity.class, intent).setup();
    }

    /**
     * Depth-first walk that appends every NumberPicker in view order and does not descend into a
     * picker itself; it returns the same list so calls can chain.
     */
    private static List<NumberPicker> pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static List<NumberPicker> pickers(Dialog d) {
        // Starts at the window's decor view so pickers anywhere in the dialog are found; index 0
        // is the first in layout order.
        return pickers(d.getWindow().getDecorView(), new ArrayList<>());
    }

    private static String text(LeakageTestActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readsAndSavesTheSchedule() throws IOException {
        ActivityController<LeakageTestActivity> c = open("L2", 1);
        LeakageTestActivity a = c.get();
        // Waits for the schedule read to fill the time view before comparing it with the record.
        StandIn.await(() -> !text(a, R.id.tv_auto_leakage_test_time).isEmpty());
        JsonObject before = StandIn.call("GET", "/api/v2/line/detection/D1/L2", null).getAsJsonObject("Data");
        // Hour and minute are zero-padded to two digits around the divider string, so 7 and 5 read
        // 07 and 05.
        assertEquals(String.format("%02d%s%02d", before.get("Hour").getAsInt(), a.getString(R.string.divider),
                before.get("Minute").getAsInt()), text(a, R.id.tv_auto_leakage_test_time));

        // The switch click sends its request at once; the loading dialog closing marks that
        // request done.
        a.findViewById(R.id.btn_auto_leakage_switch).performClick();
        StandIn.await(() -> !DialogUtil.isShow());
        a.findViewById(R.id.rl_auto_test_date).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // The date dialog's first picker is set to day 15.
        pickers(date).get(0).setValue(15);
        date.findViewById(R.id.tv_dialog_ok).performClick();
        StandIn.await(() -> text(a, R.id.tv_auto_leakage_test_date).contains("15"));
        a.findViewById(R.id.rl_auto_test_time).performClick();
        AlertDialog time = (AlertDialog) ShadowDialog.getLatestDialog();
        // In the time dialog the first picker is the hour and the second the minute.
        pickers(time).get(0).setValue(7);
        pickers(time).get(1).setValue(30);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> !DialogUtil.isShow());

        assertEquals("07" + a.getString(R.string.divider) + "30", text(a, R.id.tv_auto_leakage_test_time));
        JsonObject saved = StandIn.call("GET", "/api/v2/line/detection/D1/L2", null).getAsJsonObject("Data");
        // The click is expected to have inverted Enable, whichever value the schedule held before.
        assertEquals(!before.get("Enable").getAsBoolean(), saved.get("Enable").getAsBoolean());
        assertEquals(15, saved.get("Date").getAsInt());
        assertEquals(7, saved.get("Hour").getAsInt());
        assertEquals(30, saved.get("Minute").getAsInt());
        // Runs onPause, onStop and onDestroy within the test rather than leaving the screen
        // resumed.
        c.pause().stop().destroy();
    }

    @Test
    public void runsTheTestNowAndShowsTheResultFromMqtt() {
        ActivityController<LeakageTestActivity> c = open("L1", 1);
        LeakageTestActivity a = c.get();
        // Waits for the private mqttClient field, read by reflection, to be connected, so the
        // result published after the start request can reach the screen.
        StandIn.await(() -> ((MqttClient) ReflectionHelpers.getField(a, "mqttClient")).isConnected());
        a.findViewById(R.id.tv_start_leakage_test).performClick();
        // The result view stays empty until the result message is handled.
        StandIn.await(() -> !text(a, R.id.tv_leakage_test_result).isEmpty());
        assertEquals(a.getString(R.string.leakage_test_success), text(a, R.id.tv_leakage_test_result));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_leakage_test_result_root).getVisibility());
        // The loading dialog must be gone once the result is shown.
        assertFalse(DialogUtil.isShow());
        c.pause().stop().destroy();
    }

    @Test
    public void failedRequestsAndAnEmptySchedule() {
        // no schedule for an unknown line: the read fails and the time picker starts from 00:00
        ActivityController<LeakageTestActivity> c = open("L99", 0);
        LeakageTestActivity a = c.get();
        // Waits for the failed schedule read to close its loading dialog.
        StandIn.await(() -> !DialogUtil.isShow());
        assertEquals(a.getString(R.string.device_net_connect_outline), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.rl_auto_test_time).performClick();
        List<NumberPicker> time = pickers(ShadowDialog.getLatestDialog());
        assertEquals(0, time.get(0).getValue());
        assertEquals(0, time.get(1).getValue());
        // Dismissed so that the date dialog opened next becomes the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();
        a.findViewById(R.id.rl_auto_test_date).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        // saving without a schedule fails with the cloud's message and changes nothing shown
        date.findViewById(R.id.tv_dialog_ok).performClick();
        StandIn.await(() -> !DialogUtil.isShow());
        assertEquals("detection does not exist", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a, R.id.tv_auto_leakage_test_date));
        // a line that is off is not tested
        a.findViewById(R.id.tv_start_leakage_test).performClick();
        assertEquals(a.getString(R.string.leakage_test_info), ShadowToast.getTextOfLatestToast());
        assertFalse(DialogUtil.isShow());
        c.pause().stop().destroy();
    }
}
