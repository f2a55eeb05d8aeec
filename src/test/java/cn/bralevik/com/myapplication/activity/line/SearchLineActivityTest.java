package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** Searching the house's lines by name and opening the match, as HomeFragment opens SearchLineActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchLineActivityTest {

    @Test
    public void findsALineByNameAndOpensItsScreen() throws Exception {
        StandIn.login().edit().putString("houseID", "H1").commit();
        SearchLineActivity a = Robolectric.buildActivity(SearchLineActivity.class).setup().get();
        ((SearchView) a.findViewById(R.id.id_SearchLine)).setQuery("Sock", true);
        ListView list = a.findViewById(R.id.id_search_line_pull_refresh_lv);
        // the list's refresh header, then the one match
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        assertEquals("Sockets", ((TextView) row.findViewById(R.id.tv_item_search_name)).getText().toString());
        row.performClick();

        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(EditLineActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("L2", opened.getStringExtra("LineID"));
        ActivityController<EditLineActivity> line = Robolectric.buildActivity(EditLineActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        StandIn.await(() -> "Sockets".equals(((TextView) line.get().findViewById(R.id.iv_line_image_name)).getText().toString()));
        line.pause().stop().destroy();
    }
}
