/*
 * Checks the detector panels of ControlActivity, one test per detector type with ids D11 to D18.
 * The open helper first registers the seeded detector under house H1, then builds the control
 * screen with the device extras and waits for a chosen view to show an expected value; later
 * checks read views through text, press controls through click and compare against the cloud's
 * last report from report. The controller c and screen a are shared fields that open sets, so text
 * and click act on whatever screen a holds at that moment. Every test also checks that the menu's
 * device-info entry carries the detector's SN.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.DeviceInfoActivity;
import standin.StandIn;

/** The detector panels of the line-control screen (F1–F8): each detector's report, its controls, F1's detail page. */
@RunWith(RobolectricTestRunner.class)
public class DetectorJobsTest {
    /**
     * Kept so a test can pause the control screen before building one it opened.
     */
    private ActivityController<ControlActivity> c;
    /**
     * The screen text and click read; the F1 test points it at the detail screen afterwards.
     */
    private Activity a;

    /** Adds the seeded detector to the home (as adding a device does), opens it as the device list does, waits for the view to show. */
    private void open(String id, int view, String shown) throws IOException {
        // The controller id is derived from the device id: D11 becomes C2011.
        StandIn.call("POST", "/api/v2/devices", "{\"ControllerID\":\"C20" + id.substring(1) + "\",\"HouseID\":\"H1\",\"Name\":\"Detector\"}");
        Intent intent = new Intent().putExtra("type", 0).putExtra("deviceID", id).putExtra("deviceName", "Detector")
                .putExtra("houseID", "H1");
        c = Robolectric.buildActivity(ControlActivity.class, intent).setup();
        a = c.get();
        // The screen has loaded once the given view shows the expected text.
        StandIn.await(() -> shown.equals(text(view)));
    }

    @Before
    public void login() throws IOException {
        StandIn.login();
    }

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Reads from the screen currently held in a, so it must be called after open.
     */
    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Presses the control and waits until the latest toast equals the expected text.
     */
    private void click(int id, String toast) {
        a.findViewById(id).performClick();
        StandIn.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The menu's second entry, device info, opens the detector's info page with its SN. */
    private void opensDeviceInfo(String id) {
        a.findViewById(R.id.iv_control_more).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), info.getComponent().getClassName());
        // The SN is derived from the device id: D11 gives DET2024000011.
        assertEquals("DET20240000" + id.substring(1), info.getStringExtra("deviceSN"));
    }

    /** What the cloud holds as the detector's last report. */
    private static JsonObject report(String path, String id) throws IOException {
        // Uses the same derived controller id as open, so D12 queries ControllerID=C2012 on the
        // given path.
        return StandIn.call("GET", "/api/v2/" + path + "?ControllerID=C20" + id.substring(1), null).getAsJsonObject("Data");
    }

    @Test
    public void f1WiredDetectorResetsAndOpensItsDetails() throws IOException {
        open("D11", R.id.tv_rssi, "23.0");
        assertEquals("三相接入", text(R.id.tv_connectionmode));
        click(R.id.tv_htcx_are_line_reset, a.getString(R.string.已复位));
        // After the reset the cloud holds Ta1 as 0.
        assertEquals(0, report("detector/data", "D11").getAsJsonObject("Tcqr").get("Ta1").getAsInt());
        opensDeviceInfo("D11");
        a.findViewById(R.id.tv_see_more).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        // The control screen is paused before the detail screen is built from the Intent it
        // started.
        c.pause();
        // Reassigning a makes text read the detail screen from here on.
        a = Robolectric.buildActivity(FireMonitoringDetectorActivity.class, more).setup().get();
        assertEquals("23.0", text(R.id.tv_rssi));
        assertTrue(text(R.id.tv_TtType).startsWith("Tt1:故障电弧"));
    }

    @Test
    public void f2FourGDetectorResetClearsItsAlarm() throws IOException {
        open("D12", R.id.tv_tv1_status, "故障");
        assertEquals("4.0A", text(R.id.tv_la));
        a.findViewById(R.id.tv_htcx4g_are_line_reset).performClick();
        // The reset shows no toast here, so the status text itself is awaited.
        StandIn.await(() -> "正常".equals(text(R.id.tv_tv1_status)));
        assertEquals("0", report("detector/details/lte", "D12").getAsJsonObject("RealtimeData").get("Ta1").getAsString());
        opensDeviceInfo("D12");
    }

    @Test
    public void f3SmokeAlarmShowsItsStateAndMutes() throws IOException {
        open("D13", R.id.tv_smote_status, "报警");
        assertEquals("90%", text(R.id.tv_smote_battery_power));
        click(R.id.tv_smoke_mute, "静音成功");
        assertEquals(1, report("smoke/details", "D13").getAsJsonObject("realtime").get("Smoke_state").getAsInt());
        opensDeviceInfo("D13");
    }

    @Test
    public void f4NbSmokeAlarmShowsItsNetworkAndMutes() throws IOException {
        open("D14", R.id.tv_batter_show, "95");
        assertEquals("25", text(R.id.tv_xhqd_show));
        click(R.id.tv_nite_mute, "静音成功");
        assertEquals(1, report("nt8141/details/nb", "D14").get("Mute").getAsInt());
        opensDeviceInfo("D14");
    }

    @Test
    public void f5SoundLightAlarmShowsItsSettingsAndTurnsOn() throws IOException {
        open("D15", R.id.tv_reporting_cycle, "3600");
        assertEquals("DET2024000015", text(R.id.tv_sound_light_sn));
        click(R.id.tv_start_alarm, "成功");
        assertEquals("4", report("nt9141/details/lte", "D15").getAsJsonObject("Data").get("OptDown").getAsString());
        opensDeviceInfo("D15");
    }

    @Test
    public void f6ElectricalFireMonitorShowsItsReadings() throws IOException {
        // The expected voltage is read from the cloud before the screen opens, so the screen must
        // show exactly the stored value.
        open("D16", R.id.tv_a_phase_voltage, report("detector/details/nt8127", "D16").getAsJsonObject("devices").get("Ua").getAsString());
        assertEquals(a.getString(R.string.not_muted), text(R.id.tv_mute_state));
        opensDeviceInfo("D16");
    }

    @Test
    public void f7RsFireMonitorShowsItsReadings() throws IOException {
        open("D17", R.id.tv_voltage_a_rs, "220.1v");
        // The leakage reading is the stored value with mA appended.
        assertEquals(report("detector/details/rs", "D17").getAsJsonObject("RealtimeData").get("CH1_Check_Val").getAsString() + "mA",
                text(R.id.tv_leakage_rs));
        opensDeviceInfo("D17");
    }

    @Test
    public void f8WaterSensorShowsItsState() throws IOException {
        open("D18", R.id.tv_flooding_sn, "DET2024000018");
        // The shown status must equal the stored DeviceStatus exactly.
        assertEquals(report("waterimmersion/details/4g", "D18").get("DeviceStatus").getAsString(), text(R.id.tv_device_status));
        opensDeviceInfo("D18");
    }
}
