/*
 * Checks three refusals: a second line timing identical to one already saved, a house timing with
 * no name or lines, and batch apply-selected with nothing selected. addAtEightOnMondays builds
 * AddTimingActivity with the extras TimingActivity passes and presses save, so calling it twice
 * with the same user sends the same timing twice. Each refusal is checked on screen through the
 * toast and, where something could have been stored, in the cloud by counting.
 */
package cn.bralevik.com.myapplication.activity.timing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.BatchEditTimingActivity;
import standin.StandIn;
import utils.formatUtils.DialogUtil;

/** Timing rules: a second identical line timing is refused; a house timing needs a name and lines; batch "apply selected" needs a selection. */
@RunWith(RobolectricTestRunner.class)
public class TimingRulesTest {

    /** AddTimingActivity as TimingActivity starts it for line 2, saving 08:00 on Mondays. */
    private static ActivityController<AddTimingActivity> addAtEightOnMondays(String userID) {
        // The add screen takes DeviceID, UserID and LineNo with capitalised keys, unlike the
        // deviceID extra TimingActivity itself takes.
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddTimingActivity.class).putExtra("type", 1)
                .putExtra("DeviceID", "D1").putExtra("UserID", userID).putExtra("LineNo", "2");
        ActivityController<AddTimingActivity> c = Robolectric.buildActivity(AddTimingActivity.class, add).setup();
        AddTimingActivity a = c.get();
        ((TextView) a.findViewById(R.id.tv_add_timing_hour)).setText("08");
        ((TextView) a.findViewById(R.id.tv_add_timing_minute)).setText("00");
        a.findViewById(R.id.tv_add_timing_monday).performClick();
        // Save is pressed but not awaited; each caller decides whether to wait for finishing or
        // for a toast.
        a.findViewById(R.id.tv_line_add_timing_complete).performClick();
        return c;
    }

    @Test
    public void refusesDuplicatesAndIncompleteInput() throws IOException {
        SharedPreferences sp = StandIn.login();
        // Committed synchronously so the batch screen built later reads house H1.
        sp.edit().putString("houseID", "H1").commit();
        String userID = sp.getString("userID", null);
        ActivityController<AddTimingActivity> first = addAtEightOnMondays(userID);
        // The first save finishes before the second is sent, so the second meets a timing already
        // stored.
        StandIn.await(first.get()::isFinishing);
        first.pause();
        AddTimingActivity second = addAtEightOnMondays(userID).get();
        // The refusal toast is matched against the app's string resource, and the screen stays
        // open.
        StandIn.await(() -> second.getString(R.string.定时已存在).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(second.isFinishing());
        assertEquals(1, StandIn.call("GET", "/api/v2/schedule/D1/2", null).getAsJsonArray("Data").size());

        // a house timing without a name (and no lines) is not sent
        Intent pc = new Intent(RuntimeEnvironment.getApplication(), CrossProjectAddTimingActivity.class)
                .putExtra("houseID", "H1").putExtra("tag", "add");
        ActivityController<CrossProjectAddTimingActivity> pcc = Robolectric.buildActivity(CrossProjectAddTimingActivity.class, pc).setup();
        CrossProjectAddTimingActivity p = pcc.get();
        // Complete is pressed with nothing filled in.
        p.findViewById(R.id.tv_add_new_timing_complete).performClick();
        assertEquals("定时名称和线路不能为空", ShadowToast.getTextOfLatestToast());
        // DialogUtil.isShow is false, so no loading dialog came up, and the cloud list for H1
        // stays empty.
        assertFalse(DialogUtil.isShow());
        assertTrue(StandIn.call("GET", "/api/v2/schedules/list/lookup/pc?houseid=H1&page=1", null)
                .getAsJsonObject("Data").getAsJsonArray("Datas").isEmpty());

        // batch edit: "apply to selected" with nothing selected
        pcc.pause();
        // Built with no extras; it reads houseID H1 stored above.
        BatchEditTimingActivity b = Robolectric.buildActivity(BatchEditTimingActivity.class).setup().get();
        // Waits for the initial load's dialog to close so the click does not land mid-load.
        StandIn.await(() -> !DialogUtil.isShow());
        b.findViewById(R.id.btn_batch_apply_selected).performClick();
        assertEquals("请先选择定时", ShadowToast.getTextOfLatestToast());
        StandIn.closeAll();
    }
}
