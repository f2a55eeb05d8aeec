/*
 * Robolectric tests of AreLineActivity for line L1 of device D1, set up through the StandIn
 * backend and checked there and on screen. setUp logs in, stores the device's MQTT identity in
 * preferences, puts L1 into a sounding arc alarm and reads the line back as the LinesBean the
 * screen receives. open starts the screen as online or offline and runs the clock until the screen
 * has filled itself. awaitToast and arc check command results on the toast and on the backend, and
 * each test destroys its controller at the end.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.ControlDao;
import standin.StandIn;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.Utils;

/** Arc-fault line: read, mute, reset and self-test, the test's reply arriving over MQTT. */
@RunWith(RobolectricTestRunner.class)
public class AreLineActivityTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * L1 as the backend reported it during setUp. The offline test changes its line number before
     * opening the screen a second time.
     */
    private ControlDao.DataBean.LinesBean line;

    @Before
    public void setUp() throws IOException {
        // Committed synchronously, so the product key, device name and secret are in place before
        // any screen starts.
        StandIn.login().edit().putString("productKey", "a1BrkOnePh").putString("deviceName", "BRK0001")
                .putString("deviceSecret", "secret").commit();
        // an arc alarm that is sounding, as the device would report it
        StandIn.call("PUT", "/api/v2/devices/D1/lines/L1/arc", "{\"ArcAlarm\":\"1\",\"ArcVoice\":\"1\"}");
        JsonObject d = StandIn.call("GET", "/api/v2/devices/D1", null).getAsJsonObject("Data");
        // The first element of Lines is L1, parsed into the same type the screen reads from its
        // controlDao extra.
        line = new Gson().fromJson(d.getAsJsonArray("Lines").get(0), ControlDao.DataBean.LinesBean.class);
    }

    /** Started as ControlActivity starts it from a line row; the screen fills itself 100 ms later. */
    private ActivityController<AreLineActivity> open(boolean online) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreLineActivity.class)
                .putExtra("controllerID", "C1001").putExtra("controlDao", line).putExtra("DeviceID", "D1")
                .putExtra("isDeviceOnline", online).putExtra("isAdmin", true).putExtra("productKey", "a1BrkOnePh");
        ActivityController<AreLineActivity> c = Robolectric.buildActivity(AreLineActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return c;
    }

    private static String text(AreLineActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the screen's clock on until the toast shows text (mute and reset confirm after a delay). */
    private static void awaitToast(String text) {
        StandIn.await(() -> {
            // Each poll advances the main looper by 1 s, so toasts posted after a delay appear
            // while await keeps checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return text.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    private static String arc(String key) throws IOException {
        // Reads one field of L1's arc data straight from the backend.
        return StandIn.call("GET", "/api/v2/devices/D1/lines/L1", null).getAsJsonObject("Data").get(key).getAsString();
    }

    @Test
    public void readsTheLine() {
        ActivityController<AreLineActivity> c = open(true);
        AreLineActivity a = c.get();
        assertEquals(line.getName(), text(a, R.id.tv_are_line_name));
        // The expected current uses the same formatter the test names, Utils.getDf(0), followed by
        // " A".
        assertEquals(Utils.getDf(0).format(line.getCurrent()) + " A", text(a, R.id.tv_are_line_current));
        // The alarm set in setUp shows as the alarm status.
        assertEquals(a.getString(R.string.报警), text(a, R.id.tv_are_line_status));
        c.pause().stop().destroy();
    }

    @Test
    public void theRefreshShowsTheLinesNewState() throws IOException {
        ActivityController<AreLineActivity> c = open(true);
        AreLineActivity a = c.get();
        assertEquals(a.getString(R.string.报警), text(a, R.id.tv_are_line_status));
        // the alarm ends and the current changes: the screen reads the line again every 6 s
        StandIn.call("PUT", "/api/v2/devices/D1/lines/L1/arc", "{\"ArcAlarm\":\"0\",\"Current\":7}");
        // The 15 s limit covers at least two of the 6 s refresh cycles.
        StandIn.await(() -> a.getString(R.string.正常).equals(text(a, R.id.tv_are_line_status)), 15_000);
        // The refreshed current of 7 must read exactly "7 A".
        assertEquals("7 A", text(a, R.id.tv_are_line_current));
        c.pause().stop().destroy();
    }

    @Test
    public void mutesAndResets() throws IOException {
        ActivityController<AreLineActivity> c = open(true);
        AreLineActivity a = c.get();
        a.findViewById(R.id.tv_are_line_mute).performClick();
        awaitToast(a.getString(R.string.已消音));
        // Mute must clear ArcVoice on the backend, not just show the toast.
        assertEquals("0", arc("ArcVoice"));
        a.findViewById(R.id.tv_are_line_reset).performClick();
        awaitToast(a.getString(R.string.已复位));
        // Reset must clear ArcAlarm on the backend.
        assertEquals("0", arc("ArcAlarm"));
        // Neither command may leave the progress dialog open.
        assertFalse(DialogUtil.isShow());
        c.pause().stop().destroy();
    }

    @Test
    public void selfTestSucceedsOnTheDevicesMqttReply() throws InterruptedException {
        ActivityController<AreLineActivity> c = open(true);
        AreLineActivity a = c.get();
        // The MQTT client is read from the screen's private field, and the test waits until it is
        // connected.
        StandIn.await(() -> ((MqttClient) ReflectionHelpers.getField(a, "mqttClient")).isConnected());
        Thread.sleep(200); // the screen subscribes once its handler hears of the connection
        StandIn.await(() -> true);
        a.findViewById(R.id.tv_start_are_test).performClick();
        // The success toast needs the device's reply to arrive through the broker.
        StandIn.await(() -> a.getString(R.string.自检成功).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(DialogUtil.isShow());
        c.pause().stop().destroy();
    }

    @Test
    public void offlineDeviceAndFailedCommands() {
        ActivityController<AreLineActivity> c = open(false);
        AreLineActivity a = c.get();
        assertEquals(a.getString(R.string.离线), text(a, R.id.tv_are_line_status));
        a.findViewById(R.id.tv_start_are_test).performClick();
        // Offline, the self-test is refused at once with a toast and without opening the progress
        // dialog.
        assertEquals(a.getString(R.string.设备离线), ShadowToast.getTextOfLatestToast());
        assertFalse(DialogUtil.isShow());
        c.pause().stop().destroy();
        // a line number the device does not have: the cloud refuses the command
        line.setLineNo(99);
        c = open(true);
        a = c.get();
        a.findViewById(R.id.tv_are_line_mute).performClick();
        // Waits for the progress dialog to close, which happens once the backend has refused the
        // command.
        StandIn.await(() -> !DialogUtil.isShow());
        assertEquals(a.getString(R.string.消音失败), ShadowToast.getTextOfLatestToast());
        c.pause().stop().destroy();
    }
}
