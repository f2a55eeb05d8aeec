/*
 * Checks what AddSceneActivity refuses before a scene is saved, and what SceneActivity does with a
 * scene that has no lines. The add screen opens for house H1 with type 101, and its complete
 * button is pressed three times: with no name, with a name but no lines, and with lines under a
 * name the house already has. Lines come from SceneAddDeviceActivity, which the test builds from
 * the recorded intent and whose result it hands back through receiveResult. Last, a scene with an
 * empty line list is posted to the cloud and its switch is pressed in a new SceneActivity.
 */
package cn.bralevik.com.myapplication.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;
import utils.formatUtils.DialogUtil;

/** Scene rules: a new scene needs a name, lines and a name not taken in the house; a scene without lines does not run. */
@RunWith(RobolectricTestRunner.class)
public class SceneRulesTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Counts the scenes the cloud lists for house H1.
     */
    private static int scenes() throws IOException {
        return StandIn.call("GET", "/api/v2/scenes/H1/list", null).getAsJsonArray("Data").size();
    }

    @Test
    public void refusesIncompleteOrTakenScenesAndRunningAnEmptyOne() throws IOException {
        String userID = StandIn.login().getString("userID", null);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddSceneActivity.class)
                .putExtra("UserID", userID).putExtra("type", 101).putExtra("HouseID", "H1");
        ActivityController<AddSceneActivity> c = Robolectric.buildActivity(AddSceneActivity.class, start).setup();
        AddSceneActivity a = c.get();
        // Waits until DialogUtil reports no dialog showing before the first click on the screen.
        StandIn.await(() -> !DialogUtil.isShow());
        a.findViewById(R.id.tv_add_scene_complete).performClick();
        // Asserted right after the click with no await, so this refusal happens during the click
        // itself.
        assertEquals(a.getString(R.string.scene_name_not_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.et_add_scene_name)).setText("Leave home");
        a.findViewById(R.id.tv_add_scene_complete).performClick();
        assertEquals(a.getString(R.string.no_select_line), ShadowToast.getTextOfLatestToast());

        // with lines, the name the seed scene already has is refused by the cloud
        a.findViewById(R.id.iv_add_scene_add).performClick();
        // The add button only records the intent for the device picker; the test builds that
        // activity from it itself.
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The add screen is paused while the picker is in front, as Android would do.
        c.pause();
        ActivityController<SceneAddDeviceActivity> pc = Robolectric.buildActivity(SceneAddDeviceActivity.class, pick).setup();
        SceneAddDeviceActivity p = pc.get();
        p.findViewById(R.id.tv_add_device_all_select).performClick();
        p.findViewById(R.id.btn_item_scene_device).performClick();
        // Hands the picker's result code and intent to the add screen, as its onActivityResult
        // would receive them.
        shadowOf(a).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        pc.pause();
        // The add screen resumes before the picker is stopped and destroyed, Android's order on
        // return.
        c.resume();
        pc.stop().destroy();
        a.findViewById(R.id.tv_add_scene_complete).performClick();
        // The duplicate name is refused only after the cloud answers, hence the wait; the screen
        // stays open and the house still has one scene.
        StandIn.await(() -> a.getString(R.string.scene_name_same).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertEquals(1, scenes());

        // a scene with no lines: running it only says so
        StandIn.call("POST", "/api/v2/scenes", "{\"Name\":\"Empty\",\"Icon\":\"gengduo_cj\",\"HouseID\":\"H1\",\"Lines\":[]}");
        // The scene just posted has an empty Lines array and is expected at list position 2.
        Intent list = new Intent(RuntimeEnvironment.getApplication(), SceneActivity.class)
                .putExtra("HouseID", "H1").putExtra("UserID", userID);
        // The add screen is paused before another activity is brought to the front.
        c.pause();
        SceneActivity s = Robolectric.buildActivity(SceneActivity.class, list).setup().get();
        ListView lv = s.findViewById(R.id.lv_scene);
        StandIn.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
        // The switch of the lineless scene opens a dialog instead of a run, and its txt_msg holds
        // scene_exec_failure_message_is_empty.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.iv_item_scene_switch).performClick();
        assertEquals(s.getString(R.string.scene_exec_failure_message_is_empty),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
    }
}
