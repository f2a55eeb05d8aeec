package cn.bralevik.com.myapplication.activity.timing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** House timings of the flat home (T3, T4): add one over every line, switched off, and see it listed. */
@RunWith(RobolectricTestRunner.class)
public class NewTimingTest {

    @Test
    public void addsAHouseTimingOverTheLinesPicked() throws IOException {
        StandIn.login();
        // FlatHomeFragment's timing tile (a dead copy, the only starter) passes the house
        Intent start = new Intent(RuntimeEnvironment.getApplication(), NewTimingActivity.class).putExtra("HouseID", "H1");
        ActivityController<NewTimingActivity> c = Robolectric.buildActivity(NewTimingActivity.class, start).setup();
        NewTimingActivity a = c.get();
        a.findViewById(R.id.iv_new_timing_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        AddNewTimingActivity addScreen = Robolectric.buildActivity(AddNewTimingActivity.class, add).setup().get();
        StandIn.await(() -> ReflectionHelpers.getField(addScreen, "linesAllDao") != null);
        ((EditText) addScreen.findViewById(R.id.et_add_timing_name)).setText("Morning");
        ((NumberPicker) addScreen.findViewById(R.id.np_add_new_picker_hours)).setValue(5);
        ((NumberPicker) addScreen.findViewById(R.id.np_add_new_picker_minute)).setValue(0);

        addScreen.findViewById(R.id.iv_lines_add).performClick();
        Intent pick = shadowOf(addScreen).getNextStartedActivity();
        LinesAddActivity lines = Robolectric.buildActivity(LinesAddActivity.class, pick).setup().get();
        lines.findViewById(R.id.tv_add_device_all_select).performClick();
        lines.findViewById(R.id.btn_scene_line_all_close).performClick();
        lines.findViewById(R.id.btn_item_timing_device).performClick();
        shadowOf(addScreen).receiveResult(pick, Activity.RESULT_OK, shadowOf(lines).getResultIntent());

        addScreen.findViewById(R.id.tv_add_new_timing_complete).performClick();
        StandIn.await(addScreen::isFinishing);
        JsonObject made = StandIn.call("GET", "/api/v2/schedules/list/lookup/pc?houseid=H1&page=1", null)
                .getAsJsonObject("Data").getAsJsonArray("Datas").get(0).getAsJsonObject();
        assertEquals("Morning", made.get("ScheduleName").getAsString());
        assertEquals("05:00", made.get("Time").getAsString());
        assertEquals(4, made.get("LineCount").getAsInt());
        made.getAsJsonArray("Devices").forEach(d -> d.getAsJsonObject().getAsJsonArray("Lines")
                .forEach(l -> assertEquals(0, l.getAsJsonObject().get("Status").getAsInt())));

        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        RecyclerView list = a.findViewById(R.id.recycler_pc_timing);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        c.pause().stop().destroy();
    }
}
