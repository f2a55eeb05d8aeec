/*
 * Drives two alarm screens under Robolectric against the cloud that StandIn serves and logs into.
 * The first test opens XianluWarningActivity for house H1 and waits for the list adapter to fill.
 * It reads the top row, then adds a second house, switches to it, and checks that a new screen for
 * that house shows its empty view. The second test opens AbnormalEventActivity, picks a house in
 * its dialog, then works through the recovery and type filters, one event's detail dialog and a
 * year query.
 */
package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.house.HouseJobsTest;
import cn.bralevik.com.myapplication.adapter.AbnormalEventAdapter;
import cn.bralevik.com.myapplication.custome.loadview.SimpleAdapter;
import standin.StandIn;

/** The house's line-alarm history and its abnormal events, as the home tiles open them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmHistoryTest {

    /**
     * Measures and lays the list out in a fixed box 1080 pixels wide and at most 4000 tall, so
     * RecyclerView binds view holders for the positions that fit. Without this,
     * findViewHolderForAdapterPosition returns null and reading itemView throws.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if no view has that id.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Runs after each test, so screens and StandIn state opened by one test do not carry into the
     * next.
     */
    @After
    public void close() {
        StandIn.closeAll();
    }

    @Test
    public void listsTheHousesLineAlarms() throws Exception {
        // The login stores the user id in preferences under "userID", and that id goes into the
        // intent the screen reads.
        String userID = StandIn.login().getString("userID", "");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), XianluWarningActivity.class)
                .putExtra("UserID", userID).putExtra("HouseID", "H1");
        ActivityController<XianluWarningActivity> c = Robolectric.buildActivity(XianluWarningActivity.class, start).setup();
        RecyclerView rv = c.get().findViewById(R.id.recycler_view_test_rv);
        // the offline alarm names no line, so only the two line alarms show, newest first
        StandIn.await(() -> rv.getAdapter() != null && ((SimpleAdapter) rv.getAdapter()).getAdapterItemCount() == 2);
        // Row 0 is the newest line alarm, and its age-content field carries the alarm's text.
        assertEquals("High energy use on Sockets", text(row(rv, 0), R.id.recycler_view_test_item_person_age_content));
        // The first screen is paused before the second is built, as on a device where only one
        // activity is resumed.
        c.pause();

        // with another house current, the screen shows that house's line alarms: none
        String shed = HouseJobsTest.addShed(userID);
        // Makes the shed the current house in the cloud before the second screen loads.
        StandIn.call("PUT", "/api/v2/houses/" + shed + "/switch", "{}");
        // Copies the first intent, so UserID carries over and only HouseID changes.
        XianluWarningActivity b = Robolectric.buildActivity(XianluWarningActivity.class,
                new Intent(start).putExtra("HouseID", shed)).setup().get();
        // The empty-message view turning visible shows that the list came back with no rows.
        StandIn.await(() -> b.findViewById(R.id.lv_mseeage_empry).getVisibility() == View.VISIBLE);
    }

    @Test
    public void picksHousesFiltersAndOpensAbnormalEvents() throws Exception {
        StandIn.login();
        // the home tile passes the house ids, but the screen asks for its houses in its own dialog
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AbnormalEventActivity.class)
                .putStringArrayListExtra("houseIDs", new ArrayList<>(List.of("H1")));
        AbnormalEventActivity a = Robolectric.buildActivity(AbnormalEventActivity.class, start).setup().get();
        // The click sits inside the wait, so it repeats until a tap actually opens an AlertDialog;
        // a single early click might open nothing.
        StandIn.await(() -> {
            a.findViewById(R.id.tv_select_houses_abnormal).performClick();
            return ShadowDialog.getLatestDialog() instanceof AlertDialog;
        });
        // The latest dialog is the house picker; its ListView is found by walking the decor view,
        // item 0 is checked, and the positive button confirms it.
        AlertDialog pick = (AlertDialog) ShadowDialog.getLatestDialog();
        ((ListView) find(pick.getWindow().getDecorView(), ListView.class)).setItemChecked(0, true);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // the unrecovered events of today by default: the over-current and the energy alarm
        RecyclerView rv = a.findViewById(R.id.recycler_view_event_rv);
        StandIn.await(() -> rv.getAdapter() != null && ((AbnormalEventAdapter) rv.getAdapter()).getAdapterItemCount() == 2);
        // The total reads 3 while the default list holds 2 rows, and the list only grows to 3 once
        // tv_filter_recovered_all is chosen.
        assertEquals("3", text(a.getWindow().getDecorView(), R.id.tv_total_count));
        assertEquals("1", text(a.getWindow().getDecorView(), R.id.tv_power_alarm_count));
        a.findViewById(R.id.tv_filter_recovered_all).performClick();
        StandIn.await(() -> ((AbnormalEventAdapter) rv.getAdapter()).getAdapterItemCount() == 3);
        // The offline filter leaves one event, whose row opens a detail dialog naming the device.
        a.findViewById(R.id.tv_filter_offline).performClick();
        StandIn.await(() -> ((AbnormalEventAdapter) rv.getAdapter()).getAdapterItemCount() == 1);
        // row() lays the list out first, so the holder at position 0 exists to click.
        row(rv, 0).performClick();
        assertEquals("Workshop", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_detail_device_name));
        // Dismissing the detail dialog keeps the later cast from picking it up as the latest
        // dialog instead of the year picker.
        ShadowDialog.getLatestDialog().dismiss();

        // last year's events: none
        a.findViewById(R.id.tv_date_year).performClick();
        // After tv_date_year switches to the year mode, tv_select_date opens an AlertDialog that
        // holds a NumberPicker.
        a.findViewById(R.id.tv_select_date).performClick();
        AlertDialog year = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker y = (NumberPicker) find(year.getWindow().getDecorView(), NumberPicker.class);
        // Sets the picker one below its shown year; NumberPicker clamps values outside its range.
        y.setValue(y.getValue() - 1);
        year.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A four-character label shows the year-only date took effect before the query runs.
        StandIn.await(() -> text(a.getWindow().getDecorView(), R.id.tv_select_date).length() == 4);
        a.findViewById(R.id.tv_query).performClick();
        // The query reloads the counters, and a total of "0" means no events that year.
        StandIn.await(() -> "0".equals(text(a.getWindow().getDecorView(), R.id.tv_total_count)));
    }

    /**
     * Searches depth-first, checking the root itself before its children, and returns the first
     * view of the given type. It returns null when there is none, and the callers cast and use the
     * result without checking.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
