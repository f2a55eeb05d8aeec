/*
 * Robolectric tests that drive house H1's device screens against the StandIn backend, then check
 * the outcome by reading devices back with StandIn.call. Each test logs in first and keeps the
 * userID, and closeScreens closes every screen afterwards. deviceList opens DeviceActivity and
 * waits until its rows are laid out; confirm taps the positive button of the newest dialog. The
 * tests cover opening a device, a search that survives a reload, adding by serial number,
 * deleting, moving a device to another user's house or to another own house, renaming, and a
 * firmware upgrade started from the info page.
 */
package cn.bralevik.com.myapplication.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import androidx.appcompat.widget.SearchView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.TextView;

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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.DeviceSetDao.DataBean;
import cn.bralevik.com.myapplication.activity.house.HomeByAdminActivity;
import cn.bralevik.com.myapplication.activity.house.HouseJobsTest;
import cn.bralevik.com.myapplication.activity.line.ControlActivity;
import standin.StandIn;

/** The device jobs of a house: list, add by SN, delete, and move to another house. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * The logged-in user's ID. It is passed as the UserID extra and used for house transfers and
     * the extra house.
     */
    private String userID;

    @Before
    public void login() throws Exception {
        // StandIn.login returns the preferences it filled, and the userID is read from them.
        userID = StandIn.login().getString("userID", "");
    }

    @After
    public void closeScreens() {
        StandIn.closeAll();
    }

    private static JsonObject device(String id) throws Exception {
        // The Data object of the backend's current record for one device, used to check what a
        // screen changed.
        return StandIn.call("GET", "/api/v2/devices/" + id, null).getAsJsonObject("Data");
    }

    /** DeviceActivity as HomeFragment's device tile opens it, once its rows are shown. */
    private DeviceActivity deviceList(int rows) {
        Intent intent = new Intent().putExtra("UserID", userID).putExtra("HouseID", "H1")
                .putExtra("isShareHouse", false).putExtra("isAdmin", true).putExtra("isChange", false);
        DeviceActivity a = Robolectric.buildActivity(DeviceActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.lv_device);
        // The adapter holds one position before the device rows, so rows + 1 is expected; for
        // example, 2 devices give a count of 3. The child count check waits until the rows are
        // laid out so that getChildAt works.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1 && list.getChildCount() > rows);
        return a;
    }

    private static void confirm() {
        // Dialogs appear only after asynchronous replies, so the wait lasts until the newest one
        // is showing and has its positive button.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
    }

    @Test
    public void listsTheHousesDevicesAndOpensOne() {
        DeviceActivity a = deviceList(2);
        ListView list = a.findViewById(R.id.lv_device);
        // Position 2 is the second device, D2, because position 0 comes before the device rows.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("D2", opened.getStringExtra("deviceID"));
        assertEquals("Workshop", opened.getStringExtra("deviceName"));
        assertEquals("H1", opened.getStringExtra("houseID"));
    }

    @Test
    public void aSearchStaysFilteredWhenTheListReloads() throws Exception {
        DeviceActivity a = deviceList(2);
        ListView list = a.findViewById(R.id.lv_device);
        ((SearchView) a.findViewById(R.id.id_Search)).setQuery("Work", false);
        // A count of 2 means the leading position plus Workshop alone.
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        // the list reloads, as after a move or delete elsewhere; the reload brings the new name
        StandIn.call("PUT", "/api/v2/devices/D2/name", "{\"Name\":\"Workshop 2\"}");
        // The rename is made on the backend and the broadcast makes the screen reload. The filter
        // must then apply to the reloaded data.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("com.bralevik.update.device.list"));
        StandIn.await(() -> "Workshop 2".equals(((DataBean) list.getAdapter().getItem(1)).getName()));
        assertEquals(2, list.getAdapter().getCount());
        // In the filtered list, position 1 must map to D2; D1 sits at position 1 only in the
        // unfiltered list.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("D2", shadowOf(a).getNextStartedActivity().getStringExtra("deviceID"));
    }

    @Test
    public void addsADeviceBySnWithItsName() throws Exception {
        DeviceActivity list = deviceList(2);
        list.findViewById(R.id.iv_device_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        // The list is paused, as starting the add screen would pause it on a device.
        StandIn.pause(list);
        AddDeviceActivity a = Robolectric.buildActivity(AddDeviceActivity.class, add).setup().get();
        ((EditText) a.findViewById(R.id.et_add_device_input)).setText("BRK2024000003");
        a.findViewById(R.id.btn_add_device_ok).performClick();
        // A successful serial-number add leads to a naming dialog, recognised by its rename field.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_rename_new) != null);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_rename_new)).setText("Garage");
        name.findViewById(R.id.item_rename_ok).performClick();
        StandIn.await(a::isFinishing);

        // 801 is the result the add screen finishes with after the device is named.
        assertEquals(801, shadowOf(a).getResultCode());
        // D3 is the ID the backend gives the newly added device.
        JsonObject d = device("D3");
        assertEquals("H1", d.get("HouseID").getAsString());
        assertEquals("Garage", d.get("Name").getAsString());
        // no place was picked: the cloud holds city 0, and the device opens on its control screen as the list opens it
        assertEquals(0, d.get("City").getAsInt());
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class, new Intent().putExtra("type", 0)
                .putExtra("deviceID", "D3").putExtra("deviceName", "Garage").putExtra("houseID", "H1")).setup().get();
        ListView lines = control.findViewById(R.id.rcv_contorl);
        // The new device's control list must reach an adapter count of 2.
        StandIn.await(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);
    }

    @Test
    public void deletesADeviceFromItsSwipeMenu() throws Exception {
        DeviceActivity a = deviceList(2);
        // Swipes row 2, D2, in the list and taps an entry of its menu; confirm then accepts the
        // dialog that follows.
        HouseJobsTest.swipeMenu(a.findViewById(R.id.lv_device), 2, 1);
        confirm();
        ListView list = a.findViewById(R.id.lv_device);
        // A count of 2 is now the leading position plus D1.
        StandIn.await(() -> list.getAdapter().getCount() == 2);
        // Every device the backend still lists in H1 must be D1.
        for (JsonElement d : StandIn.call("GET", "/api/v2/devices/H1/list", null).getAsJsonArray("Data")) {
            assertEquals("D1", d.getAsJsonObject().get("DeviceID").getAsString());
        }
    }

    @Test
    public void movesADeviceToAnotherUsersHouse() throws Exception {
        // Adds a second house for this user, which both move tests use as the target.
        String shed = HouseJobsTest.addShed(userID);
        JsonObject give = new JsonObject();
        give.addProperty("UserID", userID);
        give.addProperty("HouseID", shed);
        give.addProperty("UserName", "13900000000");
        // Hands the new house to the other account first, so that account has exactly one house to
        // offer.
        StandIn.call("PUT", "/api/v2/houses/transfer", give.toString());

        Intent intent = new Intent().putExtra("activityName", "device").putExtra("transType", 0)
                .putExtra("deviceID", "D2").putExtra("deviceName", "Workshop");
        Activity a = Robolectric.buildActivity(DeviceMoveActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_device_move_phone)).setText("13900000000");
        a.findViewById(R.id.btn_device_move_ok).performClick();
        ListView houses = a.findViewById(R.id.lv_device_move_house);
        // The search by the other account's phone lists one house, the one just handed over.
        StandIn.await(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 1);
        houses.performItemClick(null, 0, 0);
        confirm();
        StandIn.await(a::isFinishing);

        // 11 is the move screen's result after a device moved to another user's house.
        assertEquals(11, shadowOf(a).getResultCode());
        assertEquals(shed, device("D2").get("HouseID").getAsString());
    }

    @Test
    public void movesADeviceToAnotherOfMyHouses() throws Exception {
        String shed = HouseJobsTest.addShed(userID);
        // The Intent names the device and the house it is in now, which this screen leaves out of
        // the choice.
        Intent intent = new Intent().putExtra("deviceID", "D2").putExtra("transType", 0).putExtra("houseID", "H1");
        Activity a = Robolectric.buildActivity(HomeByAdminActivity.class, intent).setup().get();
        ListView houses = a.findViewById(R.id.homeByAdmin_pull_refresh_lv);
        // the house the device is in is left out: the list's header, then Shed
        StandIn.await(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 2);
        houses.performItemClick(null, 1, 1);
        confirm();
        StandIn.await(a::isFinishing);

        // 13 is this screen's result after a move between the user's own houses.
        assertEquals(13, shadowOf(a).getResultCode());
        assertEquals(shed, device("D2").get("HouseID").getAsString());
    }

    @Test
    public void renamesTheDeviceFromTheControlMenu() throws Exception {
        Intent intent = new Intent().putExtra("type", 0).putExtra("deviceID", "D2").putExtra("deviceName", "Workshop")
                .putExtra("houseID", "H1");
        ControlActivity a = Robolectric.buildActivity(ControlActivity.class, intent).setup().get();
        // the menu is built from the device's product key, which comes with the device
        StandIn.await(() -> !"".equals(ReflectionHelpers.getField(a, "productKey")));
        a.findViewById(R.id.iv_control_more).performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.et_rename_new);
        assertEquals("Workshop", name.getText().toString());
        name.setText("Garden shed");
        rename.findViewById(R.id.item_rename_ok).performClick();
        // Waits on the backend, since the rename is saved asynchronously.
        StandIn.await(() -> "Garden shed".equals(field("D2", "Name")));
    }

    @Test
    public void upgradesAnLteDevicesFirmwareFromItsInfoPage() throws Exception {
        // Logs in as a second account, which sees D4.
        StandIn.login("13800000002", "123456");
        JsonObject d = device("D4");
        // the extras ControlActivity's menu passes, from the device it read
        Intent intent = new Intent().putExtra("controllerID", d.get("ControllerID").getAsString()).putExtra("deviceID", "D4")
                .putExtra("currentVersion", d.get("Version").getAsString()).putExtra("newVersion", d.get("NewVersion").getAsString())
                .putExtra("deviceConn", d.get("Connect").getAsBoolean()).putExtra("isAdmin", d.get("IsAdmin").getAsBoolean())
                .putExtra("deviceLan", d.get("Lan").getAsString()).putExtra("boot_Version", d.get("Boot_Version").getAsString());
        ActivityController<DeviceInfoActivity> info = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup();
        TextView update = info.get().findViewById(R.id.tv_device_update);
        // With the backend's NewVersion differing from Version, the update row reads "new version
        // found" and can be tapped.
        assertEquals(info.get().getString(R.string.发现新版本), update.getText().toString());
        assertTrue(info.get().findViewById(R.id.rl_device_update).isClickable());
        info.get().findViewById(R.id.rl_device_update).performClick();
        Intent next = shadowOf(info.get()).getNextStartedActivity();
        // The info page is paused, as starting the update screen would pause it.
        info.pause();
        UpdateDeviceActivity u = Robolectric.buildActivity(UpdateDeviceActivity.class, next).setup().get();
        u.findViewById(R.id.btn_device_update_show).performClick();
        // The upgrade is first checked on the backend's record, which must now hold version 2.2.0.
        StandIn.await(() -> "2.2.0".equals(field("D4", "Version")));
        // the screen asks for the version 50 s later, then every 5 s, until it is the newest
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        TextView current = u.findViewById(R.id.tv_device_current_version);
        StandIn.await(() -> u.getString(R.string.updatedevice_current_is_new).contentEquals(current.getText()));
        // its button closes it with 101, which the info page hands on to ControlActivity's refresh
        u.findViewById(R.id.btn_device_update_show).performClick();
        StandIn.pause(u);
        // The update screen's result is handed to the info page by hand, since the two were built
        // as separate controllers.
        shadowOf(info.get()).receiveResult(next, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        assertTrue(info.get().isFinishing());
        assertEquals(101, shadowOf(info.get()).getResultCode());
    }

    private static String field(String id, String key) {
        // Wraps device() so that the await conditions need no checked-exception handling. Any
        // failure becomes an AssertionError.
        try {
            return device(id).get(key).getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
