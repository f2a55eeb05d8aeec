/*
 * One Robolectric test walks AddDeviceActivity through three refusals in order, reusing one SN
 * field: an empty SN gives a toast, an unknown SN gives a message dialog, and an SN already bound
 * brings the rename dialog and then a no-duplicate toast. StandIn.login runs first, and
 * StandIn.closeAll after the test.
 */
package cn.bralevik.com.myapplication.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** What adding a device refuses: no SN, an SN the cloud does not know, a device already added. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceRulesTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    @Test
    public void refusesAnEmptyUnknownOrAlreadyAddedSn() throws Exception {
        StandIn.login();
        AddDeviceActivity a = Robolectric.buildActivity(AddDeviceActivity.class,
                new Intent().putExtra("houseID", "H1").putExtra("Activity", "DeviceActivity")).setup().get();
        EditText sn = a.findViewById(R.id.et_add_device_input);
        // No wait here: the empty-SN toast must already be shown when performClick returns.
        a.findViewById(R.id.btn_add_device_ok).performClick();
        assertEquals(a.getString(R.string.adddevice_code_no_empty), ShadowToast.getTextOfLatestToast());

        sn.setText("BRK2099999999");
        a.findViewById(R.id.btn_add_device_ok).performClick();
        // The reply arrives asynchronously, so the test polls until a showing dialog with a
        // txt_msg view appears; any non-empty message passes, not a set text.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertTrue(msg.getText().length() > 0);
        // Closes the message dialog with its positive button before the next step opens its own
        // dialogs.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();

        // The seed's own Breaker box: the name dialog, then the cloud says it exists.
        sn.setText("BRK2024000001");
        a.findViewById(R.id.btn_add_device_ok).performClick();
        StandIn.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_rename_new) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_rename_new)).setText("Again");
        ShadowDialog.getLatestDialog().findViewById(R.id.item_rename_ok).performClick();
        // String.valueOf turns a missing toast into "null", so the polled comparison never throws
        // while waiting.
        StandIn.await(() -> a.getString(R.string.unable_repate_add).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refused add must leave D1 untouched: its name is still "Breaker box", not the
        // "Again" typed into the rename dialog.
        assertEquals("Breaker box", StandIn.call("GET", "/api/v2/devices/D1", null).getAsJsonObject("Data").get("Name").getAsString());
    }
}
