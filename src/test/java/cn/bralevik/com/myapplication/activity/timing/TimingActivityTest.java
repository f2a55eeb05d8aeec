/*
 * Walks the line-timing screen for device D1 through listing, switching off, adding and deleting,
 * checking each step on screen and in the cloud. The timings helper reads one line's timings
 * straight from the cloud, so each screen state is compared with stored data. The add step crosses
 * to AddTimingActivity using the intent the list screen started, and its result is fed back with
 * receiveResult so the list reloads before the delete.
 */
package cn.bralevik.com.myapplication.activity.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** Line timings (T1, T2): list a line's timings, switch one off, add one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class TimingActivityTest {

    private static JsonArray timings(String line) throws IOException {
        // The path is device then line number; Data holds that line's timings in stored order.
        return StandIn.call("GET", "/api/v2/schedule/D1/" + line, null).getAsJsonArray("Data");
    }

    @Test
    public void listsSwitchesAddsAndDeletes() throws IOException {
        StandIn.login();
        // ControlActivity's menu item 3 starts it with the device
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TimingActivity.class)
                .putExtra("deviceID", "D1").putExtra("type", 0);
        ActivityController<TimingActivity> c = Robolectric.buildActivity(TimingActivity.class, start).setup();
        TimingActivity a = c.get();
        ListView list = a.findViewById(R.id.lv_timing_list);
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        // getView is called on the adapter directly, so the row is bound without a layout pass.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("23", ((TextView) row.findViewById(R.id.tv_item_timing_hour)).getText().toString());

        // the row's switch turns the timing off in the cloud
        row.findViewById(R.id.iv_item_timing_switch).performClick();
        // The lambda cannot throw a checked exception, so the IOException from the cloud read is
        // rethrown unchecked and fails the test.
        StandIn.await(() -> {
            try {
                return !timings("1").get(0).getAsJsonObject().get("Enabled").getAsBoolean();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });

        // add: the screen starts AddTimingActivity for the selected line, which saves a new timing
        a.findViewById(R.id.iv_timing_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals("1", add.getStringExtra("LineNo"));
        c.pause();
        ActivityController<AddTimingActivity> ac = Robolectric.buildActivity(AddTimingActivity.class, add).setup();
        AddTimingActivity addScreen = ac.get();
        ((TextView) addScreen.findViewById(R.id.tv_add_timing_hour)).setText("07");
        ((TextView) addScreen.findViewById(R.id.tv_add_timing_minute)).setText("30");
        // The switch is set closed, giving Status 0, and Monday gives repeat $1.
        addScreen.findViewById(R.id.rl_add_timing_switch_close).performClick();
        addScreen.findViewById(R.id.tv_add_timing_monday).performClick();
        addScreen.findViewById(R.id.tv_line_add_timing_complete).performClick();
        StandIn.await(addScreen::isFinishing);
        // The add screen returns result code 1 on success, not RESULT_OK, and the list is handed
        // that same code below.
        assertEquals(1, shadowOf(addScreen).getResultCode());
        JsonArray now = timings("1");
        assertEquals(2, now.size());
        // The new timing follows the existing one, so it sits at index 1.
        JsonObject added = now.get(1).getAsJsonObject();
        assertEquals(7, added.get("Hour").getAsInt());
        assertEquals(30, added.get("Minute").getAsInt());
        assertEquals(0, added.get("Status").getAsInt());
        assertEquals("$1", added.get("Repeat").getAsString());
        ac.pause();
        shadowOf(a).receiveResult(add, 1, null);
        c.resume();
        StandIn.await(() -> list.getAdapter().getCount() == 2);

        // long press, confirm: the timing is gone
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        // The one remaining timing has hour 7, so position 0 was the original 23:00 timing.
        assertEquals(1, timings("1").size());
        assertTrue(timings("1").get(0).getAsJsonObject().get("Hour").getAsInt() == 7);
        StandIn.closeAll();
    }
}
