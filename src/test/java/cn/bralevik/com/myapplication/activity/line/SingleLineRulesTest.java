/*
 * Checks the rules the single-phase line screens apply to input, and what they do when the cloud
 * refuses a request or the device is offline. The usage-limit tests open the screen through
 * UpdateNiChengLimitTest.open and enter values with save, then read L1 back with StandIn.call to
 * see what was stored. The offline and line-number tests open EditLineActivity and
 * LineInfoActivity directly and assert on the dialog each one raises.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdateNiChengActivity;
import standin.StandIn;

/** The checks the single-phase line screens make before and after asking the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SingleLineRulesTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Returns the limit as a string so a test can save the same value back and leave L1 as it
     * found it.
     */
    private static String limitOfL1() throws Exception {
        return StandIn.call("GET", "/api/v2/devices/D1/lines/L1", null).getAsJsonObject("Data").get("Limit").getAsString();
    }

    private static void save(UpdateNiChengActivity a, String value) {
        ((EditText) a.findViewById(R.id.et_update_nicheng)).setText(value);
        a.findViewById(R.id.btn_save_update_nicheng).performClick();
        // Idling the main looper runs the work the click posted, so toasts and isFinishing can be
        // checked right away without polling.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usageLimitMustBeGivenAndAtMost65535() throws Exception {
        String before = limitOfL1();
        UpdateNiChengActivity a = UpdateNiChengLimitTest.open(before);
        // An empty field and 65536, one past the 65535 ceiling, each get their own toast and leave
        // the screen open; only a valid value closes it.
        save(a, "");
        assertEquals(a.getString(R.string.max_use_not_empty), ShadowToast.getTextOfLatestToast());
        save(a, "65536");
        assertEquals(a.getString(R.string.max_use_too_large), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        save(a, before);
        assertTrue(a.isFinishing());
        // Saving the earlier value keeps the stored limit unchanged for the other tests that read
        // L1.
        assertEquals(before, limitOfL1());
    }

    @Test
    public void aRefusedLimitKeepsTheScreenOpen() throws Exception {
        StandIn.login();
        Intent update = new Intent(RuntimeEnvironment.getApplication(), UpdateNiChengActivity.class);
        update.putExtra("type", 2);
        update.putExtra("deviceID", "D1");
        update.putExtra("lineID", "L404");
        update.putExtra("maxUse", "10");
        UpdateNiChengActivity a = Robolectric.buildActivity(UpdateNiChengActivity.class, update).setup().get();
        // L404 gets no successful save, and the failure toast arrives after the reply, so the test
        // waits for it rather than checking at once.
        save(a, "20");
        StandIn.await(() -> a.getString(R.string.edit_use_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void anOfflineDeviceShowsOfflineAndSendsNoLock() throws Exception {
        StandIn.login();
        Intent intent = EditLineActivityTest.fromControl("L1").putExtra("isDeviceOnline", false).putExtra("online", false);
        ActivityController<EditLineActivity> c = Robolectric.buildActivity(EditLineActivity.class, intent).setup();
        // Looper time of 200 ms lets the screen's delayed start-up work run before the state label
        // is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        EditLineActivity a = c.get();
        TextView state = a.findViewById(R.id.tv_edit_line_voltage_state);
        StandIn.await(() -> a.getString(R.string.offline).equals(state.getText().toString()));
        a.findViewById(R.id.iv_lock_line_switch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.device_offline), ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // The lock tap brings only the offline dialog, and L1's stored Enabled flag is still "0",
        // so no lock reached the server.
        assertEquals("0", StandIn.call("GET", "/api/v2/devices/D1/lines/L1", null).getAsJsonObject("Data").get("Enabled").getAsString());
        // Ends the activity's lifecycle before the test returns and closeAll runs.
        c.pause().stop().destroy();
    }

    @Test
    public void aLineNumberMustBeFrom1To32() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LineInfoActivity.class);
        intent.putExtra("lineID", "L1").putExtra("deviceID", "D1").putExtra("LinNo", 1).putExtra("isDeviceOnline", true);
        LineInfoActivity a = Robolectric.buildActivity(LineInfoActivity.class, intent).setup().get();
        a.findViewById(R.id.rl_modify_line_num).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // 0 and 33 lie just outside 1 to 32, and 99999999999 is too large for an int; each gets
        // the same range toast, and the dialog stays open.
        for (String bad : new String[] {"0", "33", "99999999999"}) {
            ((EditText) dialog.findViewById(R.id.et_rename_new)).setText(bad);
            dialog.findViewById(R.id.item_rename_ok).performClick();
            assertEquals(a.getString(R.string.line_range), ShadowToast.getTextOfLatestToast());
        }
        assertTrue(dialog.isShowing());
    }
}
