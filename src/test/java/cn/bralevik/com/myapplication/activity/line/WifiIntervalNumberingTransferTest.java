/*
 * Runs the Wi-Fi line, reporting interval, auto-numbering and energy move screens under
 * Robolectric against StandIn. Each test then reads the device, its lines or its energy back
 * through StandIn.call to confirm the change reached the cloud. The package-level helpers lines
 * and wifiScreen are also used by WifiIntervalNumberingTransferRulesTest. Each test logs in before
 * it and closes everything after it, and each success case waits for its screen to finish before
 * asserting.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.PowerTransferActivity;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;
import standin.StandIn;

/** The Wi-Fi line, reporting intervals, auto-numbering and energy move screens, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class WifiIntervalNumberingTransferTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    @Before
    public void login() throws Exception {
        StandIn.login();
    }

    /** The lines of a device as ControlActivity passes them ("lineDaos"). */
    static ArrayList<ControlDao.DataBean.LinesBean> lines(String deviceID) throws Exception {
        // Turns the JSON response into a string so Gson can bind it to ControlDao, the type whose
        // line beans the screen receives.
        String json = StandIn.call("GET", "/api/v2/devices/" + deviceID, null).toString();
        // The lines are copied into an ArrayList so they can travel as a Serializable intent
        // extra.
        return new ArrayList<>(new Gson().fromJson(json, ControlDao.class).getData().getLines());
    }

    static Activity wifiScreen(String deviceID, ArrayList<ControlDao.DataBean.LinesBean> lines) {
        // Takes the lines as a parameter, so each caller passes the snapshot it fetched for that
        // device.
        Intent intent = new Intent().putExtra("deviceID", deviceID).putExtra("lineDaos", lines);
        return Robolectric.buildActivity(SetWifiLineActivity.class, intent).setup().get();
    }

    /**
     * Fetches D1's lines again on every call, so the answer reflects what the screen just changed.
     * An unknown ID fails the test with that ID as the message.
     */
    private static boolean isWifi(String lineID) throws Exception {
        for (ControlDao.DataBean.LinesBean l : lines("D1")) {
            if (l.getLineID().equals(lineID)) {
                return l.isIsWifi();
            }
        }
        throw new AssertionError(lineID);
    }

    @Test
    public void marksAndClearsTheDevicesWifiLine() throws Exception {
        Activity screen = wifiScreen("D1", lines("D1"));
        ListView list = screen.findViewById(R.id.lv_setwifi_activity);
        // Row 1 is the second line of D1, which the assertion below expects to be L2.
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.tv_setwifi_line_complete).performClick();
        StandIn.await(screen::isFinishing);
        // The same result code, 401, is checked after both setting and clearing.
        assertEquals(401, shadowOf(screen).getResultCode());
        assertTrue(isWifi("L2"));

        // The flagged line comes back selected; Clear sends IsWifi false for it.
        screen = wifiScreen("D1", lines("D1"));
        screen.findViewById(R.id.btn_clear_wifi_line).performClick();
        StandIn.await(screen::isFinishing);
        assertEquals(401, shadowOf(screen).getResultCode());
        assertFalse(isWifi("L2"));
    }

    @Test
    public void setsTheReportingIntervalsAndReturnsThem() throws Exception {
        // The starting intervals of 60, 900 and 60 are all different from the 30, 1200 and 120
        // typed below. So both the returned values and the device's stored fields can match only
        // if the save went through.
        Intent intent = new Intent().putExtra("controllerID", "C1001").putExtra("PowerInterval", 60)
                .putExtra("EnergyInterval", 900).putExtra("TempInterval", 60);
        Activity screen = Robolectric.buildActivity(SetFrequencyActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_power)).setText("30");
        ((EditText) screen.findViewById(R.id.et_energy)).setText("1200");
        ((EditText) screen.findViewById(R.id.et_temp)).setText("120");
        screen.findViewById(R.id.btn_set_frequency_save).performClick();
        StandIn.await(screen::isFinishing);

        // As ControlActivity's onActivityResult reads them (request code 1).
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        // The result intent carries the values as strings under power, energy and temp, so each is
        // parsed before comparing.
        assertEquals(30, Integer.parseInt(data.getStringExtra("power")));
        assertEquals(1200, Integer.parseInt(data.getStringExtra("energy")));
        assertEquals(120, Integer.parseInt(data.getStringExtra("temp")));
        // Reads the device back, so the check covers the stored values and not only the returned
        // intent.
        JsonObject device = StandIn.call("GET", "/api/v2/devices/C1001", null).getAsJsonObject("Data");
        assertEquals(30, device.get("PowerInterval").getAsInt());
        assertEquals(1200, device.get("EnergyInterval").getAsInt());
        assertEquals(120, device.get("TempInterval").getAsInt());
    }

    @Test
    public void startsAutoNumberingOnTheCheckedDevices() throws Exception {
        // Every device of house H1 is marked checked, so the screen should number all of them.
        String json = StandIn.call("GET", "/api/v2/devices/H1/list", null).toString();
        DeviceSetDao devices = new Gson().fromJson(json, DeviceSetDao.class);
        for (DeviceSetDao.DataBean d : devices.getData()) {
            d.setChecked(true);
        }
        // This screen gets type 1 and the whole device list here, whereas the rules test opens it
        // with a single controllerID.
        Intent intent = new Intent().putExtra("type", 1).putExtra("DeviceSetDao", devices);
        Activity screen = Robolectric.buildActivity(AutoNumActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.et_num_duration)).setText("30");
        screen.findViewById(R.id.btn_auto_num_save).performClick();
        StandIn.await(screen::isFinishing);

        assertEquals(15, shadowOf(screen).getResultCode());
        assertEquals(screen.getString(R.string.start_numbering_success), ShadowToast.getTextOfLatestToast());
        // C1001 and C1002 must each now hold the 30 s typed above as AutoNum.
        for (String id : new String[] {"C1001", "C1002"}) {
            assertEquals(30, StandIn.call("GET", "/api/v2/devices/" + id, null).getAsJsonObject("Data").get("AutoNum").getAsInt());
        }
    }

    /** Energy of each line of D1 today, by line name. */
    private static JsonObject energyToday() throws Exception {
        // LocalDate.toString gives the ISO year-month-day form used in the path. The date follows
        // the machine clock, so the test reads today's records.
        JsonArray rows = StandIn.call("GET", "/api/v2/energy/D1/1/" + LocalDate.now(), null).getAsJsonArray("Data");
        JsonObject byName = new JsonObject();
        // Rows are keyed by Name so lines can be looked up by label. A later row with the same
        // name would replace an earlier one.
        rows.forEach(r -> byName.add(r.getAsJsonObject().get("Name").getAsString(), r.getAsJsonObject().get("Energy")));
        return byName;
    }

    @Test
    public void movesEnergyRecordsToAnotherLine() throws Exception {
        // A snapshot is taken first, so the check is relative to whatever energy D1 already had
        // today.
        JsonObject before = energyToday();
        Activity screen = Robolectric.buildActivity(PowerTransferActivity.class,
                new Intent().putExtra("controllerID", "C1001")).setup().get();
        ((EditText) screen.findViewById(R.id.et_old_lineId)).setText("L3");
        ((EditText) screen.findViewById(R.id.et_new_lineId)).setText("L2");
        // L3 is the source of the move and L2 is the target.
        screen.findViewById(R.id.btn_move_power).performClick();
        StandIn.await(screen::isFinishing);

        assertEquals(screen.getString(R.string.move_success), ShadowToast.getTextOfLatestToast());
        JsonObject after = energyToday();
        // After the move, Air conditioner must read 0 and Sockets must hold the old sum, which
        // ties L3 to Air conditioner and L2 to Sockets. For example, 1.2 and 3.4 before become 0
        // and 4.6 after. The sum is compared with a looser 0.05 margin.
        assertEquals(0, after.get("Air conditioner").getAsDouble(), 0.001);
        assertEquals(before.get("Sockets").getAsDouble() + before.get("Air conditioner").getAsDouble(),
                after.get("Sockets").getAsDouble(), 0.05);
    }
}
