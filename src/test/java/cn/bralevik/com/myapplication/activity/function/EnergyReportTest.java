/*
 * Opens ReportActivity for device D1 and checks that its day and month totals equal sums computed
 * from the cloud's per-line energy, formatted with the same Utils.getDf(1). It reads today, steps
 * back a day with the left arrow, then switches to the month view.
 */
package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.LocalDate;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;
import utils.formatUtils.Utils;

/** A device's energy report (ControlActivity menu 5): today, the day before, this month. */
@RunWith(RobolectricTestRunner.class)
public class EnergyReportTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /** The summed energy of the device's lines the cloud reports, as the screen formats it. */
    private static String use(String kind, String date) throws IOException {
        // Adds up every Data element's Energy; for example, 1.2 and 3.45 give 4.65 before
        // formatting. The calls below pass kind "1" for a day and "2" for a month.
        double sum = 0;
        for (JsonElement e : StandIn.call("GET", "/api/v2/energy/D1/" + kind + "/" + date, null).getAsJsonArray("Data")) {
            sum += e.getAsJsonObject().get("Energy").getAsDouble();
        }
        return Utils.getDf(1).format(sum);
    }

    private static String text(ReportActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDayAndMonthEnergy() throws IOException {
        StandIn.login();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("type", 0).putExtra("deviceID", "D1");
        ReportActivity a = Robolectric.buildActivity(ReportActivity.class, start).setup().get();
        LocalDate today = LocalDate.now();
        String now = use("1", today.toString());
        StandIn.await(() -> now.equals(text(a, R.id.tv_day_use)));
        // The day list holds three entries for D1.
        assertEquals(3, ((ListView) a.findViewById(R.id.lv_frag_day)).getAdapter().getCount());

        String label = text(a, R.id.tv_frag_day_time);
        a.findViewById(R.id.iv_frag_day_left).performClick();
        // The date label changes as soon as the arrow is clicked, before the new total arrives.
        assertNotEquals(label, text(a, R.id.tv_frag_day_time));
        String before = use("1", today.minusDays(1).toString());
        StandIn.await(() -> before.equals(text(a, R.id.tv_day_use)));

        a.findViewById(R.id.tv_report_month).performClick();
        String month = use("2", today.toString());
        // The month field is null-checked because it may not exist until the month view is shown.
        StandIn.await(() -> a.findViewById(R.id.tv_month_use) != null && month.equals(text(a, R.id.tv_month_use)));
    }
}
