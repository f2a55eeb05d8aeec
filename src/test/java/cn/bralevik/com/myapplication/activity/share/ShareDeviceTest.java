/*
 * Tests sharing a single device. ShareUsernameActivity is opened per device, and the share helper
 * fills the name and the control password and presses OK. The rules test walks one screen through
 * each refusal, from empty input to a device that is already shared. The third test opens
 * WaitAcceptActivity on D1's share list, changes the sharee's control right in
 * SharedSettingActivity, then takes the share back through a simulated left swipe, its popup menu
 * and a confirm dialog. Cloud state is checked through StandIn.call, and StandIn.closeAll runs
 * after each test.
 */
package cn.bralevik.com.myapplication.activity.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** One device's shares: share it by user name, set the sharee's control right, take the share back. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Returns the Data array of the cloud's shares for one device.
     */
    private static JsonArray shares(String device) throws IOException {
        return StandIn.call("GET", "/api/v2/shares/" + device, null).getAsJsonArray("Data");
    }

    /**
     * Opens ShareUsernameActivity for one device, taken through setup.
     */
    private static ShareUsernameActivity shareScreen(String device) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareUsernameActivity.class).putExtra("deviceID", device);
        return Robolectric.buildActivity(ShareUsernameActivity.class, i).setup().get();
    }

    /**
     * Types the user name and the control password 8888 and presses OK without waiting, so callers
     * await any answer that needs the cloud.
     */
    private static void share(ShareUsernameActivity a, String user) {
        ((EditText) a.findViewById(R.id.et_share_username)).setText(user);
        ((EditText) a.findViewById(R.id.et_control_password)).setText("8888");
        a.findViewById(R.id.btn_share_username_ok).performClick();
    }

    @Test
    public void sharesADeviceByUserName() throws IOException {
        StandIn.login();
        ShareUsernameActivity a = shareScreen("D2");
        share(a, "13900000000");
        StandIn.await(a::isFinishing);
        // A new share ends with result code 10, and the cloud then lists one share of D2 under
        // that user name.
        assertEquals(10, shadowOf(a).getResultCode());
        JsonArray now = shares("D2");
        assertEquals(1, now.size());
        assertEquals("13900000000", now.get(0).getAsJsonObject().get("UserName").getAsString());
    }

    @Test
    public void shareRules() throws IOException {
        StandIn.login();
        ShareUsernameActivity a = shareScreen("D1");
        // These three refusals are asserted right after the click: an empty name, a name that is
        // not a phone number, and the logged-in user's own name.
        share(a, "");
        assertEquals(a.getString(R.string.share_user_not_empty), ShadowToast.getTextOfLatestToast());
        share(a, "12345");
        assertEquals(a.getString(R.string.ensure_input_is_phone), ShadowToast.getTextOfLatestToast());
        share(a, StandIn.USER);
        assertEquals(a.getString(R.string.unable_share_yourself), ShadowToast.getTextOfLatestToast());
        // An unregistered name is refused only after the cloud answers, hence the await.
        share(a, "13700000000");
        StandIn.await(() -> a.getString(R.string.the_user_not_register).equals(ShadowToast.getTextOfLatestToast()));
        // D1 is already shared with this user, so the screen sets result 11 but stays open, and D1
        // still has one share.
        share(a, "13900000000");
        StandIn.await(() -> a.getString(R.string.设备已共享).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, shadowOf(a).getResultCode());
        assertFalse(a.isFinishing());
        assertEquals(1, shares("D1").size());
    }

    @Test
    public void setsTheSharesRightAndTakesItBack() throws IOException {
        StandIn.login();
        // the share list of ShareFragment / ControlActivity's menu 6
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WaitAcceptActivity.class)
                .putExtra("UserID", "U101").putExtra("DeviceID", "D1").putExtra("deviceName", "Breaker box");
        ActivityController<WaitAcceptActivity> c = Robolectric.buildActivity(WaitAcceptActivity.class, start).setup();
        WaitAcceptActivity a = c.get();
        ListView list = a.findViewById(R.id.lv_wait_accept);
        // Waits until the list has at least one row past its headers; the first such row is the
        // sharee's.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int row = list.getHeaderViewsCount();
        assertEquals("13900000000", ((TextView) list.getAdapter().getView(row, null, list)
                .findViewById(R.id.tv_item_wait_accept_name)).getText().toString());

        // the row opens the sharee's setting; switching the right off is kept in the cloud
        list.performItemClick(list.getChildAt(row), row, 0);
        // The click passed getChildAt(row), a visible index, which matches adapter position row
        // only while the list is scrolled to the top.
        Intent set = shadowOf(a).getNextStartedActivity();
        c.pause();
        ActivityController<SharedSettingActivity> sc = Robolectric.buildActivity(SharedSettingActivity.class, set).setup();
        SharedSettingActivity s = sc.get();
        // The switch shows as selected once the sharee's right has loaded, and the test waits for
        // that before toggling it.
        StandIn.await(() -> s.findViewById(R.id.ibtn_share_permission_witch).isSelected());
        assertEquals("Neighbour", ((TextView) s.findViewById(R.id.tv_nickName)).getText().toString());
        s.findViewById(R.id.ibtn_share_permission_witch).performClick();
        StandIn.await(() -> !s.findViewById(R.id.ibtn_share_permission_witch).isSelected());
        String q = "{\"UserName\":\"13900000000\",\"DeviceID\":\"D1\"}";
        // Control_Authority false in the privilege query shows the switch change reached the
        // cloud.
        assertFalse(StandIn.call("POST", "/api/v2/shares/privilege/query", q).getAsJsonObject("Data")
                .get("Control_Authority").getAsBoolean());

        // The setting screen pauses before the list resumes, and is only then stopped and
        // destroyed.
        sc.pause();
        c.resume();
        sc.stop().destroy();

        // swipe the row left, take the share back and confirm
        swipeLeft(list, row);
        // The swipe shows a PopupWindow, and the first child of its content view is the take-back
        // action.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // Done when either the empty view shows or the adapter is down to its headers, whose count
        // equals row.
        StandIn.await(() -> a.findViewById(R.id.tv_activity_wait_accept_empty).isShown() || list.getAdapter().getCount() == row);
        assertEquals(0, shares("D1").size());
        a.onBackPressed();
        // Back sets result code 201 and finishes the screen.
        assertEquals(201, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /**
     * Sends a down event near the row's right edge and an up event 300 px to its left 100 ms
     * later, with no move events between, relying on the list to take the pair as a left swipe.
     */
    private static void swipeLeft(ListView list, int row) {
        // getChildAt takes a visible index, so the first visible position is subtracted from the
        // adapter position.
        android.view.View v = list.getChildAt(row - list.getFirstVisiblePosition());
        // x is 10 px inside the row's right edge and y the row's vertical middle; with row at 0 on
        // top, for example, y is half the row's height.
        float x = v.getRight() - 10, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 300, y, 0));
    }
}
