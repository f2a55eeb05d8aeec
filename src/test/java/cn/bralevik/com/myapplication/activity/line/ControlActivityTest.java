/*
 * Robolectric tests of ControlActivity, the screen that lists a device's lines, run against the
 * StandIn backend and its MQTT broker. Before each test the user logs in, and open starts the
 * screen for D1 and waits until the header and three line rows are laid out and the device's
 * status topic is subscribed; close shuts every screen afterwards. Helpers read row views and the
 * switch image, query backend records and line status, and tap popup-menu entries. row opens a
 * line's own screen and comes back to this one. The tests cover line display, which screen each
 * line model opens, switching, reporting intervals, address allocation, device switching from the
 * home screen, the early-warning menu, pull-down refresh and a shared user without control rights.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.AllocationAddressActivity;
import cn.bralevik.com.myapplication.activity.function.EarlyWarningActivity;
import cn.bralevik.com.myapplication.activity.function.MainActivity;
import cn.bralevik.com.myapplication.activity.function.PowerTransferActivity;
import cn.bralevik.com.myapplication.conn.ControlConn;
import standin.StandIn;
import standin.mqtt.StandInBroker;
import utils.formatUtils.Md5Utils;

/** The line-control screen of a device (jobs L1–L3): its lines, switching one or all, pull-down refresh. */
@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    /**
     * Kept so the tests can pause and resume the screen around child screens, and replaced when a
     * test reopens it.
     */
    private ActivityController<ControlActivity> control;
    private ControlActivity screen;
    private ListView list;

    @Before
    public void openBreakerBox() throws Exception {
        StandIn.login();
        open();
    }

    @After
    public void close() {
        StandIn.closeAll();
    }

    private void open() {
        // as the device list opens it
        Intent intent = new Intent().putExtra("type", 0).putExtra("deviceID", "D1").putExtra("deviceName", "Breaker box")
                .putExtra("houseID", "H1");
        control = Robolectric.buildActivity(ControlActivity.class, intent).setup();
        screen = control.get();
        list = screen.findViewById(R.id.rcv_contorl);
        // the header, then three lines; switching is followed once the device's status topic is subscribed
        JsonObject d = device("D1");
        // The topic is ProductKey/DeviceName/status, taken from the backend's record of D1.
        String status = d.get("ProductKey").getAsString() + "/" + d.get("DeviceName").getAsString() + "/status";
        // A count of 4 is the header plus three lines. Switch tests rely on the subscription,
        // because the new state arrives as a status message.
        StandIn.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() == 4 && list.getChildCount() > 3 && StandInBroker.subscribed(status));
    }

    /** Logs the neighbour in, to whom D1 is shared, as the login screen leaves the preferences. */
    private static void loginNeighbour() throws Exception {
        // The password is sent as its MD5 hash. The reply's UserID and Token then replace the
        // owner's in the bralevik preferences.
        String body = "{\"UserName\":\"13900000000\",\"Password\":\"" + Md5Utils.md5Encode(StandIn.PASSWORD) + "\"}";
        JsonObject data = StandIn.call("PUT", "/api/v2/users/login", body).getAsJsonObject("Data");
        RuntimeEnvironment.getApplication().getSharedPreferences("bralevik", Context.MODE_PRIVATE).edit()
                .putString("UserName", "13900000000").putString("userID", data.get("UserID").getAsString())
                .putString("Token", data.get("Token").getAsString()).commit();
    }

    private TextView text(int line, int id) {
        // Child 0 is the header, so line rows start at child 1.
        return list.getChildAt(line).findViewById(id);
    }

    private int switchImage(int line) {
        ImageView v = list.getChildAt(line).findViewById(R.id.iv_item_control_switch);
        // The resource the switch image was made from. In these tests it is kai for a line that is
        // on and guan for one that is off.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Taps the top-right menu's entry at the position; the Intent of the screen it starts. */
    private Intent menu(int position) {
        screen.findViewById(R.id.iv_control_more).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(position).performClick();
        // The menu entry's screen is not started for real; its Intent is read back from the
        // shadow.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static JsonObject device(String id) {
        try {
            return StandIn.call("GET", "/api/v2/devices/" + id, null).getAsJsonObject("Data");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int status(String lineNo) throws Exception {
        for (JsonElement l : StandIn.call("GET", "/api/v2/devices/D1", null).getAsJsonObject("Data").getAsJsonArray("Lines")) {
            // LineNo is compared as a string, so the callers pass "1" and similar.
            if (l.getAsJsonObject().get("LineNo").getAsString().equals(lineNo)) {
                return l.getAsJsonObject().get("Status").getAsInt();
            }
        }
        // A line number missing from D1 fails the test.
        throw new AssertionError(lineNo);
    }

    @Test
    public void listsTheLinesWithStateAndPower() {
        assertEquals("Lights", text(1, R.id.tv_item_control_name).getText().toString());
        // Current, power and names come from the backend's data for D1's three lines.
        assertEquals("550", text(1, R.id.tv_item_control_current).getText().toString());
        assertEquals("8800W", text(1, R.id.tv_item_control_max).getText().toString());
        assertEquals(R.drawable.kai, switchImage(1));
        assertEquals("Sockets", text(2, R.id.tv_item_control_name).getText().toString());
        assertEquals("880", text(2, R.id.tv_item_control_current).getText().toString());
        assertEquals("Air conditioner", text(3, R.id.tv_item_control_name).getText().toString());
        assertEquals("0", text(3, R.id.tv_item_control_current).getText().toString());
        assertEquals(R.drawable.guan, switchImage(3));
    }

    /** Taps the line row and builds the screen it starts once this one paused; back here when it has filled the view. */
    private <T extends Activity> T row(int row, Class<T> opens, int shown) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // BaseActivity drops a repeated start within 500 ms
        list.performItemClick(null, row, row);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(opens.getName(), next.getComponent().getClassName());
        // The control screen is paused, as starting the child screen would pause it on a device.
        control.pause();
        T a = Robolectric.buildActivity(opens, next).setup().get();
        // The child screen fills its views after a short delay, so the clock runs 200 ms before
        // the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StandIn.await(() -> ((TextView) a.findViewById(shown)).length() > 0);
        // The child is paused and the control screen resumed, so the next row tap starts from a
        // resumed screen.
        StandIn.pause(a);
        control.resume();
        return a;
    }

    @Test
    public void theWorkshopsRowsOpenTheScreenOfEachLineModel() {
        // the workshop as the device list opens it: its motor, then a 3P_H line with settable leakage, a 3PN_S and an arc-fault line
        StandIn.closeAll();
        control = Robolectric.buildActivity(ControlActivity.class, new Intent().putExtra("type", 0).putExtra("deviceID", "D2")
                .putExtra("deviceName", "Workshop").putExtra("houseID", "H1")).setup();
        screen = control.get();
        list = screen.findViewById(R.id.rcv_contorl);
        // A count of 5 is the header plus the workshop's four lines.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        Edit3PhLineActivity ph = row(2, Edit3PhLineActivity.class, R.id.tv_three_line_temp1_in);
        assertEquals("40.0" + ph.getString(R.string.temperature_unit), ((TextView) ph.findViewById(R.id.tv_three_line_temp1_in)).getText().toString());
        ph.findViewById(R.id.iv_edit_3phline_more).performClick();
        // The more button of the 3Ph screen starts Line3PSet. Both leakage rows must be visible
        // for this line.
        Line3PSet set = Robolectric.buildActivity(Line3PSet.class, shadowOf(ph).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, set.findViewById(R.id.re_leakage_value).getVisibility());
        assertEquals(View.VISIBLE, set.findViewById(R.id.re_3p_leakage).getVisibility());
        StandIn.pause(set);
        assertEquals("380.00" + screen.getString(R.string.version_name),
                ((TextView) row(3, Edit3PsLineActivity.class, R.id.tv_a_volatge).findViewById(R.id.tv_a_volatge)).getText().toString());
        AreLineActivity arc = row(4, AreLineActivity.class, R.id.tv_are_line_name);
        assertEquals(arc.getString(R.string.正常), ((TextView) arc.findViewById(R.id.tv_are_line_status)).getText().toString());
        // a four-pole 4P_H line opens the 3Ph screen too
        ReflectionHelpers.setField(((ArrayList<?>) ReflectionHelpers.getField(screen, "controls")).get(1), "Model", "4P_H");
        row(2, Edit3PhLineActivity.class, R.id.tv_three_line_temp1_in);
    }

    @Test
    public void switchesOneLineOffAndOnFromItsRow() throws Exception {
        // the row shows the new state once the device's status arrives over MQTT
        list.getChildAt(1).findViewById(R.id.iv_item_control_switch).performClick();
        // The row changes only when the MQTT status arrives, hence the wait.
        StandIn.await(() -> switchImage(1) == R.drawable.guan);
        assertEquals(0, status("1"));
        assertEquals(R.drawable.kai, switchImage(2));

        list.getChildAt(1).findViewById(R.id.iv_item_control_switch).performClick();
        StandIn.await(() -> switchImage(1) == R.drawable.kai);
        assertEquals(1, status("1"));
    }

    @Test
    public void setsTheReportingIntervalsFromTheMenu() throws Exception {
        // In the default channel, menu entry 10 opens the interval screen with the current values,
        // for a result with request code 1.
        Intent next = menu(10);
        assertEquals(60, next.getIntExtra("PowerInterval", 0));
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        control.pause();
        ActivityController<SetFrequencyActivity> set = Robolectric.buildActivity(SetFrequencyActivity.class, next).setup();
        ((EditText) set.get().findViewById(R.id.et_power)).setText("30");
        ((EditText) set.get().findViewById(R.id.et_energy)).setText("1200");
        ((EditText) set.get().findViewById(R.id.et_temp)).setText("120");
        set.get().findViewById(R.id.btn_set_frequency_save).performClick();
        StandIn.await(set.get()::isFinishing);
        // The saved power and energy intervals must reach the backend.
        assertEquals(30, device("D1").get("PowerInterval").getAsInt());
        assertEquals(1200, device("D1").get("EnergyInterval").getAsInt());
        // The result is handed back by hand, since the two screens were built as separate
        // controllers.
        shadowOf(screen).receiveResult(next, shadowOf(set.get()).getResultCode(), shadowOf(set.get()).getResultIntent());
        set.pause().stop().destroy();
        control.resume();
        // the screen holds what was set: the entry opens with it next time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // BaseActivity drops a repeated start within 500 ms
        // Opening the entry again must carry the values just set, 30 and 120, instead of the old
        // 60.
        Intent again = menu(10);
        assertEquals(30, again.getIntExtra("PowerInterval", 0));
        assertEquals(120, again.getIntExtra("TempInterval", 0));
    }

    @Test
    public void allocatesTheLineAddressesFromTheMenu() throws Exception {
        // Moves L3 to line number 7 first, so the allocation has a number to change.
        StandIn.call("PUT", "/api/v2/devices/lines/fixline", "{\"DeviceID\":\"D1\",\"LineID\":\"L3\",\"LineNo\":7}");
        Intent next = menu(9);
        control.pause();
        AllocationAddressActivity a = Robolectric.buildActivity(AllocationAddressActivity.class, next).setup().get();
        // no count typed: the cloud refuses it in words
        a.findViewById(R.id.btn_allocation_address_ok).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        TextView refused = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals("line count must be a number", refused.getText().toString());
        ((EditText) a.findViewById(R.id.et_allocation_address_count)).setText("3");
        a.findViewById(R.id.btn_allocation_address_ok).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(a.getString(R.string.allocation_address_success), ShadowToast.getTextOfLatestToast());
        // After allocating 3 lines, the third line, L3, has number 3 again.
        JsonObject l3 = device("D1").getAsJsonArray("Lines").get(2).getAsJsonObject();
        assertEquals("L3", l3.get("LineID").getAsString());
        assertEquals(3, l3.get("LineNo").getAsInt());
    }

    /** The home screen's control entry opens the house's devices, the first one shown as the cloud answers it (the cached list shows first). */
    private void openFromHome() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the home screen shows the house name "Home", which means its data has
        // loaded.
        StandIn.await(() -> "Home".equals(((TextView) home.get().findViewById(R.id.tv_locate_house)).getText().toString()));
        home.get().findViewById(R.id.ll_home_control).performClick();
        home.pause();
        control = Robolectric.buildActivity(ControlActivity.class, shadowOf(home.get()).getNextStartedActivity()).setup();
        screen = control.get();
        // The first device's controller, C1001, must be loaded before the test switches devices.
        StandIn.await(() -> "C1001".equals(ReflectionHelpers.getField(screen, "tempControllerID")));
    }

    @Test
    public void switchingDevicesResetsTheIntervalsOfTheDeviceLeft() throws Exception {
        StandIn.closeAll();
        // closing the first screen reset D1's intervals, as leaving it does: set them back
        StandIn.call("PUT", "/api/v2/devices/interval", "{\"controllerID\":\"C1001\",\"PowerInterval\":60}");
        openFromHome();
        screen.findViewById(R.id.iv_control_change).performClick();
        ListView devices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_popwindow_device);
        // Position 1 of the device popup is D2, the workshop.
        devices.performItemClick(null, 1, 1);
        StandIn.await(() -> "C1002".equals(ReflectionHelpers.getField(screen, "controllerID")));
        // Leaving D1 sets its PowerInterval to 600, while D2 keeps the 60 the backend holds.
        StandIn.await(() -> 600 == device("D1").get("PowerInterval").getAsInt());
        assertEquals(60, device("D2").get("PowerInterval").getAsInt());
    }

    @Test
    public void switchesToADeviceFoundBySearch() throws Exception {
        StandIn.closeAll();
        openFromHome();
        screen.findViewById(R.id.iv_control_change).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_search)).setText("Work");
        ((ListView) popup.findViewById(R.id.lv_popwindow_device)).performItemClick(null, 0, 0);
        // the only match, Workshop, is D2: its controller, and its place in the whole list for renaming
        StandIn.await(() -> "C1002".equals(ReflectionHelpers.getField(screen, "controllerID")));
        assertEquals(1, (int) ReflectionHelpers.getField(screen, "currentSelect"));
    }

    @Test
    public void theMenuOfChannelEarlyWarningOpensEachEntry() throws Exception {
        // Sets the UMENG_CHANNEL meta-data to early_warning. With this channel, allocation and
        // frequency sit at entries 10 and 11 instead of 9 and 10, after early warning and power
        // transfer.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData.putString("UMENG_CHANNEL", "early_warning");
        assertEquals(EarlyWarningActivity.class.getName(), menu(7).getComponent().getClassName());
        assertEquals(PowerTransferActivity.class.getName(), menu(8).getComponent().getClassName());
        assertEquals(AutoNumActivity.class.getName(), menu(9).getComponent().getClassName());
        assertEquals(AllocationAddressActivity.class.getName(), menu(10).getComponent().getClassName());
        assertEquals(SetFrequencyActivity.class.getName(), menu(11).getComponent().getClassName());
    }

    @Test
    public void theMenuOpensBeforeTheDeviceHasLoaded() {
        StandIn.closeAll();
        control = Robolectric.buildActivity(ControlActivity.class, new Intent().putExtra("type", 0).putExtra("deviceID", "D1")
                .putExtra("deviceName", "Breaker box").putExtra("houseID", "H1")).setup();
        // The menu is tapped before the device record has arrived, and the popup must still show.
        control.get().findViewById(R.id.iv_control_more).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void refreshesTheLinesOnPullDown() throws Exception {
        StandIn.call("PUT", "/api/v2/devices/D1/lines/L1/name", "{\"Name\":\"Porch\"}");
        // A touch at mid-width dragged from y 5 to y 600 within 100 ms acts as a pull-down. The
        // line renamed on the backend shows only after the refresh.
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 600, 0));
        StandIn.await(() -> "Porch".equals(text(1, R.id.tv_item_control_name).getText().toString()));
    }

    @Test
    public void aSharedUserWithoutControlAuthorityCannotSwitch() throws Exception {
        // Takes control rights away from the neighbour account, to which D1 is shared.
        StandIn.call("PUT", "/api/v2/shares/privilege", "{\"UserName\":\"13900000000\",\"DeviceID\":\"D1\",\"Control_Authority\":false}");
        loginNeighbour();
        open();
        list.getChildAt(1).findViewById(R.id.iv_item_control_switch).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals(screen.getString(R.string.no_authority), msg.getText().toString());
        assertEquals(R.drawable.kai, switchImage(1));
        assertEquals(1, status("1"));
    }
}
