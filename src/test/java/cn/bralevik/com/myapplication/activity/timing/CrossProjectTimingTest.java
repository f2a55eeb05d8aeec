/*
 * Tests house-wide timings from CrossProjectActivity, checking each step against page 1 of the
 * cloud's pc timing list. Adding goes through CrossProjectAddTimingActivity and, for its lines,
 * CrossProjectDeviceTreeActivity. The test builds each of these from the intent the screen before
 * it recorded, and passes results back with receiveResult. The list is then used for the row
 * switch, an edit at a new hour and a long-press delete. The row helper forces a layout so view
 * holders exist before rows are read. A second test checks that FlatMainActivity's timing tile
 * opens the add screen for house H1.
 */
package cn.bralevik.com.myapplication.activity.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import cn.bralevik.com.myapplication.activity.flat.FlatMainActivity;
import cn.bralevik.com.myapplication.adapter.NewTimingAdapter;
import cn.bralevik.com.myapplication.custome.loadview.BaseRecyclerAdapter;
import standin.StandIn;

/** Cross-project (house-wide) timings (T5, T6): add one over the lines picked in the device tree, switch it off, edit it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class CrossProjectTimingTest {

    /**
     * Reads page 1 of house H1's pc timings, whose entries sit in Data.Datas.
     */
    private static JsonArray pcTimings() throws IOException {
        return StandIn.call("GET", "/api/v2/schedules/list/lookup/pc?houseid=H1&page=1", null)
                .getAsJsonObject("Data").getAsJsonArray("Datas");
    }

    /** The list's row at a position once it is laid out. */
    private static View row(RecyclerView rv, int i) {
        // Measures and lays out the RecyclerView at a fixed 1080 by 1920 so holders exist for the
        // rows in that area; a position outside it has no holder and the call below would throw
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void addsEditsSwitchesAndDeletesAHouseTiming() throws IOException {
        StandIn.login();
        // HomeFragment's timing tile starts it with the house
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CrossProjectActivity.class).putExtra("HouseID", "H1");
        ActivityController<CrossProjectActivity> c = Robolectric.buildActivity(CrossProjectActivity.class, start).setup();
        CrossProjectActivity a = c.get();
        // The test takes xre_cross_project_timing turning GONE as the sign that the empty list has
        // loaded.
        StandIn.await(() -> a.findViewById(R.id.xre_cross_project_timing).getVisibility() == View.GONE);

        a.findViewById(R.id.iv_cross_project_timing_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        c.pause();
        ActivityController<CrossProjectAddTimingActivity> ac = Robolectric.buildActivity(CrossProjectAddTimingActivity.class, add).setup();
        CrossProjectAddTimingActivity addScreen = ac.get();
        ((EditText) addScreen.findViewById(R.id.et_add_timing_name)).setText("Night");
        ((NumberPicker) addScreen.findViewById(R.id.np_add_new_picker_hours)).setValue(22);
        ((NumberPicker) addScreen.findViewById(R.id.np_add_new_picker_minute)).setValue(10);
        // Sunday is clicked before Saturday, and the cloud keeps that order as "$7$6".
        addScreen.findViewById(R.id.tv_new_timing_sunday).performClick();
        addScreen.findViewById(R.id.tv_new_timing_saturday).performClick();

        // the device tree: tick the city row, which ticks every line under it
        addScreen.findViewById(R.id.iv_lines_add).performClick();
        Intent pick = shadowOf(addScreen).getNextStartedActivity();
        ac.pause();
        ActivityController<CrossProjectDeviceTreeActivity> tc = Robolectric.buildActivity(CrossProjectDeviceTreeActivity.class, pick).setup();
        CrossProjectDeviceTreeActivity tree = tc.get();
        RecyclerView rv = tree.findViewById(R.id.rv_cross_project_tree);
        // Waits for the tree to load; row 0 is the city row whose check box ticks every line under
        // it.
        StandIn.await(() -> rv.getAdapter().getItemCount() > 0);
        row(rv, 0).findViewById(R.id.iv_tree_node_check).performClick();
        tree.findViewById(R.id.tv_cross_project_tree_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(tree).getResultCode());
        tc.pause();
        // The tree's result intent carries the ticked lines back to the add screen.
        shadowOf(addScreen).receiveResult(pick, Activity.RESULT_OK, shadowOf(tree).getResultIntent());
        ac.resume();

        addScreen.findViewById(R.id.tv_add_new_timing_complete).performClick();
        StandIn.await(addScreen::isFinishing);
        // The first cloud entry is the new timing, with its time as "22:10" and its seven lines
        // counted in LineCount.
        JsonObject made = pcTimings().get(0).getAsJsonObject();
        assertEquals("Night", made.get("ScheduleName").getAsString());
        assertEquals("22:10", made.get("Time").getAsString());
        assertEquals("$7$6", made.get("Repeat").getAsString());
        assertEquals(7, made.get("LineCount").getAsInt()); // D1's three lines and D2's four

        // back on the list: the new timing with its days; the short list loads its (empty) next page
        ac.pause();
        // The list gets RESULT_OK with no data intent, and is resumed after.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        c.resume();
        RecyclerView list = a.findViewById(R.id.recycler_cross_project_timing);
        // The load-more footer is only read once the adapter has it; its second child is the hint
        // text, which reads xrefreshview_footer_hint_complete when the next page is empty.
        StandIn.await(() -> list.getAdapter() != null && ((BaseRecyclerAdapter<?>) list.getAdapter()).getCustomLoadMoreView() != null);
        assertEquals("周日、六", ((TextView) row(list, 0).findViewById(R.id.tv_pc_timing_repeat)).getText().toString());
        TextView footer = (TextView) ((ViewGroup) ((BaseRecyclerAdapter<?>) list.getAdapter()).getCustomLoadMoreView()).getChildAt(1);
        StandIn.await(() -> a.getString(R.string.xrefreshview_footer_hint_complete).equals(footer.getText().toString()));
        row(list, 0).findViewById(R.id.iv_item_control_switch).performClick();
        StandIn.await(() -> {
            try {
                // The IOException from pcTimings() is wrapped because the await lambda cannot
                // throw it; the timing is off once Enabled reads false.
                return !pcTimings().get(0).getAsJsonObject().get("Enabled").getAsBoolean();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });

        // edit it to 21:10: the list shows the edited timing only
        row(list, 0).findViewById(R.id.ll_new_timing).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        c.pause();
        ActivityController<CrossProjectAddTimingActivity> ec = Robolectric.buildActivity(CrossProjectAddTimingActivity.class, edit).setup();
        ((NumberPicker) ec.get().findViewById(R.id.np_add_new_picker_hours)).setValue(21);
        // Only the hour is changed, and the "21:10" check shows the minute kept its 10.
        ec.get().findViewById(R.id.tv_add_new_timing_complete).performClick();
        StandIn.await(ec.get()::isFinishing);
        assertEquals("21:10", pcTimings().get(0).getAsJsonObject().get("Time").getAsString());
        ec.pause();
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        c.resume();
        NewTimingAdapter shown = (NewTimingAdapter) list.getAdapter();
        // Reads the last item row, and the count check that follows shows it is the only one, so
        // the edit replaced the timing rather than adding a second.
        StandIn.await(() -> "21:10".equals(((TextView) row(list, shown.getAdapterItemCount() - 1)
                .findViewById(R.id.tv_pc_timing_time)).getText().toString()));
        assertEquals(1, shown.getAdapterItemCount());

        // delete it: the list is empty
        row(list, 0).findViewById(R.id.ll_new_timing).performLongClick();
        // The long press opens a confirm dialog, and btn_pos deletes the timing.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The list turning GONE again marks it empty, and the cloud then has no pc timing.
        StandIn.await(() -> a.findViewById(R.id.xre_cross_project_timing).getVisibility() == View.GONE);
        assertEquals(0, pcTimings().size());
        assertFalse(a.isFinishing());
        StandIn.closeAll();
    }

    @Test
    public void flatMainTimingTileOpensTheAddScreen() throws IOException {
        StandIn.login();
        // LoginActivity and SplashActivity start it, without extras, on the box channels
        ActivityController<FlatMainActivity> f = Robolectric.buildActivity(FlatMainActivity.class).setup();
        // Waits until tv_locate_house reads Home before the tile is used; the intent it records
        // carries houseID H1, as checked below.
        StandIn.await(() -> "Home".equals(((TextView) f.get().findViewById(R.id.tv_locate_house)).getText().toString()));
        f.get().findViewById(R.id.ll_home_timing).performClick();
        Intent add = shadowOf(f.get()).getNextStartedActivity();
        f.pause();
        CrossProjectAddTimingActivity a = Robolectric.buildActivity(CrossProjectAddTimingActivity.class, add).setup().get();
        String hour = ((TextView) a.findViewById(R.id.tv_add_timing_hour)).getText().toString();
        // The hour label holds exactly two digits and matches the hour picker's value, so both
        // open on the same hour.
        assertTrue(hour.matches("\\d\\d"));
        assertEquals(Integer.parseInt(hour), ((NumberPicker) a.findViewById(R.id.np_add_new_picker_hours)).getValue());
        // This intent uses the extra key houseID, unlike the HouseID used to open
        // CrossProjectActivity.
        assertEquals("H1", add.getStringExtra("houseID"));
        StandIn.closeAll();
    }
}
