/*
 * Opens UpdateNiChengActivity with type 2 for line L1 of device D1 and checks that a new usage
 * limit is saved. open logs in first, because saving makes a request, and it is package-visible
 * and static so SingleLineRulesTest can reuse it. The test expects the field to start with maxUse.
 * After saving it expects result code 1, the new value in "limit", and the stored Limit read back
 * as 500.
 */
package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdateNiChengActivity;
import standin.StandIn;

/** A line's usage limit (UpdateNiChengActivity type 2), as the line screen's max-use row opens it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateNiChengLimitTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    static UpdateNiChengActivity open(String maxUse) throws Exception {
        StandIn.login();
        Intent update = new Intent(RuntimeEnvironment.getApplication(), UpdateNiChengActivity.class);
        update.putExtra("type", 2);
        update.putExtra("deviceID", "D1");
        update.putExtra("lineID", "L1");
        update.putExtra("maxUse", maxUse);
        return Robolectric.buildActivity(UpdateNiChengActivity.class, update).setup().get();
    }

    @Test
    public void setsTheLinesUsageLimit() throws Exception {
        UpdateNiChengActivity a = open("8800");
        EditText value = a.findViewById(R.id.et_update_nicheng);
        assertEquals("8800", value.getText().toString());
        value.setText("500");
        a.findViewById(R.id.btn_save_update_nicheng).performClick();
        // The save is answered asynchronously, so the result and the stored limit are read only
        // after the screen starts finishing.
        StandIn.await(a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("500", shadowOf(a).getResultIntent().getStringExtra("limit"));
        assertEquals(500, StandIn.call("GET", "/api/v2/devices/D1/lines/L1", null).getAsJsonObject("Data").get("Limit").getAsInt());
    }
}
