/*
 * Calls MyPushReceiver.onReceive directly with JPush notification intents to check how an alarm is
 * handled with the app in front and in the background. push builds the intent from an action
 * suffix, with notification ID 7 and an alert text that the dialog is then matched against. The
 * foreground test keeps AboutActivity resumed and focused; the background test stops it and
 * reports the app's process as cached through the ActivityManager shadow, which changes both what
 * RECEIVED shows and what OPENED starts.
 */
package cn.bralevik.com.myapplication.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.MessageActivity;
import cn.bralevik.com.myapplication.activity.function.SplashActivity;
import cn.bralevik.com.myapplication.activity.mycenter.AboutActivity;
import standin.StandIn;

/** Push: an alarm notification shows the in-app dialog only with the app in front; opening one wakes the app from the background. */
@RunWith(RobolectricTestRunner.class)
public class MyPushReceiverTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /** A notification broadcast as JPush sends it to the receiver. */
    private static void push(String action) {
        // The action is the cn.jpush.android.intent prefix plus the given suffix,
        // NOTIFICATION_RECEIVED or NOTIFICATION_OPENED.
        Intent intent = new Intent("cn.jpush.android.intent." + action)
                .putExtra("cn.jpush.android.NOTIFICATION_ID", 7).putExtra("cn.jpush.android.ALERT", "Line 1 over-current");
        // Invoked directly rather than broadcast, so it runs synchronously and its effects can be
        // checked on the next line.
        new MyPushReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
    }

    @Test
    public void inFrontTheAlarmShowsTheDialogWhichOpensTheMessages() throws Exception {
        StandIn.login();
        Application app = RuntimeEnvironment.getApplication();
        // In front, as on a device: resumed, its window focused.
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup().windowFocusChanged(true);
        push("NOTIFICATION_RECEIVED");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Line 1 over-current", ((TextView) d.findViewById(R.id.txt_msg)).getText().toString());
        // The positive button starts MessageActivity with messageType 103, recorded on the
        // application's shadow.
        d.findViewById(R.id.btn_pos).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(103, next.getIntExtra("messageType", 0));
        push("NOTIFICATION_OPENED");
        // The MessageActivity intent was already taken off the queue, so null shows that opening
        // while in front started nothing new.
        assertNull(shadowOf(app).getNextStartedActivity());
        c.pause().stop().destroy();
    }

    @Test
    public void inTheBackgroundNoDialogAndOpeningWakesTheApp() throws Exception {
        StandIn.login();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup().pause().stop();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        // Importance CACHED marks the process as not in front; setProcesses makes it the only
        // process the ActivityManager reports.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        push("NOTIFICATION_RECEIVED");
        // No dialog was created anywhere in this test.
        assertNull(ShadowDialog.getLatestDialog());
        push("NOTIFICATION_OPENED");
        // Opening from the background starts SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Only destroy is left, since pause and stop ran when the activity was built.
        c.destroy();
    }
}
