/*
 * Opens CurveActivity for device D1 and compares the chart's first phase-A point with what the
 * cloud returns for the same query. Points are read from the LineChart by reflection on its data,
 * dataSets, yVals and val fields, so the test depends on those field names. After the first line's
 * power loads, it taps the second grid item and then chooses the current from the type popup,
 * waiting each time until the first point matches the cloud.
 */
package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** A device's curve (ControlActivity menu 4): today's power of the first line, then another line's current. */
@RunWith(RobolectricTestRunner.class)
public class CurveActivityTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /** The phase-A values the chart plots. */
    private static List<Object> plotted(LineChart chart) {
        // The field is null until the chart receives data, so plotted returns an empty list and
        // the waits keep polling.
        Object data = ReflectionHelpers.getField(chart, "data");
        if (data == null) {
            return List.of();
        }
        List<Object> sets = ReflectionHelpers.getField(data, "dataSets");
        // Only the first data set, the phase-A one, is read.
        return ReflectionHelpers.getField(sets.get(0), "yVals");
    }

    private static float first(LineChart chart) {
        // Throws IndexOutOfBoundsException while nothing is plotted.
        return ReflectionHelpers.getField(plotted(chart).get(0), "val");
    }

    private static JsonArray cloud(String line, String type) throws IOException {
        // Asks for today, the same day the screen opens on; LocalDate prints in yyyy-MM-dd form,
        // and the points come back under Data.Datas.
        return StandIn.call("POST", "/api/v2/powers/list", "{\"DeviceID\":\"D1\",\"LineID\":\"" + line + "\",\"ValueType\":\""
                + type + "\",\"Date\":\"" + LocalDate.now() + "\"}").getAsJsonObject("Data").getAsJsonArray("Datas");
    }

    @Test
    public void drawsALinesPowerThenAnotherLinesCurrent() throws IOException {
        StandIn.login();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CurveActivity.class)
                .putExtra("type", 0).putExtra("deviceID", "D1");
        CurveActivity a = Robolectric.buildActivity(CurveActivity.class, start).setup().get();
        // Advances the main looper 100 ms, so delayed first-load work posted there runs before the
        // chart is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        LineChart chart = a.findViewById(R.id.line_chart_curve);
        // The first load counts as done once the chart holds 24 points.
        StandIn.await(() -> plotted(chart).size() == 24);
        // Compared as floats with a tolerance of 0.001.
        assertEquals(cloud2("L1", "Power"), first(chart), 0.001);

        // the second line of the grid, then the current from the type menu
        GridView grid = a.findViewById(R.id.head_gridview_curve);
        // performItemClick with a null view calls the grid's item listener for position 1, the
        // second line, L2.
        grid.performItemClick(null, 1, 0);
        StandIn.await(() -> Math.abs(first(chart) - cloud2("L2", "Power")) < 0.001);
        a.findViewById(R.id.ll_select_type).performClick();
        // The type selector opens a PopupWindow, and menu_item2 is the entry that brings up the
        // current.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item2).performClick();
        StandIn.await(() -> Math.abs(first(chart) - cloud2("L2", "Current")) < 0.001);
    }

    /**
     * Wraps IOException so the value can be read inside await lambdas; Value1 of the first point
     * is the value compared with the chart.
     */
    private static float cloud2(String line, String type) {
        try {
            return cloud(line, type).get(0).getAsJsonObject().get("Value1").getAsFloat();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
