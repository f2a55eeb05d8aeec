/*
 * Opens MessageActivity as user U101 in house H1, once for alarms (type 103) and once for share
 * tips (type 101), and checks it against the cloud. The alarm test reads the index's unread alarm
 * count before and after loading, then opens the oldest alarm's AlarmDetailsActivity from the
 * started intent. It then searches by device name and clears all alarms through the confirm
 * dialog. The share test first shares D2 and then reads the single tip that share produces.
 */
package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.SimpleAdapter;
import standin.StandIn;

/** The alarm list from the home tile (type 103): read (and so marked read), open one, search, clear all. */
@RunWith(RobolectricTestRunner.class)
public class MessageAlarmTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Counts the alarms on page 0 that the cloud returns for the given name filter.
     */
    private static int alarms(String name) throws IOException {
        return StandIn.call("POST", "/api/v2/messages/alarm", "{\"Page\":0,\"Way\":0,\"Name\":\"" + name + "\"}")
                .getAsJsonArray("Data").size();
    }

    /**
     * Same layout step as in the other list tests, so holders exist to read and click.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void readsOpensSearchesAndClearsAlarms() throws IOException {
        StandIn.login();
        // The index's AlarmMessage reads 3 before the screen opens.
        assertEquals(3, StandIn.call("GET", "/api/v2/index", null).getAsJsonObject("Data").get("AlarmMessage").getAsInt());
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("messageType", 103).putExtra("UserID", "U101").putExtra("HouseID", "H1");
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, start).setup();
        MessageActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.recycler_view_test_rv);
        // Loading this page is what the next assertion relies on to have marked the alarms read.
        StandIn.await(() -> rv.getAdapter() != null && ((SimpleAdapter) rv.getAdapter()).getAdapterItemCount() == 3);
        // the page read is now read in the cloud
        assertEquals(0, StandIn.call("GET", "/api/v2/index", null).getAsJsonObject("Data").get("AlarmMessage").getAsInt());

        // the oldest, an over-current alarm, opens its details with its reason
        row(rv, 2).performClick();
        // The row click only records the started intent, so the detail screen is built from it by
        // hand.
        Intent detail = shadowOf(a).getNextStartedActivity();
        // Pauses the list before building the detail screen, as on a device.
        c.pause();
        ActivityController<AlarmDetailsActivity> dc = Robolectric.buildActivity(AlarmDetailsActivity.class, detail).setup();
        AlarmDetailsActivity d = dc.get();
        assertEquals("Breaker box", ((TextView) d.findViewById(R.id.tv_alarm_detail_device_name)).getText().toString());
        assertEquals("Air conditioner", ((TextView) d.findViewById(R.id.tv_alarm_detail_line_name)).getText().toString());
        // The reason is the over_current string followed by the limit in 【】 brackets.
        assertEquals(d.getString(R.string.over_current) + "【32A】",
                ((TextView) d.findViewById(R.id.tv_alarm_detail_reason)).getText().toString());
        assertEquals(d.getString(R.string.alarm_level_mid), ((TextView) d.findViewById(R.id.tv_alarm_detail_level)).getText().toString());
        // Tears down the detail screen and resumes the list, so the later clicks act on a resumed
        // screen.
        dc.pause().stop().destroy();
        c.resume();

        // search by device name
        ((EditText) a.findViewById(R.id.et_search)).setText("Workshop");
        a.findViewById(R.id.tv_search).performClick();
        // The search leaves only the Workshop device's alarm; this wait passes its own explicit
        // limit of 15_000.
        StandIn.await(() -> ((SimpleAdapter) rv.getAdapter()).getAdapterItemCount() == 1, 15_000);

        // clear all alarms, confirmed
        a.findViewById(R.id.tv_waring_clear).performClick();
        // btn_pos confirms the clear dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        StandIn.await(() -> a.findViewById(R.id.lv_mseeage_empry).getVisibility() == View.VISIBLE);
        // The cloud holds no alarms after the clear.
        assertEquals(0, alarms(""));
        // The refresh view is gone, leaving only the empty message.
        assertTrue(a.findViewById(R.id.xrefreshview).getVisibility() == View.GONE);
    }

    @Test
    public void readsTheShareTips() throws IOException {
        StandIn.login();
        // Shares D2 with user 13900000000, which gives the one share tip the list shows.
        StandIn.call("POST", "/api/v2/shares", "{\"DeviceID\":\"D2\",\"UserName\":\"13900000000\"}");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("messageType", 101).putExtra("UserID", "U101").putExtra("HouseID", "H1");
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, start).setup().get();
        RecyclerView rv = a.findViewById(R.id.recycler_view_test_rv);
        StandIn.await(() -> rv.getAdapter() != null && ((SimpleAdapter) rv.getAdapter()).getAdapterItemCount() == 1);
        View tip = row(rv, 0);
        // The tip pairs the smart_device label with ": Workshop", and its other field names
        // Neighbour.
        assertEquals(a.getString(R.string.smart_device) + ": Workshop",
                ((TextView) tip.findViewById(R.id.recycler_view_test_item_person_age_content)).getText().toString());
        assertTrue(((TextView) tip.findViewById(R.id.recycler_view_test_item_person_age_tv)).getText().toString().contains("Neighbour"));
    }
}
