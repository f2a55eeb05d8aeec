/*
 * Drives the house-timing flow end to end through Robolectric controllers: the list screen starts
 * the add screen, which starts the line picker, whose result is handed back by hand before the add
 * screen saves. Each hop takes the next started intent from the shadow of the current activity and
 * pauses that activity before building the next one from the same intent. After each save the
 * cloud record is read with StandIn.call, and RESULT_OK is fed back to the list so it reloads. The
 * row helper forces a measure and layout so the RecyclerView has bound view holders to look up.
 */
package cn.bralevik.com.myapplication.activity.timing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.NewTimingAdapter;
import standin.StandIn;

/** House timings of the flat home (T3, T4): add one over every line, switched off, see it listed, edit it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class NewTimingTest {

    @Test
    public void addsEditsAndDeletesAHouseTimingOverTheLinesPicked() throws IOException {
        StandIn.login();
        // FlatHomeFragment's timing tile (a dead copy, the only starter) passes the house
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewTimingActivity.class).putExtra("HouseID", "H1");
        // setup() runs the activity through create, start and resume, so its views exist and its
        // first load has begun.
        ActivityController<NewTimingActivity> c = Robolectric.buildActivity(NewTimingActivity.class, start).setup();
        NewTimingActivity a = c.get();
        a.findViewById(R.id.iv_new_timing_add).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds
        // AddNewTimingActivity from that same intent.
        Intent add = shadowOf(a).getNextStartedActivity();
        // The list is paused before the add screen is built, in the order a device would run the
        // two lifecycles.
        c.pause();
        ActivityController<AddNewTimingActivity> ac = Robolectric.buildActivity(AddNewTimingActivity.class, add).setup();
        AddNewTimingActivity addScreen = ac.get();
        // The add screen fills linesAllDao asynchronously; it is read through reflection, and
        // nothing below runs until it is set.
        StandIn.await(() -> ReflectionHelpers.getField(addScreen, "linesAllDao") != null);
        ((EditText) addScreen.findViewById(R.id.et_add_timing_name)).setText("Morning");
        ((NumberPicker) addScreen.findViewById(R.id.np_add_new_picker_hours)).setValue(5);
        ((NumberPicker) addScreen.findViewById(R.id.np_add_new_picker_minute)).setValue(0);

        addScreen.findViewById(R.id.iv_lines_add).performClick();
        Intent pick = shadowOf(addScreen).getNextStartedActivity();
        ac.pause();
        ActivityController<LinesAddActivity> lc = Robolectric.buildActivity(LinesAddActivity.class, pick).setup();
        LinesAddActivity lines = lc.get();
        // Select all lines, switch them all closed, then confirm; the confirm leaves the result
        // intent that is read further down.
        lines.findViewById(R.id.tv_add_device_all_select).performClick();
        lines.findViewById(R.id.btn_scene_line_all_close).performClick();
        lines.findViewById(R.id.btn_item_timing_device).performClick();
        lc.pause();
        // Robolectric delivers no activity result by itself, so the picker's result intent is
        // passed to the add screen by hand, matched to the pick intent it started, before the add
        // screen resumes.
        shadowOf(addScreen).receiveResult(pick, Activity.RESULT_OK, shadowOf(lines).getResultIntent());
        ac.resume();

        addScreen.findViewById(R.id.tv_add_new_timing_complete).performClick();
        // Saving is asynchronous; the add screen finishing is the sign that the save completed.
        StandIn.await(addScreen::isFinishing);
        // Reads the first timing on the house's first PC list page straight from the cloud, so the
        // checks below test what was stored, not what any screen shows.
        JsonObject made = StandIn.call("GET", "/api/v2/schedules/list/lookup/pc?houseid=H1&page=1", null)
                .getAsJsonObject("Data").getAsJsonArray("Datas").get(0).getAsJsonObject();
        assertEquals("Morning", made.get("ScheduleName").getAsString());
        assertEquals("05:00", made.get("Time").getAsString());
        // Seven lines were taken in by select-all for house H1, and every line's Status is 0
        // because all were switched closed before confirming.
        assertEquals(7, made.get("LineCount").getAsInt());
        made.getAsJsonArray("Devices").forEach(d -> d.getAsJsonObject().getAsJsonArray("Lines")
                .forEach(l -> assertEquals(0, l.getAsJsonObject().get("Status").getAsInt())));

        ac.pause();
        // The add screen is paused first, as on finishing; RESULT_OK is what makes the list
        // reload.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        c.resume();
        RecyclerView list = a.findViewById(R.id.recycler_pc_timing);
        // Both the adapter and its custom load-more view must exist, because the footer text is
        // read from a child of that view.
        StandIn.await(() -> list.getAdapter() != null && ((NewTimingAdapter) list.getAdapter()).getCustomLoadMoreView() != null);
        // the short list loads its (empty) next page
        TextView footer = (TextView) ((ViewGroup) ((NewTimingAdapter) list.getAdapter()).getCustomLoadMoreView()).getChildAt(1);
        // Forces a layout so the rows and footer are bound; the returned row is not needed here.
        row(list, 0);
        StandIn.await(() -> a.getString(R.string.xrefreshview_footer_hint_complete).equals(footer.getText().toString()));

        // edit it to 06:00: the list shows the edited timing only
        row(list, 0).findViewById(R.id.ll_new_timing).performClick();
        // The intent started by the row click opens a second AddNewTimingActivity; only its hour
        // is changed, to 6.
        Intent edit = shadowOf(a).getNextStartedActivity();
        c.pause();
        ActivityController<AddNewTimingActivity> ec = Robolectric.buildActivity(AddNewTimingActivity.class, edit).setup();
        ((NumberPicker) ec.get().findViewById(R.id.np_add_new_picker_hours)).setValue(6);
        ec.get().findViewById(R.id.tv_add_new_timing_complete).performClick();
        StandIn.await(ec.get()::isFinishing);
        ec.pause();
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        c.resume();
        NewTimingAdapter shown = (NewTimingAdapter) list.getAdapter();
        // The last row is checked rather than row 0, so the wait holds wherever the reload places
        // the edited timing; the count check after it shows no second timing was added.
        StandIn.await(() -> "06:00".equals(((TextView) row(list, shown.getAdapterItemCount() - 1)
                .findViewById(R.id.tv_pc_timing_time)).getText().toString()));
        assertEquals(1, shown.getAdapterItemCount());

        // delete it: the list is empty
        row(list, 0).findViewById(R.id.ll_new_timing).performLongClick();
        // The long press opens a confirm dialog; its positive button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // xre_pc_timing going GONE marks the reload after the delete as finished, before the cloud
        // is asked for the list.
        StandIn.await(() -> a.findViewById(R.id.xre_pc_timing).getVisibility() == View.GONE);
        assertEquals(0, StandIn.call("GET", "/api/v2/schedules/list/lookup/pc?houseid=H1&page=1", null)
                .getAsJsonObject("Data").getAsJsonArray("Datas").size());
        StandIn.closeAll();
    }

    /** The list's row at a position once it is laid out. */
    private static View row(RecyclerView rv, int i) {
        // Measures at exactly 1080 by 1920; without a measure and layout pass a Robolectric
        // RecyclerView binds no view holders and findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only positions that fit inside the 1920-pixel layout have a holder; a later position
        // would fail here.
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
