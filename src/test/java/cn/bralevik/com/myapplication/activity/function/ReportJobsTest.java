package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.mycenter.RunReportActivity;
import standin.StandIn;

/** Early warnings of a controller (M6), the account's run report (R3) and a house's work orders (R4). */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {

    @Before
    public void login() throws Exception {
        StandIn.login();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void handlesAnEarlyWarningFromItsDetail() throws Exception {
        EarlyWarningActivity list = Robolectric.buildActivity(EarlyWarningActivity.class,
                new Intent().putExtra("controllerID", "D1")).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_EarlyWaring);
        StandIn.await(() -> rows.getAdapter() != null && rows.getChildCount() == 1);
        assertEquals("1", text(list, R.id.tv_pendingNum));
        rows.getChildAt(0).findViewById(R.id.ll_earlyWarning).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        EarlyWarningDetailActivity a = Robolectric.buildActivity(EarlyWarningDetailActivity.class, open).setup().get();
        assertEquals("Current near the limit", text(a, R.id.tv_detailWaringInfo));
        a.findViewById(R.id.bt_deal_with).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        StandIn.await(() -> "\u5f85\u5904\u7406".equals(text(a, R.id.tv_detailWorkStatus)));
        a.findViewById(R.id.iv_earlywarningdetail_back).performClick();
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, null);
        StandIn.await(() -> "1".equals(text(list, R.id.tv_ToBeConfirmedNum)) && "0".equals(text(list, R.id.tv_pendingNum)));
    }

    @Test
    public void showsTheRunReport() throws Exception {
        RunReportActivity a = Robolectric.buildActivity(RunReportActivity.class).setup().get();
        StandIn.await(() -> !text(a, R.id.tv_mac_total).isEmpty());
        JsonObject report = StandIn.call("GET", "/api/v2/users/report", null).getAsJsonObject("Data");
        assertEquals(report.get("GatewayNumber").getAsString(), text(a, R.id.tv_mac_total));
        assertEquals(report.get("DeviceNumber").getAsString(), text(a, R.id.tv_device_number));
        assertEquals(report.get("UserEnergySum").getAsDouble(), Double.parseDouble(text(a, R.id.tv_userEnergySum)), 0.001);
    }

    @Test
    public void updatesAWorkOrdersStatus() throws Exception {
        WorkOrderActivity a = Robolectric.buildActivity(WorkOrderActivity.class, new Intent().putExtra("HouseID", "H1")).setup().get();
        RecyclerView rows = a.findViewById(R.id.rv_work_order);
        StandIn.await(() -> rows.getChildCount() >= 1 && rows.getChildAt(0).findViewById(R.id.bt_work_detail) != null);
        rows.getChildAt(0).findViewById(R.id.bt_work_detail).performClick();
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        detail.getListView().performItemClick(null, 2, 2);
        ((EditText) detail.findViewById(R.id.et_work_order_result)).setText("Replaced the breaker");
        detail.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.await(() -> "3".equals(work().get("WorkOrderStatus").getAsString()));
        assertEquals("Replaced the breaker", work().get("ExecutorResult").getAsString());
    }

    private static JsonObject work() {
        try {
            return StandIn.call("POST", "/api/v2/works/query", "{\"HouseID\":\"H1\"}").getAsJsonObject("Data")
                    .getAsJsonArray("Datas").get(0).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
