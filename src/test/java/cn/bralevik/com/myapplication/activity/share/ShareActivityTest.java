/*
 * Tests ShareActivity for house H1 from both sides of a share. In the first test the logged-in
 * user clears the house's shares in batch mode, then shares both devices again: batch mode hands
 * over to ShareUsernameActivity, which the test builds from the recorded intent. In the second
 * test the user shares D2 with a neighbour. The neighbour then logs in, their session replaces the
 * first one in preferences, and they accept the share on the accept tab. Every result is checked
 * against the cloud through StandIn.call, and StandIn.closeAll runs after each test.
 */
package cn.bralevik.com.myapplication.activity.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** The share screen from the home tile: batch un-share and batch share, and accepting devices shared with me. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Starts ShareActivity for house H1 and the given user ID, taken through setup.
     */
    private static ActivityController<ShareActivity> open(String userID) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("UserID", userID).putExtra("HouseID", "H1");
        return Robolectric.buildActivity(ShareActivity.class, i).setup();
    }

    /**
     * Number of shares the cloud lists for one device.
     */
    private static int shares(String device) throws IOException {
        return StandIn.call("GET", "/api/v2/shares/" + device, null).getAsJsonArray("Data").size();
    }

    @Test
    public void unSharesAndSharesTheHousesDevicesInABatch() throws IOException {
        StandIn.login();
        ActivityController<ShareActivity> c = open("U101");
        ShareActivity a = c.get();
        ListView list = a.findViewById(R.id.lvRefresh_frag);
        // The adapter's count includes header views, so two device rows means the header count
        // plus 2.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 2);
        // Enters batch mode and checks the batch box; the later asserts show the batch then covers
        // both D1 and D2.
        a.findViewById(R.id.tv_patch_share_edit).performClick();
        ((CheckBox) a.findViewById(R.id.iv_share_batch_operation)).setChecked(true);
        a.findViewById(R.id.ll_batch_untie).performClick();
        // Un-sharing answers asynchronously; the IOException from shares() is wrapped because the
        // lambda cannot throw it.
        StandIn.await(() -> {
            try {
                return shares("D1") == 0;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });

        // batch share both devices to the neighbour through the share-by-name screen
        a.findViewById(R.id.tv_patch_share_edit).performClick();
        ((CheckBox) a.findViewById(R.id.iv_share_batch_operation)).setChecked(true);
        a.findViewById(R.id.ll_batch_sharing).performClick();
        // Batch sharing leaves for ShareUsernameActivity, with its int extra key set to 1.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("key", 0));
        c.pause();
        ShareUsernameActivity s = Robolectric.buildActivity(ShareUsernameActivity.class, next).setup().get();
        ((TextView) s.findViewById(R.id.et_share_username)).setText("13900000000");
        s.findViewById(R.id.btn_share_username_ok).performClick();
        StandIn.await(s::isFinishing);
        // -1 is Activity.RESULT_OK, and after it each of D1 and D2 has exactly one share.
        assertEquals(-1, shadowOf(s).getResultCode());
        assertEquals(1, shares("D1"));
        assertEquals(1, shares("D2"));
    }

    @Test
    public void acceptsTheDevicesSharedWithMe() throws IOException {
        StandIn.login();
        // The first user shares D2 with the neighbour while still logged in.
        StandIn.call("POST", "/api/v2/shares", "{\"DeviceID\":\"D2\",\"UserName\":\"13900000000\"}");
        // the neighbour logs in
        JsonObject d = StandIn.call("PUT", "/api/v2/users/login",
                "{\"UserName\":\"13900000000\",\"Password\":\"e14fcd72fc01736928c70c08a0328de5\"}").getAsJsonObject("Data");
        // Writes the neighbour's user name, UserID and Token to the bralevik preferences with
        // commit, in place of the first login's session.
        RuntimeEnvironment.getApplication().getSharedPreferences("bralevik", Context.MODE_PRIVATE).edit()
                .putString("UserName", "13900000000").putString("userID", d.get("UserID").getAsString())
                .putString("Token", d.get("Token").getAsString()).commit();
        ShareActivity a = open(d.get("UserID").getAsString()).get();
        a.findViewById(R.id.tv_share_accept).performClick();
        // The accept list is created after the tab click, so the test waits for the view to exist
        // before finding it.
        StandIn.await(() -> a.findViewById(R.id.lvRefresh_frag_accept) != null);
        ListView list = a.findViewById(R.id.lvRefresh_frag_accept);
        // The header count plus one means a single row, found at position getHeaderViewsCount and
        // naming the sharer StandIn.USER.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(StandIn.USER, ((TextView) row.findViewById(R.id.tv_device_share_name)).getText().toString());
        row.findViewById(R.id.btn_accept_deviceShare).performClick();
        // the accept list reloads after message 10: the group's row then reads "All accepted"
        StandIn.await(() -> a.getString(R.string.has_accept_all).equals(((TextView) list.getAdapter()
                .getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.btn_accept_deviceShare)).getText().toString()));
        // After acceptance, the cloud's first share of D2 reads Status 1.
        assertEquals(1, StandIn.call("GET", "/api/v2/shares/D2", null).getAsJsonArray("Data").get(0)
                .getAsJsonObject().get("Status").getAsInt());
    }
}
