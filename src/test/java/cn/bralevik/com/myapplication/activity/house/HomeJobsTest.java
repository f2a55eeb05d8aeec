/*
 * Exercises the home screen of MainActivity and the house-related screens it leads to: the
 * dashboard figures, a recreated home page, switching houses from the drawer, a member's scene
 * permission and moving a device to an address picked on the map. Each test logs in through
 * StandIn and keeps the returned userID, and StandIn closes everything after the test. Screens are
 * driven by clicks, screens they open are rebuilt from the started Intent, and results are checked
 * against what StandIn.call returns for the matching /api/v2 path.
 */
package cn.bralevik.com.myapplication.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.DeviceInfoActivity;
import cn.bralevik.com.myapplication.activity.function.MainActivity;
import cn.bralevik.com.myapplication.fragment.HomeFragment;
import standin.StandIn;

/** The home dashboard (H1), switching the current house (H2), a house's members' permissions (H8), a device's address (D6). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Runs after every test so nothing it opened reaches the next test.
     */
    @After
    public void close() {
        StandIn.closeAll();
    }
    /**
     * Set anew before each test from the login result; an empty string if the login result holds
     * no userID.
     */
    private String userID;

    @Before
    public void login() throws Exception {
        // The default "" means a missing userID gives an empty id rather than null.
        userID = StandIn.login().getString("userID", "");
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds MainActivity and waits until the device count has text and the current house reads
     * Home, the point at which the dashboard has loaded.
     */
    private static MainActivity home() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.await(() -> !text(a, R.id.tv_device_num).isEmpty() && "Home".equals(text(a, R.id.tv_locate_house)));
        return a;
    }

    @Test
    public void theHomeShowsTheCurrentHouseFigures() throws Exception {
        MainActivity a = home();
        JsonObject index = StandIn.call("GET", "/api/v2/index", null).getAsJsonObject("Data");
        assertEquals(index.get("DeviceNumber").getAsString(), text(a, R.id.tv_device_num));
        assertEquals(index.get("GatewayNumber").getAsString(), text(a, R.id.tv_wgnum));
        // Power and fee are compared as doubles within 0.001, so formatting such as 1.50 against
        // 1.5 still matches.
        assertEquals(index.get("Power").getAsDouble(), Double.parseDouble(text(a, R.id.tv_frag_home_power)), 0.001);
        assertEquals(index.get("Fee").getAsDouble(), Double.parseDouble(text(a, R.id.tv_frag_home_price)), 0.001);
        // Energy is awaited and matched within 0.11: for an Energy of 12.3 a shown 12.2 passes and
        // 12.1 does not.
        StandIn.await(() -> Math.abs(index.get("Energy").getAsDouble() - Double.parseDouble(text(a, R.id.tv_count))) < 0.11);
    }

    @Test
    public void aRecreatedHomeHoldsOneHomePage() throws Exception {
        // Keeps the controller rather than the activity, because recreate replaces the activity
        // and c.get() then returns the new one.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.await(() -> "Home".equals(text(c.get(), R.id.tv_locate_house)));
        // as on turning the device: the restored page is shown, none is added over it
        c.recreate();
        // Collects every HomeFragment held by the recreated activity's fragment manager; restoring
        // plus adding again would leave two.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment f : c.get().getFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) pages.add(f);
        }
        assertEquals(1, pages.size());
        // The single home page must also be visible, not merely attached.
        assertTrue(pages.get(0).isVisible());
    }

    @Test
    public void switchesToAnotherHouseFromTheDrawer() throws Exception {
        // A second house is made before the home screen opens so the drawer lists two houses.
        String shed = HouseJobsTest.addShed(userID);
        MainActivity a = home();
        a.findViewById(R.id.iv_menu).performClick();
        RecyclerView menu = a.findViewById(R.id.rlv_home_left_view);
        // Waits for both the adapter count and the laid-out children to reach 2, so child 1 exists
        // for the click.
        StandIn.await(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2 && menu.getChildCount() == 2);
        menu.getChildAt(1).findViewById(R.id.rl_item_menu_home_root).performClick();
        StandIn.await(() -> "Shed".equals(text(a, R.id.tv_locate_house)));

        // The new house has no devices, so a count of 0 shows the dashboard was reloaded for it.
        assertEquals("0", text(a, R.id.tv_device_num));
        // The index endpoint now reports the new house as current, so the switch reached the cloud
        // and not only the screen.
        assertEquals(shed, StandIn.call("GET", "/api/v2/index", null).getAsJsonObject("Data").get("HouseID").getAsString());
    }

    @Test
    public void givesAMemberTheScenePermission() throws Exception {
        PermissionsActivity list = Robolectric.buildActivity(PermissionsActivity.class,
                new Intent().putExtra("houseId", "H1")).setup().get();
        ListView rows = list.findViewById(R.id.lv_memberPermissions);
        // Two members in the adapter and more than one laid-out child make sure row 1 can be
        // clicked.
        StandIn.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2 && rows.getChildCount() > 1);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent open = shadowOf(list).getNextStartedActivity();
        // Pauses the list before building the setting screen, as the system pauses a screen
        // another one covers.
        StandIn.pause(list);
        MemberSettingActivity a = Robolectric.buildActivity(MemberSettingActivity.class, open).setup().get();
        assertEquals("13900000000", ((TextView) a.findViewById(R.id.tv_userName)).getText().toString());
        View toggle = a.findViewById(R.id.ibtn_permission_witch);
        toggle.performClick();
        // The toggle's selected state is awaited, then the stored user list is read to confirm
        // Scene was saved.
        StandIn.await(toggle::isSelected);
        assertEquals(true, StandIn.call("GET", "/api/v2/houses/H1/users", null).getAsJsonArray("Data").get(0)
                .getAsJsonObject().get("Scene").getAsBoolean());
        a.findViewById(R.id.iv_member_setting_back).performClick();
        // Leaving the screen hands back IsScene true, so the list can reflect the change without
        // reloading.
        assertEquals(true, shadowOf(a).getResultIntent().getBooleanExtra("IsScene", false));
    }

    @Test
    public void movesTheDeviceToAnAddressPickedOnTheMap() throws Exception {
        // Granted up front so the address row opens the map picker rather than asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        Intent intent = new Intent().putExtra("controllerID", "D1").putExtra("deviceID", "D1").putExtra("isAdmin", true)
                .putExtra("deviceSN", "SN1").putExtra("Address", "Shanghai").putExtra("DetailedAddress", "1 Main St").putExtra("city", 310100);
        DeviceInfoActivity a = Robolectric.buildActivity(DeviceInfoActivity.class, intent).setup().get();
        a.findViewById(R.id.rl_device_address).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        // Hands back the map picker's answer under request code 15, as the picker would; the
        // detail entry is then overwritten by the typed address.
        shadowOf(a).receiveResult(map, 15, new Intent().putExtra("cityCode", "330100").putExtra("province", "Zhejiang")
                .putExtra("city", "Hangzhou").putExtra("district", "Xihu").putExtra("longitude", "120.1")
                .putExtra("latitude", "30.2").putExtra("detail", "2 Lake Road"));
        ((EditText) a.findViewById(R.id.et_add_home_address)).setText("3 Lake Road");
        a.findViewById(R.id.tv_complete).performClick();
        // The save is asynchronous; the activity finishing marks its end.
        StandIn.await(a::isFinishing);

        // Result code 101 is what the info screen returns after saving an address.
        assertEquals(101, shadowOf(a).getResultCode());
        JsonObject d = StandIn.call("GET", "/api/v2/devices/D1", null).getAsJsonObject("Data");
        // Province, city and district are stored joined by hyphens: Zhejiang, Hangzhou and Xihu
        // give Zhejiang-Hangzhou-Xihu.
        assertEquals("Zhejiang-Hangzhou-Xihu", d.get("Address").getAsString());
        assertEquals("3 Lake Road", d.get("DetailedAddress").getAsString());
        assertEquals("120.1", d.get("Longitude").getAsString());
    }
}
