/*
 * Drives three screens end to end under Robolectric: a controller's early-warning list and its
 * detail page, the account's run report with its sharing and audio, and a house's work-order list.
 * Each test logs in through StandIn beforehand and closes everything afterwards. Screens are built
 * from their Intent extras, driven by clicks and checked both on their views and against the JSON
 * that StandIn.call returns for the same /api/v2 path. Where one screen opens another, the test
 * takes the started Intent, pauses the first screen, builds the second from that Intent and, where
 * needed, hands a result back to the first.
 */
package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.mycenter.RunReportActivity;
import cn.bralevik.com.myapplication.service.MusicService;
import standin.StandIn;

/** Early warnings of a controller (M6), the account's run report (R3) and a house's work orders (R4). */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    /**
     * Runs before every test, so each screen starts from a logged-in session.
     */
    @Before
    public void login() throws Exception {
        StandIn.login();
    }

    /**
     * Runs after every test, even a failed one, so nothing opened by one test carries into the
     * next.
     */
    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Reads a TextView's current text as a String; it throws ClassCastException if the id names a
     * view of another type.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void handlesAnEarlyWarningFromItsDetail() throws Exception {
        EarlyWarningActivity list = Robolectric.buildActivity(EarlyWarningActivity.class,
                new Intent().putExtra("controllerID", "D1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_EarlyWaring);
        // The adapter can be set before its rows are laid out, so the test also waits until
        // exactly one child exists before reading or clicking row 0.
        StandIn.await(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertEquals("1", text(list, R.id.tv_ToBeConfirmedNum));
        // Tapping the row starts the detail screen; Robolectric records that Intent instead of
        // launching it, so the test builds the detail itself from it.
        rows.getChildAt(0).findViewById(R.id.ll_earlyWarning).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        StandIn.pause(list);
        EarlyWarningDetailActivity a = Robolectric.buildActivity(EarlyWarningDetailActivity.class, open).setup().get();
        assertEquals("Current near the limit", text(a, R.id.tv_detailWaringInfo));
        a.findViewById(R.id.bt_deal_with).performClick();
        // Confirms the dialog the handle button opened by pressing its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The expected status text is written as a Unicode escape and compared exactly.
        StandIn.await(() -> "\u5f85\u5904\u7406".equals(text(a, R.id.tv_detailWorkStatus)));
        a.findViewById(R.id.iv_earlywarningdetail_back).performClick();
        // Returning RESULT_OK to the list with the same Intent it started lets the list update;
        // the warning then moves from the to-be-confirmed count (1 to 0) to the pending count (0
        // to 1).
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        StandIn.await(() -> "0".equals(text(list, R.id.tv_ToBeConfirmedNum)) && "1".equals(text(list, R.id.tv_pendingNum)));
    }

    /**
     * Checks the report's figures against the report endpoint, the text handed to the share sheet,
     * playback through MusicService, and the no-alarm case.
     */
    @Test
    public void showsSharesAndPlaysTheRunReport() throws Exception {
        // as the system does, MusicService is created and bound for the screen; the media engine knows every source
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a service created here, so the test holds the same MusicService
        // the screen binds to and can ask it whether it is playing.
        MusicService.MyBinder music = (MusicService.MyBinder) Robolectric.buildService(MusicService.class).create().get().onBind(null);
        // Makes bindService for this component deliver that binder to the activity.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), music);
        RunReportActivity a = Robolectric.buildActivity(RunReportActivity.class).setup().get();
        // The figures arrive asynchronously; a non-empty gateway total marks the point where the
        // report has been filled in.
        StandIn.await(() -> !text(a, R.id.tv_mac_total).isEmpty());
        JsonObject report = StandIn.call("GET", "/api/v2/users/report", null).getAsJsonObject("Data");
        assertEquals(report.get("GatewayNumber").getAsString(), text(a, R.id.tv_mac_total));
        // Compared as doubles with a tolerance of 0.001, so a shown value of 12.50 matches a
        // stored 12.5.
        assertEquals(report.get("UserEnergySum").getAsDouble(), Double.parseDouble(text(a, R.id.tv_userEnergySum)), 0.001);
        // the three-phase motor uses most in a day, its workshop most this month; the box has two of this month's alarms
        assertEquals("Motor", text(a, R.id.tv_DayEnergyMacDeviceName));
        assertEquals("Workshop", report.get("MonthEnergyMacGatewayName").getAsString());
        assertEquals("Breaker box", text(a, R.id.tv_MonthMessageMacGatewayName));
        assertEquals("2", text(a, R.id.tv_MonthMessageMacGateway));

        a.findViewById(R.id.iv_share_report).performClick();
        // The share click starts a chooser Intent; the actual send Intent is wrapped inside it as
        // EXTRA_INTENT, and the shared text sits on that inner Intent.
        String shared = shadowOf(a).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the failure message, so a failed check prints it; the absence of null
        // ensures no field was left unset.
        assertTrue(shared, shared.contains("本月用电最高网关名称:Workshop") && !shared.contains("null"));
        // the workshop went offline this month, the box did not: the shared text names the most, as the screen does
        assertEquals("1", text(a, R.id.tv_MonthOfflineMacGateway));
        assertTrue(shared, shared.contains("本月离线最多网关数量:1\n本月离线最多网关名称:Workshop"));

        // Opening the report must also have started MusicService, not only bound to it.
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        a.findViewById(R.id.bt_play).performClick();
        // Checks the bound service itself rather than the button, since the service is what plays.
        StandIn.await(music::isPlaying);
        assertEquals("暂停", text(a, R.id.bt_play));
        // the report's audio is a WAV file the cloud serves
        try (okhttp3.Response wav = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(report.get("Url").getAsString()).build()).execute()) {
            // A WAV body begins with the RIFF header bytes, so reading the body and checking its
            // prefix confirms the URL serves audio.
            assertTrue(wav.body().string().startsWith("RIFF"));
        }
        // a month without alarms: no alarm type leads, on the screen and in the shared text
        StandIn.call("DELETE", "/api/v2/messages/alarmAll", null);
        StandIn.pause(a);
        RunReportActivity quiet = Robolectric.buildActivity(RunReportActivity.class).setup().get();
        StandIn.await(() -> !text(quiet, R.id.tv_mac_total).isEmpty());
        // With no alarms the count shows 0 and the name field is empty, not a placeholder.
        assertEquals("0", text(quiet, R.id.tv_MonthMessageCodeMac));
        assertEquals("", text(quiet, R.id.tv_MonthMessageCodeMacName));
        quiet.findViewById(R.id.iv_share_report).performClick();
        shared = shadowOf(quiet).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        // The name line must end immediately after its colon, so an empty name is shared as
        // nothing rather than as a word.
        assertTrue(shared, shared.contains("本月隐患最多类型数量:0\n本月隐患最多类型名称:\n"));
    }

    /**
     * Opens the work-order list for house H1, sets the first order's status and result through its
     * detail dialog, and checks both in the stored order.
     */
    @Test
    public void updatesAWorkOrdersStatus() throws Exception {
        WorkOrderActivity a = Robolectric.buildActivity(WorkOrderActivity.class, new Intent().putExtra("HouseID", "H1")).setup().get();
        RecyclerView rows = a.findViewById(R.id.rv_work_order);
        // Waits for the row's detail button, not just the row, because the click below needs that
        // button.
        StandIn.await(() -> rows.getChildCount() >= 1 && rows.getChildAt(0).findViewById(R.id.bt_work_detail) != null);
        rows.getChildAt(0).findViewById(R.id.bt_work_detail).performClick();
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the dialog's list entry at position 2; the query afterwards expects
        // WorkOrderStatus 3.
        detail.getListView().performItemClick(null, 2, 2);
        ((EditText) detail.findViewById(R.id.et_work_order_result)).setText("Replaced the breaker");
        detail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The update is saved asynchronously, so the stored status is queried repeatedly until it
        // reads 3.
        StandIn.await(() -> "3".equals(work().get("WorkOrderStatus").getAsString()));
        assertEquals("Replaced the breaker", work().get("ExecutorResult").getAsString());
    }

    /**
     * Reads the first work order of house H1 straight from the works query endpoint.
     */
    private static JsonObject work() {
        try {
            return StandIn.call("POST", "/api/v2/works/query", "{\"HouseID\":\"H1\"}").getAsJsonObject("Data")
                    .getAsJsonArray("Datas").get(0).getAsJsonObject();
        } catch (java.io.IOException e) {
            // Wraps the IOException in an AssertionError so the lambda handed to StandIn.await,
            // which cannot throw checked exceptions, can still call this method.
            throw new AssertionError(e);
        }
    }
}
