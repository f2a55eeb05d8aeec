/*
 * Tests the timings of scene SC1 from SceneTimingListActivity, reading the cloud's schedule list
 * after each step. The save helper runs SceneTimingActivity for both adding and editing: it
 * reveals the pickers, sets hour and minute, optionally toggles Friday, saves, and returns the
 * result code. The test passes that code back to the list with receiveResult before resuming it.
 * The same list is then used for the row switch and the long-press delete. There is no @After
 * hook, so StandIn.closeAll at the end of the test body is skipped if an earlier assertion fails.
 */
package cn.bralevik.com.myapplication.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.NumberPicker;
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
import java.time.Duration;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** Scene timings (S6, S7): add one, edit it, switch it off, delete it. */
@RunWith(RobolectricTestRunner.class)
public class SceneTimingTest {

    private static JsonArray timings() throws IOException {
        // Returns the Data array of SC1's schedule list, whose first entry is the timing under
        // test.
        return StandIn.call("GET", "/api/v2/schedule_scene/SC1/list", null).getAsJsonArray("Data");
    }

    /** Runs SceneTimingActivity as the list starts it, picks the time and Friday, saves; its result. */
    private static int save(Intent intent, int hour, int minute, boolean friday) {
        ActivityController<SceneTimingActivity> c = Robolectric.buildActivity(SceneTimingActivity.class, intent).setup();
        SceneTimingActivity a = c.get();
        // rl_scene_timing_show is clicked before the pickers are set.
        a.findViewById(R.id.rl_scene_timing_show).performClick();
        ((NumberPicker) a.findViewById(R.id.np_scene_picker_hours)).setValue(hour);
        ((NumberPicker) a.findViewById(R.id.np_scene_picker_minute)).setValue(minute);
        if (friday) {
            // Friday is a toggle, so the edit passes false to keep the Friday it loaded; clicking
            // would turn it off.
            a.findViewById(R.id.tv_scene_timing_friday).performClick();
        }
        a.findViewById(R.id.tv_scene__timing_complete).performClick();
        // Saving waits on the cloud, so the result code is read only after the activity is
        // finishing and has been paused.
        StandIn.await(a::isFinishing);
        c.pause();
        return shadowOf(a).getResultCode();
    }

    @Test
    public void addsEditsSwitchesAndDeletes() throws IOException {
        String userID = StandIn.login().getString("userID", null);
        // SceneActivity's swipe menu item 0 starts it with these extras
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SceneTimingListActivity.class)
                .putExtra("sceneID", "SC1").putExtra("userID", userID).putExtra("sceneName", "Leave home")
                .putExtra("sceneIcon", "lijia_cj");
        ActivityController<SceneTimingListActivity> c = Robolectric.buildActivity(SceneTimingListActivity.class, start).setup();
        SceneTimingListActivity a = c.get();
        ListView list = a.findViewById(R.id.lv_scene_timing_list);

        a.findViewById(R.id.iv_scene_timing_list_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        c.pause();
        // Saves 6:45 with Friday, which the cloud stores as "$5" in Repeat.
        int result = save(add, 6, 45, true);
        JsonObject t = timings().get(0).getAsJsonObject();
        assertEquals(6, t.get("Hour").getAsInt());
        assertEquals(45, t.get("Minute").getAsInt());
        assertEquals("$5", t.get("Repeat").getAsString());
        // The list gets the add screen's result with no data intent, and the test then waits for
        // it to show one row.
        shadowOf(a).receiveResult(add, result, null);
        c.resume();
        StandIn.await(() -> list.getAdapter().getCount() == 1);
        // A Friday-only repeat shows as the fri string resource on the row.
        assertEquals(a.getString(R.string.fri), ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_scene_timing_repeat)).getText().toString());

        // tap the row (past BaseActivity's 500 ms guard against a second jump to the same screen): edit it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Fires the item click listener directly for position 0 after the clock has moved past
        // that guard.
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        c.pause();
        // The edit screen is saved at 7:15 without touching Friday, and its result goes straight
        // back to the list.
        shadowOf(a).receiveResult(edit, save(edit, 7, 15, false), null);
        c.resume();
        // An edit replaces the timing rather than adding one: still one entry, hour 7 and Repeat
        // unchanged.
        assertEquals(1, timings().size());
        assertEquals(7, timings().get(0).getAsJsonObject().get("Hour").getAsInt());
        assertEquals("$5", timings().get(0).getAsJsonObject().get("Repeat").getAsString());

        // the row's switch turns it off
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_scene_timing_switch).performClick();
        // The lambda cannot throw the checked IOException from timings(), so it is wrapped in a
        // RuntimeException; Enabled is compared as the string "false".
        StandIn.await(() -> {
            try {
                return "false".equals(timings().get(0).getAsJsonObject().get("Enabled").getAsString());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });

        // long press, confirm: gone
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // The long press opens a confirm dialog, and btn_pos confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        StandIn.await(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, timings().size());
        // Called inline, so it is reached only if every assertion above passed.
        StandIn.closeAll();
    }
}
