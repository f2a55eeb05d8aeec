/*
 * Drives SearchLineActivity over the seed house H1 and follows a match into the screen each line
 * type opens. search stores the house id, submits a query, waits until the list's adapter holds
 * the header plus one row, checks and clicks that row, then returns the Intent Robolectric
 * recorded. Tests build the opened screen from that Intent, advance the main looper 200 ms for its
 * delayed setup, and wait for a view to show the line's values. One test instead checks that a
 * search without results shows the empty view and hides the earlier rows.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;
import utils.formatUtils.DialogUtil;

/** Searching the house's lines by name and opening the match, as HomeFragment opens SearchLineActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchLineActivityTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /** Searches the seed house H1 for the text and clicks the one match; the Intent of the screen it starts. */
    private static Intent search(String text, String name) throws Exception {
        // The house id is committed to the preferences before the screen is built, since the
        // search covers that house's lines.
        StandIn.login().edit().putString("houseID", "H1").commit();
        ActivityController<SearchLineActivity> c = Robolectric.buildActivity(SearchLineActivity.class).setup();
        SearchLineActivity a = c.get();
        ((SearchView) a.findViewById(R.id.id_SearchLine)).setQuery(text, true);
        ListView list = a.findViewById(R.id.id_search_line_pull_refresh_lv);
        // the list's refresh header, then the one match
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The row is built from the wrapped adapter, where the match sits at position 0; the outer
        // adapter counts the header first.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals(name, ((TextView) row.findViewById(R.id.tv_item_search_name)).getText().toString());
        row.performClick();
        // Pausing the search screen mirrors it leaving the foreground once the line screen starts.
        c.pause();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void findsALineByNameAndOpensItsScreen() throws Exception {
        Intent opened = search("Sock", "Sockets");
        assertEquals(EditLineActivity.class.getName(), opened.getComponent().getClassName());
        // The line id travels under the key LineID, with a capital L.
        assertEquals("L2", opened.getStringExtra("LineID"));
        ActivityController<EditLineActivity> line = Robolectric.buildActivity(EditLineActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StandIn.await(() -> "Sockets".equals(((TextView) line.get().findViewById(R.id.iv_line_image_name)).getText().toString()));
    }

    @Test
    public void aSearchWithoutAMatchEndsAndHidesTheRowsFoundBefore() throws Exception {
        StandIn.login().edit().putString("houseID", "H1").commit();
        SearchLineActivity a = Robolectric.buildActivity(SearchLineActivity.class).setup().get();
        ListView list = a.findViewById(R.id.id_search_line_pull_refresh_lv);
        ((SearchView) a.findViewById(R.id.id_SearchLine)).setQuery("Sock", true);
        // A matching search fills the list first, so the next check shows that rows found earlier
        // get hidden.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        ((SearchView) a.findViewById(R.id.id_SearchLine)).setQuery("Garden", true);
        StandIn.await(() -> a.findViewById(R.id.ll_search_line_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.re_searchLineLayout).getVisibility());
        assertFalse(DialogUtil.isShow());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theLinesOfEachModelFoundBySearchOpenOnTheirScreens() throws Exception {
        // name, screen, a view it fills and the seed's reading there
        Object[][] lines = {{"Compressor", Edit3PhLineActivity.class, R.id.tv_three_line_temp1_in, "40.0"},
                {"Pump", Edit3PsLineActivity.class, R.id.tv_a_volatge, "380.00"}, {"Workbench", AreLineActivity.class, R.id.tv_are_line_name, "Workbench"}};
        for (Object[] l : lines) {
            Intent opened = search((String) l[0], (String) l[0]);
            assertEquals(((Class<?>) l[1]).getName(), opened.getComponent().getClassName());
            // Unchecked cast of the stored class, which is why the method suppresses the warning.
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) l[1], opened).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            StandIn.await(() -> ((TextView) a.findViewById((Integer) l[2])).getText().toString().startsWith((String) l[3]));
        }
    }

    @Test
    public void aThreePhaseLineFoundBySearchOpensItsSettings() throws Exception {
        Intent opened = search("Mot", "Motor");
        assertEquals(Edit3PLineActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<Edit3PLineActivity> line = Robolectric.buildActivity(Edit3PLineActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Waits for the power factor to fill before opening the settings, so the settings screen
        // is started with the line's data in place.
        StandIn.await(() -> ((TextView) line.get().findViewById(R.id.tv_three_line_power_factor)).length() > 0);
        line.get().findViewById(R.id.iv_edit_3pline_more).performClick();
        line.pause();
        Line3PSet set = Robolectric.buildActivity(Line3PSet.class, shadowOf(line.get()).getNextStartedActivity()).setup().get();
        // the line's voltage limits and rated current as the stand-in holds them
        JsonObject l4 = StandIn.call("GET", "/api/v2/devices/D2/lines/L4/3", null).getAsJsonObject("Data");
        // Limits show with two decimals joined by a dash, e.g. 180 and 260 as 180.00-260.00;
        // String.format uses the default locale.
        assertEquals(String.format("%.2f-%.2f", l4.get("Under").getAsDouble(), l4.get("Over").getAsDouble()),
                ((TextView) set.findViewById(R.id.tv_voltage_3p_show_text)).getText().toString());
        assertEquals(String.format("%.2f", l4.get("In").getAsDouble()),
                ((TextView) set.findViewById(R.id.tv_edit_line_max_3p_current_in)).getText().toString());
    }
}
