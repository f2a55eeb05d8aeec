/*
 * Runs SceneActivity for house H1 through one session and checks each screen step against the
 * cloud's data, read back with StandIn.call. After StandIn.login, the test waits for the scene
 * list and runs the scene from its row's switch. It then opens the record panel and clears it
 * through the confirm dialog, and last fires the swipe menu's delete. The steps depend on each
 * other: the run creates the one record the panel shows, and the delete leaves the house with no
 * scene. StandIn.closeAll runs after every test in the @After hook.
 */
package cn.bralevik.com.myapplication.activity.scene;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.SceneRecordAdapter;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import standin.StandIn;

/** Scenes of a house (S1-S4): list, run, read and clear the run records, delete. */
@RunWith(RobolectricTestRunner.class)
public class SceneActivityTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Reads device D1 back from the cloud and returns the Status of the line at a zero-based
     * index, so 0 and 1 are the scene's two lines.
     */
    private static int lineStatus(int index) throws IOException {
        return StandIn.call("GET", "/api/v2/devices/D1", null).getAsJsonObject("Data").getAsJsonArray("Lines")
                .get(index).getAsJsonObject().get("Status").getAsInt();
    }

    @Test
    public void listsRunsRecordsAndDeletes() throws IOException {
        String userID = StandIn.login().getString("userID", null);
        // HomeFragment's scene tile starts it with the house and user
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class)
                .putExtra("HouseID", "H1").putExtra("UserID", userID);
        ActivityController<SceneActivity> c = Robolectric.buildActivity(SceneActivity.class, start).setup();
        SceneActivity a = c.get();
        ListView list = a.findViewById(R.id.lv_scene);
        // The list fills after an asynchronous load, so the test waits until the adapter has more
        // than one row, because the row used below is position 1.
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // getView with a null convertView builds the row for position 1 outside the list's layout
        // pass, and the test reads its name and presses its switch.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Leave home", ((TextView) row.findViewById(R.id.tv_item_scene_name)).getText().toString());

        // run: the scene's lines (1 and 2 of D1) are switched off
        row.findViewById(R.id.iv_item_scene_switch).performClick();
        // The lines are read only after the execute_success toast, so the asserts do not run
        // before the scene has been carried out.
        StandIn.await(() -> a.getString(R.string.execute_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, lineStatus(0));
        assertEquals(0, lineStatus(1));

        // the record panel shows the run; clearing empties it here and in the cloud
        a.findViewById(R.id.tv_scene_record_show).performClick();
        RecyclerView records = a.findViewById(R.id.rlview_scene_record);
        // getAdapterItemCount counts the records themselves, so a count of exactly 1 is the single
        // run made just above.
        StandIn.await(() -> records.getAdapter() != null
                && ((SceneRecordAdapter) records.getAdapter()).getAdapterItemCount() == 1);
        a.findViewById(R.id.tv_scene_record_clear).performClick();
        // Clearing happens only once the latest dialog's btn_pos confirm button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        StandIn.await(() -> ((SceneRecordAdapter) records.getAdapter()).getAdapterItemCount() == 0);
        // The records path is built from userID, the house and a trailing 0, and an empty Data
        // array there shows the cloud kept no record.
        assertEquals(0, StandIn.call("GET", "/api/v2/scenes/" + userID + "/H1/0", null).getAsJsonArray("Data").size());

        // swipe menu item 1 (delete), confirm: the house has no scene left
        OnMenuItemClickListener menu = ReflectionHelpers.getField(list, "onMenuItemClickListener");
        // The listener is a private field of the list, taken by reflection so no swipe gesture has
        // to be simulated; it is called with 0 as the first argument, a null menu and index 1.
        menu.onMenuItemClick(0, null, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        // The tv_scene_empty view turning visible marks the emptied list, and the cloud's list for
        // H1 is then checked for zero scenes.
        StandIn.await(() -> a.findViewById(R.id.tv_scene_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, StandIn.call("GET", "/api/v2/scenes/H1/list", null).getAsJsonArray("Data").size());
        // Takes the activity through pause, stop and destroy, in Android's order, before the
        // @After hook runs.
        c.pause().stop().destroy();
    }
}
