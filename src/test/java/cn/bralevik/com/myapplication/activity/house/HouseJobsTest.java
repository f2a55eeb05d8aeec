/*
 * Exercises the house screens reached from HomeFragment: adding a house whose place is picked on
 * the map, editing a house, deleting and transferring a second house through the row's swipe menu,
 * and setting a stock picture. Each test logs in through StandIn and keeps the userID, and StandIn
 * closes everything afterwards. The static helpers house, addShed, swipeMenu and houseList are
 * shared with HomeJobsTest and HouseRulesTest. Screens opened by clicks are rebuilt from the
 * started Intent after the opener is paused, results are fed back with receiveResult, and outcomes
 * are checked against what StandIn.call returns.
 */
package cn.bralevik.com.myapplication.activity.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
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

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.DeviceMoveActivity;
import standin.StandIn;

/** The house jobs: add, edit, delete, picture and transfer, through the screens HomeFragment opens. */
@RunWith(RobolectricTestRunner.class)
public class HouseJobsTest {
    /**
     * The logged-in user's id, refreshed before every test and used when a second house is
     * created.
     */
    private String userID;

    /**
     * Runs before every test and records the userID, defaulting to an empty string.
     */
    @Before
    public void login() throws Exception {
        userID = StandIn.login().getString("userID", "");
    }

    @After
    public void close() {
        StandIn.closeAll();
    }

    /** The stand-in's house of that name, or null. */
    static JsonObject house(String name) throws Exception {
        // Scans the house list in order and returns the first house whose Name equals the
        // argument; a null name throws NullPointerException.
        for (JsonElement h : StandIn.call("GET", "/api/v2/houses", null).getAsJsonArray("Data")) {
            if (name.equals(h.getAsJsonObject().get("Name").getAsString())) {
                return h.getAsJsonObject();
            }
        }
        return null;
    }

    /** A second house of the seed user, made in the stand-in; its id. */
    public static String addShed(String userID) throws Exception {
        // The request body carries the user, the name Shed and city code 310100; the response's
        // Data field is the new house's id.
        JsonObject body = new JsonObject();
        body.addProperty("UserID", userID);
        body.addProperty("Name", "Shed");
        body.addProperty("City", "310100");
        return StandIn.call("POST", "/api/v2/houses", body.toString()).get("Data").getAsString();
    }

    /** Swipes the list row at that position left and taps the swipe menu's item. */
    public static void swipeMenu(ListView list, int position, int item) {
        // ListView children cover only visible rows, so the adapter position is shifted by the
        // first visible one: position 2 with row 0 on top is child 2.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Touches at the vertical middle of that row so both events land on it.
        float y = row.getTop() + row.getHeight() / 2f;
        // Both events share one timestamp, so the drag from near the right edge to x=5 counts as a
        // single leftward swipe.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(item).performClick();
    }

    /**
     * Builds the house list and waits until the adapter reports one entry more than the given
     * house count, and until that many rows are laid out, e.g. houseList(2) waits for 3 entries;
     * the first house then sits at position 1.
     */
    public static HomeControlActivity houseList(int rows) {
        HomeControlActivity a = Robolectric.buildActivity(HomeControlActivity.class).setup().get();
        ListView list = a.findViewById(R.id.pull_refresh_lv);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1 && list.getChildCount() > rows);
        return a;
    }

    @Test
    public void addsAHouseWithItsPlaceFromTheMap() throws Exception {
        // One house exists before the new one is added.
        HomeControlActivity list = houseList(1);
        list.findViewById(R.id.iv_home_control_add).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        StandIn.pause(list);
        // The add screen is kept as a controller so it can be paused while the map is shown and
        // resumed afterwards.
        ActivityController<AddHomeActivity> c = Robolectric.buildActivity(AddHomeActivity.class, add).setup();
        AddHomeActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_add_home_name)).setText("Cabin");
        a.findViewById(R.id.li_add_home_location).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        // The phone's mocked position, in Hangzhou; the map picks it and names the place.
        System.setProperty("location", "30.259,120.150");
        // Pauses the add screen before the map screen is built over it.
        c.pause();
        MapActivity1 m = Robolectric.buildActivity(MapActivity1.class, map).setup().get();
        EditText place = m.findViewById(R.id.et_serach);
        // The map has resolved the mocked position once the search field holds a place name.
        StandIn.await(() -> place.length() > 0);
        // Cleared at once so no later screen or test reads the mocked position.
        System.clearProperty("location");
        m.findViewById(R.id.tv_location_complete).performClick();
        assertTrue(m.isFinishing());
        // Passes the map's own result code and Intent back to the add screen under the Intent it
        // started.
        shadowOf(a).receiveResult(map, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        StandIn.pause(m);
        c.resume();
        // The location field shows province, city and district joined by hyphens.
        assertEquals("浙江省-杭州市-西湖区", ((TextView) a.findViewById(R.id.et_add_home_location)).getText().toString());
        ((EditText) a.findViewById(R.id.et_add_home_price)).setText("0.8");
        a.findViewById(R.id.tv_add_home_save).performClick();
        StandIn.await(a::isFinishing);

        // Result code 1 is what the add screen returns after saving.
        assertEquals(1, shadowOf(a).getResultCode());
        JsonObject h = house("Cabin");
        assertEquals("浙江省-杭州市-西湖区", h.get("Address").getAsString());
        assertEquals("北山街8号", h.get("DetailedAddress").getAsString());
        assertEquals("0.8", h.get("Price").getAsString());
        // The longitude comes from the second part of the mocked 30.259,120.150 position, stored
        // as 120.15.
        assertEquals("120.15", h.get("Longitude").getAsString());
        // Returning result 1 to the list makes it reload; with two houses the adapter then holds
        // three entries.
        shadowOf(list).receiveResult(add, 1, null);
        ListView rows = list.findViewById(R.id.pull_refresh_lv);
        StandIn.await(() -> rows.getAdapter().getCount() == 3);
    }

    @Test
    public void editsTheHouseFromItsRow() throws Exception {
        HomeControlActivity list = houseList(1);
        ListView rows = list.findViewById(R.id.pull_refresh_lv);
        // Position 1 is the first house, H1, because of the extra entry before the houses.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals("H1", edit.getStringExtra("HouseID"));
        StandIn.pause(list);
        AddHomeActivity a = Robolectric.buildActivity(AddHomeActivity.class, edit).setup().get();
        EditText name = a.findViewById(R.id.et_add_home_name);
        assertEquals("Home", name.getText().toString());
        // Waits for the latest dialog to stop showing before the fields are changed.
        StandIn.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        name.setText("Flat");
        ((EditText) a.findViewById(R.id.et_add_home_price)).setText("0.7");
        a.findViewById(R.id.tv_add_home_save).performClick();
        StandIn.await(a::isFinishing);

        assertEquals(1, shadowOf(a).getResultCode());
        JsonObject h = house("Flat");
        assertEquals("H1", h.get("HouseID").getAsString());
        assertEquals("0.7", h.get("Price").getAsString());
        // The address was not touched, so it keeps its seeded value.
        assertEquals("Shanghai", h.get("Address").getAsString());
    }

    @Test
    public void deletesAnotherHouseFromItsSwipeMenu() throws Exception {
        addShed(userID);
        HomeControlActivity list = houseList(2);
        // Row position 2 is the second house, Shed; menu item 1 is delete.
        swipeMenu(list.findViewById(R.id.pull_refresh_lv), 2, 1);
        // Confirms the delete dialog through its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        ListView rows = list.findViewById(R.id.pull_refresh_lv);
        // The list drops back to one house plus the extra entry, and the house query no longer
        // finds Shed.
        StandIn.await(() -> rows.getAdapter().getCount() == 2);
        assertEquals(null, house("Shed"));
    }

    @Test
    public void setsAStockPictureAsTheHousePicture() throws Exception {
        // Opens the picture screen with type 2 for house H1.
        Intent intent = new Intent().putExtra("type", 2).putExtra("houseID", "H1");
        HousePictureActivity a = Robolectric.buildActivity(HousePictureActivity.class, intent).setup().get();
        GridView grid = a.findViewById(R.id.gridview_house_picture);
        StandIn.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        // Position 1 picks the second of the three stock pictures, whose path ends in house2.png.
        grid.performItemClick(null, 1, 1);
        StandIn.await(a::isFinishing);

        assertEquals(1, shadowOf(a).getResultCode());
        JsonObject h = house("Home");
        // Both the thumbnail and the first image must point to the picked picture; only the path
        // end is compared.
        assertTrue(h.get("Thumbnail").getAsString().endsWith("/images/house2.png"));
        assertTrue(h.get("Image1").getAsString().endsWith("/images/house2.png"));
    }

    @Test
    public void transfersAHouseToAnotherUser() throws Exception {
        String shed = addShed(userID);
        HomeControlActivity list = houseList(2);
        // Menu item 0 on the second house starts the transfer screen with that house's id.
        swipeMenu(list.findViewById(R.id.pull_refresh_lv), 2, 0);
        Intent move = shadowOf(list).getNextStartedActivity();
        assertEquals(shed, move.getStringExtra("houseID"));
        StandIn.pause(list);
        Activity a = Robolectric.buildActivity(DeviceMoveActivity.class, move).setup().get();
        ((EditText) a.findViewById(R.id.et_device_move_phone)).setText("13900000000");
        a.findViewById(R.id.btn_device_move_ok).performClick();
        // Waits until a dialog exists, holds a positive button and is showing, since the dialog
        // appears only after the phone number is checked.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos) != null
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        StandIn.await(a::isFinishing);

        // Result code 12 is what the transfer screen returns after a transfer.
        assertEquals(12, shadowOf(a).getResultCode());
        assertEquals(null, house("Shed"));
        // The house must leave this user's list and appear first in the list of the user with that
        // phone number.
        JsonObject others = StandIn.call("GET", "/api/v2/houses/13900000000/list", null);
        assertEquals("Shed", others.getAsJsonArray("Data").get(0).getAsJsonObject().get("Name").getAsString());
    }
}
