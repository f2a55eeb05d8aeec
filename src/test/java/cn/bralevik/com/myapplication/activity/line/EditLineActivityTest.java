/*
 * Drives EditLineActivity under Robolectric with extras built from device D1 as StandIn serves it,
 * then checks what the screen shows and what it writes back. Each test logs in first, and
 * everything StandIn opened is closed afterwards. fromControl reads the device and picks one line
 * to pack into an Intent; open builds the activity, advances the main looper past its delayed
 * start and waits for the line number to fill. Tests compare view text with the record fetched
 * again from StandIn, or click switches and read the record back to see the change stored. One
 * test also feeds a status update through a real MQTT client and EventBus.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.greenrobot.eventbus.EventBus;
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

import java.time.Duration;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.bean.MqttMessageData;
import cn.bralevik.com.myapplication.dao.ControlDao;
import standin.StandIn;
import utils.formatUtils.MqttUtils;

/** The single-phase line screen as ControlActivity's line list opens it, against the stand-in cloud and broker. */
@RunWith(RobolectricTestRunner.class)
public class EditLineActivityTest {
    /**
     * Set by open so the built activity stays reachable for the rest of the test; JUnit makes a
     * new instance per test, so it is not carried from one test to the next.
     */
    private ActivityController<EditLineActivity> controller;

    @Before
    public void setUp() throws Exception {
        // A logged-in session must exist before any StandIn.call or activity start in the test.
        StandIn.login();
    }

    @After
    public void tearDown() {
        // Releases whatever StandIn opened during the test, so the next test does not start with
        // leftover connections.
        StandIn.closeAll();
    }

    /** The extras ControlActivity puts for a row of device D1 (its line list item click). */
    static Intent fromControl(String lineID) throws Exception {
        JsonObject data = StandIn.call("GET", "/api/v2/devices/D1", null).getAsJsonObject("Data");
        ControlDao.DataBean device = new Gson().fromJson(data, ControlDao.DataBean.class);
        ControlDao.DataBean.LinesBean line = null;
        // Scans every line without stopping at a match, so with duplicate IDs the last one wins;
        // with no match line stays null and line.getLineNo() below throws a NullPointerException.
        for (ControlDao.DataBean.LinesBean l : device.getLines()) {
            if (lineID.equals(l.getLineID())) {
                line = l;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditLineActivity.class);
        // The casts to String make putExtra pick its String overload for getLan and getProductKey.
        intent.putExtra("deviceLan", (String) device.getLan());
        intent.putExtra("controllerID", device.getControllerID());
        // The whole line bean goes in as one extra, so it must be Serializable or Parcelable for
        // putExtra to accept it.
        intent.putExtra("controlDao", line);
        intent.putExtra("DeviceID", device.getDeviceID());
        intent.putExtra("isDeviceOnline", device.isConnect());
        intent.putExtra("isAdmin", device.isAdmin());
        intent.putExtra("productKey", (String) device.getProductKey());
        intent.putExtra("boot_Version", device.getBoot_Version());
        intent.putExtra("currentVersion", device.getVersion());
        intent.putExtra("lineNo", line.getLineNo());
        intent.putExtra("online", line.isOnline());
        return intent;
    }

    /** Opens the screen and waits for its first detail answer (the data views come 120 ms after onCreate). */
    EditLineActivity open(Intent intent) {
        // setup runs create, start, post-create, resume and visible in one call.
        controller = Robolectric.buildActivity(EditLineActivity.class, intent).setup();
        // Advances the paused main looper by 200 ms so the messages the screen posts 120 ms after
        // onCreate get run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        EditLineActivity a = controller.get();
        // The detail answer arrives off the main thread, so StandIn.await polls until the line
        // number view is no longer empty.
        StandIn.await(() -> ((TextView) a.findViewById(R.id.tv_lineNo)).getText().length() > 0);
        return a;
    }

    /**
     * Returns a view's text as a String; an id that is not a TextView throws ClassCastException.
     */
    static String text(EditLineActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheLineAndTheCloseCountFromAnMqttStatus() throws Exception {
        EditLineActivity a = open(fromControl("L1"));
        JsonObject line = StandIn.call("GET", "/api/v2/devices/D1/lines/L1", null).getAsJsonObject("Data");
        // The name is awaited rather than asserted, since it may fill in after the line number
        // that open waited for.
        StandIn.await(() -> text(a, R.id.iv_line_image_name).equals(line.get("Name").getAsString()));
        // The expected text is Java's double-to-string plus the unit, so a Voltage of 230 must
        // read 230.0V.
        assertEquals(line.get("Voltage").getAsDouble() + "V", text(a, R.id.tv_edit_line_voltage));
        assertEquals(line.get("Current").getAsDouble() + "A", text(a, R.id.tv_edit_line_current));
        assertEquals(a.getString(R.string.normal), text(a, R.id.tv_edit_line_voltage_state));
        assertEquals(line.get("Limit").getAsString(), text(a, R.id.tv_edit_line_max_use));
        assertEquals(line.get("Fre").getAsDouble() + "Hz", text(a, R.id.tv_fre));

        // ControlActivity's part: the app's MQTT client on the device's status topic, re-posted on EventBus
        MqttUtils mqtt = new MqttUtils();
        // The same four arguments go to getMqttClient and getMqttConnectOptions, so the client and
        // its options describe one connection.
        MqttClient client = mqtt.getMqttClient("test-status", "a1BrkOnePh", "BRK0001", "secret");
        // A one-element array lets the anonymous Handler set the flag; a plain local boolean would
        // have to be effectively final.
        boolean[] subscribed = {false};
        mqtt.startMqtt(client, mqtt.getMqttConnectOptions("test-status", "a1BrkOnePh", "BRK0001", "secret"),
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        try {
                            // On what 2 the handler subscribes to the status topic and raises the
                            // flag; on what 1 it unwraps the MqttMessageData and posts its
                            // MqttMessage as a sticky EventBus event, which a subscriber
                            // registering later still receives.
                            if (msg.what == 2) {
                                client.subscribe("a1BrkOnePh/BRK0001/status");
                                subscribed[0] = true;
                            } else if (msg.what == 1) {
                                EventBus.getDefault().postSticky(((MqttMessageData) msg.obj).getMqttMessage());
                            }
                        } catch (Exception e) {
                            // Rethrown unchecked because handleMessage cannot declare checked
                            // exceptions such as those thrown by subscribe.
                            throw new IllegalStateException(e);
                        }
                    }
                });
        // The status PUT must come after the subscription is in place, or its update could be
        // published before anyone listens.
        StandIn.await(() -> subscribed[0]);
        StandIn.call("PUT", "/api/v2/status/C1001", "{\"ControllerID\":\"C1001\",\"Lines\":[{\"LineNo\":1,\"Status\":1}]}");
        int closeNum = StandIn.call("GET", "/api/v2/devices/D1/lines/L1", null).getAsJsonObject("Data").get("CloseNum").getAsInt();
        // Expects the count followed by the suffix character, e.g. a CloseNum of 3 as 3次.
        StandIn.await(() -> text(a, R.id.tv_close_num).equals(closeNum + "次"));
        // Disconnects only the client this test made.
        client.disconnect();
    }

    @Test
    public void locksAndRemoteLocksTheLine() throws Exception {
        // The test expects one click to select each switch, so L2 must start with both off.
        EditLineActivity a = open(fromControl("L2"));
        a.findViewById(R.id.iv_lock_line_switch).performClick();
        // The switch state is polled because it can change after the click returns.
        StandIn.await(() -> a.findViewById(R.id.iv_lock_line_switch).isSelected());
        a.findViewById(R.id.iv_remote_lock_line_switch).performClick();
        StandIn.await(() -> a.findViewById(R.id.iv_remote_lock_line_switch).isSelected());
        JsonObject line = StandIn.call("GET", "/api/v2/devices/D1/lines/L2", null).getAsJsonObject("Data");
        // Enabled is compared as a string and RemoteLock as an int: the locked line must hold
        // Enabled "1" and RemoteLock 1.
        assertEquals("1", line.get("Enabled").getAsString());
        assertEquals(1, line.get("RemoteLock").getAsInt());
        a.findViewById(R.id.iv_edit_line_back).performClick();
        // Back is expected to finish the screen with result code 400 for the screen that opened
        // it.
        assertEquals(400, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void changesTheLinesNumberFromItsInfoScreen() throws Exception {
        EditLineActivity a = open(fromControl("L1"));
        // Robolectric records the started Intent instead of launching LineInfoActivity, so the
        // test builds that screen itself from getNextStartedActivity.
        a.findViewById(R.id.iv_modify_line).performClick();
        // Moves the line screen to paused, as a real launch would, before the info screen is
        // created.
        StandIn.pause(a);
        LineInfoActivity info = Robolectric.buildActivity(LineInfoActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("1", ((TextView) info.findViewById(R.id.tv_line_num)).getText().toString());
        info.findViewById(R.id.rl_modify_line_num).performClick();
        // The rename dialog is taken as the most recent dialog Robolectric has seen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_rename_new)).setText("7");
        dialog.findViewById(R.id.item_rename_ok).performClick();
        // The info screen finishes only after the change is saved; the toast and the stored LineNo
        // of 7 are checked afterwards.
        StandIn.await(info::isFinishing);
        assertEquals(info.getString(R.string.modify_line_success), ShadowToast.getTextOfLatestToast());
        assertEquals(7, StandIn.call("GET", "/api/v2/devices/D1/lines/L1", null).getAsJsonObject("Data").get("LineNo").getAsInt());
    }

    @Test
    public void turnsLeakageProtectionOffAndOn() throws Exception {
        // the seed's line with settable leakage ("2"): the 1PN_H screen then shows its leakage values and protection switch
        EditLineActivity a = open(fromControl("L3"));
        View protection = a.findViewById(R.id.iv_leakage_switch);
        // Both conditions are polled together because the switch state and its row come from the
        // detail answer, which arrives asynchronously.
        StandIn.await(() -> protection.isSelected() && a.findViewById(R.id.ll_leakage_switch).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_line_set_leakage_value).getVisibility());
        // Each click writes Enable_Leak and flips the selection; the record is read only once the
        // switch has changed, expecting 0 after turning off and 1 after turning on.
        protection.performClick();
        StandIn.await(() -> !protection.isSelected());
        assertEquals(0, StandIn.call("GET", "/api/v2/devices/D1/lines/L3", null).getAsJsonObject("Data").get("Enable_Leak").getAsInt());
        protection.performClick();
        StandIn.await(protection::isSelected);
        assertEquals(1, StandIn.call("GET", "/api/v2/devices/D1/lines/L3", null).getAsJsonObject("Data").get("Enable_Leak").getAsInt());
    }
}
