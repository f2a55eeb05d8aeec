/*
 * Drives SetLineImageActivity for line L3 of device D1. It waits for the icon grid, taps the
 * fourth icon, renames the line in the dialog that opens and confirms. It then checks the
 * activity's result and reads the line back with StandIn.call to compare the stored name and icon.
 * A login must come before the activity starts, because the grid and the save both make requests.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.LineImageDao;
import standin.StandIn;

/** Renaming a line and choosing its icon, as the line screen opens SetLineImageActivity. */
@RunWith(RobolectricTestRunner.class)
public class SetLineImageActivityTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    @Test
    public void renamesTheLineWithTheChosenIcon() throws Exception {
        StandIn.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetLineImageActivity.class);
        intent.putExtra("deviceID", "D1");
        intent.putExtra("lineID", "L3");
        SetLineImageActivity a = Robolectric.buildActivity(SetLineImageActivity.class, intent).setup().get();
        GridView grid = a.findViewById(R.id.gridview_line_image);
        // The adapter fills asynchronously, so the test polls until it exists and holds four
        // items; reading item 3 any earlier would fail.
        StandIn.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Keeps the tapped bean so its getOriginal value can later be matched against the LineIcon
        // field the server stores.
        LineImageDao.DataBean heater = (LineImageDao.DataBean) grid.getAdapter().getItem(3);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_dialog_line_name);
        // The dialog opens with the tapped icon's own name, here "Heater", as the suggested line
        // name.
        assertEquals("Heater", name.getText().toString());
        name.setText("Study heater");
        dialog.findViewById(R.id.btn_dialog_line_ensure).performClick();
        // The rename is saved by a request, so the result and the stored line are read only once
        // the screen is finishing.
        StandIn.await(a::isFinishing);

        assertEquals(400, shadowOf(a).getResultCode());
        assertEquals("Study heater", shadowOf(a).getResultIntent().getStringExtra("lineName"));
        JsonObject line = StandIn.call("GET", "/api/v2/devices/D1/lines/L3", null).getAsJsonObject("Data");
        assertEquals("Study heater", line.get("Name").getAsString());
        assertEquals(heater.getOriginal(), line.get("LineIcon").getAsString());
    }
}
