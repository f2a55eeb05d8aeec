/*
 * Checks the read-only PC timing list and the batch editor against the timing already stored for
 * house H1. setUp logs in and commits houseID H1 to the returned preferences, because both screens
 * are built with no extras. seedTiming reads that timing back from the cloud after each batch
 * step, so preview is shown to leave it alone while apply all and apply selected change it. close
 * runs StandIn.closeAll after every test, whether it passes or fails.
 */
package cn.bralevik.com.myapplication.activity.timing;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.BatchEditTimingActivity;
import standin.StandIn;

/** The house's timings read-only (T7) and batch edited (T8); both screens read the house the home screen stored. */
@RunWith(RobolectricTestRunner.class)
public class PcTimingAndBatchEditTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    @Before
    public void setUp() throws IOException {
        // commit writes synchronously, so houseID is stored before any activity in the test reads
        // it.
        StandIn.login().edit().putString("houseID", "H1").commit();
    }

    /**
     * Same helper as in NewTimingTest: a measure and layout at 1080 by 1920 is needed before the
     * RecyclerView has holders to return.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static JsonObject seedTiming() throws IOException {
        // Uses the lookup endpoint without the pc suffix and takes index 0; the tests hold the
        // house to one timing, as the batch list count of 1 confirms.
        return StandIn.call("GET", "/api/v2/schedules/list/lookup?houseid=H1&page=1", null)
                .getAsJsonObject("Data").getAsJsonArray("Datas").get(0).getAsJsonObject();
    }

    @Test
    public void pcTimingListsTheHousesTimings() {
        // HomeFragment's PC timing tile starts it without extras
        ActivityController<PcTimingActivity> c = Robolectric.buildActivity(PcTimingActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.recycler_pc_timing);
        // Waits for rows, not only the adapter, since the list is filled asynchronously after
        // setup.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View row = row(list, 0);
        assertEquals("Lights off", ((TextView) row.findViewById(R.id.tv_pc_timing_name)).getText().toString());
        assertEquals("23:00", ((TextView) row.findViewById(R.id.tv_pc_timing_time)).getText().toString());
        // Name, time and repeat text all come from the same stored timing that seedTiming reads.
        assertEquals("星期一、二、三、四、五、六、日", ((TextView) row.findViewById(R.id.tv_pc_timing_repeat)).getText().toString());
        c.pause().stop().destroy();
    }

    @Test
    public void batchEditPreviewsThenAppliesToAllAndToTheSelected() throws IOException {
        ActivityController<BatchEditTimingActivity> c = Robolectric.buildActivity(BatchEditTimingActivity.class).setup();
        BatchEditTimingActivity a = c.get();
        RecyclerView found = a.findViewById(R.id.rv_batch_schedule_list);
        // The batch list must show the house's single timing before the pickers are set, or apply
        // would have nothing to change.
        StandIn.await(() -> found.getAdapter().getItemCount() == 1);
        ((NumberPicker) a.findViewById(R.id.np_batch_hour)).setValue(6);
        ((NumberPicker) a.findViewById(R.id.np_batch_minute)).setValue(30);

        // preview: the timing is listed with its new time, the cloud keeps the old one
        a.findViewById(R.id.btn_batch_preview).performClick();
        // The preview fills its own list and changes nothing in the cloud; the next check finds
        // 23:00 still stored.
        RecyclerView preview = a.findViewById(R.id.rv_batch_preview);
        StandIn.await(() -> preview.getAdapter().getItemCount() == 1);
        assertEquals("06:30", ((TextView) row(preview, 0).findViewById(R.id.tv_preview_new_time)).getText().toString());
        assertEquals("23:00", seedTiming().get("Time").getAsString());

        // Apply all writes the picked 06:30 to every listed timing, selected or not, then reports
        // the count in a toast.
        a.findViewById(R.id.btn_batch_apply_all).performClick();
        // The toast is awaited before reading the cloud, since the update finishes asynchronously.
        StandIn.await(() -> "已修改 1 个定时".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("06:30", seedTiming().get("Time").getAsString());

        // the selected timing only, at 07:45 on Mondays and Wednesdays
        ShadowToast.reset();
        // Selects the one listed timing, which apply selected requires.
        a.findViewById(R.id.tv_batch_select_all).performClick();
        ((NumberPicker) a.findViewById(R.id.np_batch_hour)).setValue(7);
        ((NumberPicker) a.findViewById(R.id.np_batch_minute)).setValue(45);
        // Monday and Wednesday are added to the repeat, which is stored as $1$3: one $ and the day
        // number per day.
        a.findViewById(R.id.tv_batch_monday).performClick();
        a.findViewById(R.id.tv_batch_wednesday).performClick();
        a.findViewById(R.id.btn_batch_apply_selected).performClick();
        StandIn.await(() -> "已修改 1 个定时".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject t = seedTiming();
        assertEquals("07:45", t.get("Time").getAsString());
        assertEquals("$1$3", t.get("Repeat").getAsString());
        // The list row is refreshed with the new repeat as well, not only the cloud record.
        StandIn.await(() -> "重复：周一、周三".equals(((TextView) row(found, 0).findViewById(R.id.tv_query_item_repeat)).getText().toString()));
        c.pause().stop().destroy();
    }
}
