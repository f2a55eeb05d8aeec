/*
 * Drives the frequency, auto-numbering, Wi-Fi line and energy-move screens under Robolectric with
 * input that must be refused, then checks that the expected toast appears and the screen does not
 * finish. The refusals come from two places: local checks that stop a request from being sent, and
 * refusals returned by the cloud. Each test logs in first and closes everything afterwards. The
 * Wi-Fi screen is built with WifiIntervalNumberingTransferTest's helpers, so it gets the device's
 * lines in the same form.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.PowerTransferActivity;
import standin.StandIn;

/** What these screens refuse before sending, and how they show a request the cloud refuses. */
@RunWith(RobolectricTestRunner.class)
public class WifiIntervalNumberingTransferRulesTest {

    /**
     * Paired with login below, so every test starts logged in and ends with StandIn.closeAll.
     */
    @After
    public void close() {
        StandIn.closeAll();
    }

    @Before
    public void login() throws Exception {
        StandIn.login();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view and checks the toast that follows and that the screen stays open. */
    private static void clickExpecting(Activity screen, int id, String toast) {
        // Clearing the toast record first means an identical toast from an earlier click cannot
        // satisfy the wait below. Both auto-numbering clicks, for example, expect the same 5–90 s
        // text.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        StandIn.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        // A refused click must leave the screen open, whereas the success tests wait for the
        // screen to finish.
        assertFalse(screen.isFinishing());
    }

    private static Activity frequency(String controllerID) {
        Intent intent = new Intent().putExtra("controllerID", controllerID);
        return Robolectric.buildActivity(SetFrequencyActivity.class, intent).setup().get();
    }

    private static Activity transfer() {
        return Robolectric.buildActivity(PowerTransferActivity.class, new Intent().putExtra("controllerID", "C1001")).setup().get();
    }

    @Test
    public void emptyAndOutOfRangeValuesAreRefusedBeforeAnyRequest() throws Exception {
        Activity f = frequency("C1001");
        type(f, R.id.et_power, "10");
        // 10 is below the 15 s named in the expected toast, so the power check refuses first.
        clickExpecting(f, R.id.btn_set_frequency_save, "功率频率不能小于15s");
        // Power is corrected to 300 so the next click gets past that check and reaches
        // temperature. 1801 is one more than the 1800 s named in the next toast.
        type(f, R.id.et_power, "300");
        type(f, R.id.et_temp, "1801");
        clickExpecting(f, R.id.btn_set_frequency_save, "温度频率不能大于1800s");
        // An empty energy field is refused with a string resource rather than a range message.
        type(f, R.id.et_energy, "");
        clickExpecting(f, R.id.btn_set_frequency_save, f.getString(R.string.energy_not_empty));

        Intent one = new Intent().putExtra("controllerID", "C1001");
        Activity a = Robolectric.buildActivity(AutoNumActivity.class, one).setup().get();
        // 91 is one above the 5–90 range. The empty field tried next draws the same text, which is
        // why the toast record is reset between clicks.
        type(a, R.id.et_num_duration, "91");
        clickExpecting(a, R.id.btn_auto_num_save, "超出了5～90s范围");
        type(a, R.id.et_num_duration, "");
        clickExpecting(a, R.id.btn_auto_num_save, "超出了5～90s范围");

        // No list row is clicked before Complete, and the expected toast is the not-set-Wi-Fi-line
        // resource.
        Activity w = WifiIntervalNumberingTransferTest.wifiScreen("D1", WifiIntervalNumberingTransferTest.lines("D1"));
        clickExpecting(w, R.id.tv_setwifi_line_complete, w.getString(R.string.not_set_wifi_line));

        Activity t = transfer();
        type(t, R.id.et_old_lineId, "L3");
        // The old ID is filled, so the refusal is for the new ID: two spaces must draw the same
        // message as an empty field.
        type(t, R.id.et_new_lineId, "  ");
        clickExpecting(t, R.id.btn_move_power, t.getString(R.string.lineId_cannot_empty));
    }

    @Test
    public void aRefusedRequestShowsItsMessageAndKeepsTheScreen() throws Exception {
        // C9999 is a controller the cloud does not know. The default field values pass the local
        // checks, so the request is sent and the cloud's own message is the expected toast.
        Activity f = frequency("C9999");
        clickExpecting(f, R.id.btn_set_frequency_save, "device does not exist");

        // D3 belongs to no house of the user: the cloud refuses the Wi-Fi line.
        Activity w = WifiIntervalNumberingTransferTest.wifiScreen("D3", WifiIntervalNumberingTransferTest.lines("D3"));
        ((ListView) w.findViewById(R.id.lv_setwifi_activity)).performItemClick(null, 0, 0);
        // Row 0 is chosen so the local check passes. Here the expected text is the app's
        // lock_line_fault resource, unlike the other two cases, which expect the cloud's message.
        clickExpecting(w, R.id.tv_setwifi_line_complete, w.getString(R.string.lock_line_fault));

        Activity t = transfer();
        type(t, R.id.et_old_lineId, "L3");
        // L99 names no line, so the move is sent and refused, and the cloud's message is shown as
        // it is.
        type(t, R.id.et_new_lineId, "L99");
        clickExpecting(t, R.id.btn_move_power, "line does not exist");
    }
}
