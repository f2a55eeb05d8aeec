package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.conn.ControlConn;
import standin.StandIn;
import utils.formatUtils.Md5Utils;

/** The line-control screen of a device (jobs L1–L3): its lines, switching one or all, pull-down refresh. */
@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {
    private ControlActivity screen;
    private ListView list;

    @Before
    public void openBreakerBox() throws Exception {
        StandIn.login();
        open();
    }

    private void open() {
        // as the device list opens it
        Intent intent = new Intent().putExtra("type", 0).putExtra("deviceID", "D1").putExtra("deviceName", "Breaker box")
                .putExtra("houseID", "H1");
        screen = Robolectric.buildActivity(ControlActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.rcv_contorl);
        // shown once the MQTT topics are subscribed; the header, then three lines
        StandIn.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null
                && list.getAdapter().getCount() == 4 && list.getChildCount() > 3);
    }

    /** Logs the neighbour in, to whom D1 is shared, as the login screen leaves the preferences. */
    private static void loginNeighbour() throws Exception {
        String body = "{\"UserName\":\"13900000000\",\"Password\":\"" + Md5Utils.md5Encode(StandIn.PASSWORD) + "\"}";
        JsonObject data = StandIn.call("PUT", "/api/v2/users/login", body).getAsJsonObject("Data");
        RuntimeEnvironment.getApplication().getSharedPreferences("bralevik", Context.MODE_PRIVATE).edit()
                .putString("UserName", "13900000000").putString("userID", data.get("UserID").getAsString())
                .putString("Token", data.get("Token").getAsString()).commit();
    }

    private TextView text(int line, int id) {
        return list.getChildAt(line).findViewById(id);
    }

    private int switchImage(int line) {
        ImageView v = list.getChildAt(line).findViewById(R.id.iv_item_control_switch);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static int status(String lineNo) throws Exception {
        for (JsonElement l : StandIn.call("GET", "/api/v2/devices/D1", null).getAsJsonObject("Data").getAsJsonArray("Lines")) {
            if (l.getAsJsonObject().get("LineNo").getAsString().equals(lineNo)) {
                return l.getAsJsonObject().get("Status").getAsInt();
            }
        }
        throw new AssertionError(lineNo);
    }

    @Test
    public void listsTheLinesWithStateAndPower() {
        assertEquals("Lights", text(1, R.id.tv_item_control_name).getText().toString());
        assertEquals("550", text(1, R.id.tv_item_control_current).getText().toString());
        assertEquals("8800W", text(1, R.id.tv_item_control_max).getText().toString());
        assertEquals(R.drawable.kai, switchImage(1));
        assertEquals("Sockets", text(2, R.id.tv_item_control_name).getText().toString());
        assertEquals("880", text(2, R.id.tv_item_control_current).getText().toString());
        assertEquals("Air conditioner", text(3, R.id.tv_item_control_name).getText().toString());
        assertEquals("0", text(3, R.id.tv_item_control_current).getText().toString());
        assertEquals(R.drawable.guan, switchImage(3));
    }

    @Test
    public void refreshesTheLinesOnPullDown() throws Exception {
        StandIn.call("PUT", "/api/v2/devices/D1/lines/L1/name", "{\"Name\":\"Porch\"}");
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 600, 0));
        StandIn.await(() -> "Porch".equals(text(1, R.id.tv_item_control_name).getText().toString()));
    }

    @Test
    public void aSharedUserWithoutControlAuthorityCannotSwitch() throws Exception {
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
