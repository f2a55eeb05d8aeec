/*
 * Checks the refusals of the house screens, each shown as a toast: the default house cannot be
 * deleted or transferred through its swipe menu, and a new house is not saved without a name or
 * without a place. The test ends by confirming the house count is still 1, so no refused action
 * reached the cloud.
 */
package cn.bralevik.com.myapplication.activity.house;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** What the house screens refuse: moving or deleting the default house, a house without a name or place. */
@RunWith(RobolectricTestRunner.class)
public class HouseRulesTest {

    @After
    public void close() {
        // Runs after the test so the screens it built do not reach other tests.
        StandIn.closeAll();
    }

    @Test
    public void refusesTheDefaultHouseAndAHouseWithoutNameOrPlace() throws Exception {
        // Logs in inside the test; this class has no setup method.
        StandIn.login();
        HomeControlActivity list = HouseJobsTest.houseList(1);
        ListView rows = list.findViewById(R.id.pull_refresh_lv);
        // Position 1 is the only house, the default one; menu item 1 is delete.
        HouseJobsTest.swipeMenu(rows, 1, 1);
        assertEquals(list.getString(R.string.default_home_not_delete), ShadowToast.getTextOfLatestToast());
        // Menu item 0 on the same row asks to transfer the house.
        HouseJobsTest.swipeMenu(rows, 1, 0);
        assertEquals(list.getString(R.string.默认项目不能转移), ShadowToast.getTextOfLatestToast());

        // Built with type add and an empty userID, as a new-house screen.
        AddHomeActivity add = Robolectric.buildActivity(AddHomeActivity.class,
                new Intent().putExtra("type", "add").putExtra("userID", "")).setup().get();
        add.findViewById(R.id.tv_add_home_save).performClick();
        // Saving with nothing filled in is refused on the empty name first.
        assertEquals(add.getString(R.string.device_name_unable_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_home_name)).setText("Cabin");
        add.findViewById(R.id.tv_add_home_save).performClick();
        // With a name but no place picked, saving is refused on the location instead.
        assertEquals(add.getString(R.string.请您设置正确的位置信息), ShadowToast.getTextOfLatestToast());
        // Still one house: none of the refused steps created or removed one.
        assertEquals(1, StandIn.call("GET", "/api/v2/houses", null).getAsJsonArray("Data").size());
    }
}
