/*
 * Walks the scene editor under Robolectric against StandIn. It first creates a scene from every
 * line of house H1, all set to on, then renames the seed scene SC1. For the pick step, the test
 * runs SceneAddDeviceActivity on its own and feeds its result back to the editor with
 * receiveResult, pausing and resuming the editor around it. Results are checked through H1's scene
 * list and the new scene's record.
 */
package cn.bralevik.com.myapplication.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;
import utils.formatUtils.DialogUtil;

/** Create a scene with its lines (S5), then edit one. */
@RunWith(RobolectricTestRunner.class)
public class AddSceneActivityTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Finds a scene of H1 by exact name. It returns null when none matches, so a later get on the
     * result throws.
     */
    private static JsonObject scene(String name) throws IOException {
        for (com.google.gson.JsonElement e : StandIn.call("GET", "/api/v2/scenes/H1/list", null).getAsJsonArray("Data")) {
            if (name.equals(e.getAsJsonObject().get("Name").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void createsASceneWithAllLinesOnAndRenamesAnother() throws IOException {
        // The login result supplies the userID that the editor's extras need.
        String userID = StandIn.login().getString("userID", null);
        // SceneActivity's add button starts it with type 101
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddSceneActivity.class)
                .putExtra("UserID", userID).putExtra("type", 101).putExtra("HouseID", "H1");
        ActivityController<AddSceneActivity> c = Robolectric.buildActivity(AddSceneActivity.class, start).setup();
        AddSceneActivity a = c.get();
        // Waits until DialogUtil reports no dialog, so the screen has loaded before the name is
        // typed.
        StandIn.await(() -> !DialogUtil.isShow());
        ((EditText) a.findViewById(R.id.et_add_scene_name)).setText("Evening");

        // pick every line of the house, all to be switched on
        a.findViewById(R.id.iv_add_scene_add).performClick();
        // The add button starts the picker, and its intent is reused as the request when the
        // result is delivered.
        Intent pick = shadowOf(a).getNextStartedActivity();
        c.pause();
        ActivityController<SceneAddDeviceActivity> pc = Robolectric.buildActivity(SceneAddDeviceActivity.class, pick).setup();
        SceneAddDeviceActivity p = pc.get();
        // Selects all lines, sets them all on, then confirms. The picker's result code and intent
        // are handed straight to the editor.
        p.findViewById(R.id.tv_add_device_all_select).performClick();
        p.findViewById(R.id.btn_scene_line_all_open).performClick();
        p.findViewById(R.id.btn_item_scene_device).performClick();
        shadowOf(a).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        pc.pause();
        // The editor is resumed only after the result is received, matching the order in which a
        // returning screen gets its result.
        c.resume();
        pc.stop().destroy();

        a.findViewById(R.id.tv_add_scene_complete).performClick();
        StandIn.await(a::isFinishing);
        // 11 is the result code expected after creating a scene.
        assertEquals(11, shadowOf(a).getResultCode());
        c.pause().stop().destroy();
        JsonObject made = scene("Evening");
        // Count is checked against the seven lines picked across the house's devices.
        assertEquals(7, made.get("Count").getAsInt()); // D1's three lines and D2's four
        JsonArray lines = StandIn.call("GET", "/api/v2/scenes/" + made.get("SceneID").getAsString(), null)
                .getAsJsonObject("Data").getAsJsonArray("Lines1");
        // Every line of the new scene must have Status 1, matching the all-on choice.
        lines.forEach(l -> assertEquals(1, l.getAsJsonObject().get("Status").getAsInt()));

        // a row of SceneActivity opens the seed scene for editing (type 102); rename it
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AddSceneActivity.class).putExtra("type", 102)
                .putExtra("HouseID", "H1").putExtra("UserID", userID).putExtra("SceneID", "SC1")
                .putExtra("sceneName", "Leave home").putExtra("sceneIcon", "lijia_cj").putExtra("isCreator", true);
        // The edit form gets the seed scene's current name and icon, and only the name is changed.
        AddSceneActivity e = Robolectric.buildActivity(AddSceneActivity.class, edit).setup().get();
        StandIn.await(() -> !DialogUtil.isShow());
        ((EditText) e.findViewById(R.id.et_add_scene_name)).setText("Out");
        e.findViewById(R.id.tv_add_scene_complete).performClick();
        StandIn.await(e::isFinishing);
        // The renamed scene must still have its 2 lines, so saving a rename keeps them.
        assertEquals(2, scene("Out").get("Count").getAsInt());
    }
}
