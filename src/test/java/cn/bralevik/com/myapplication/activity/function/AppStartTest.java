/*
 * Launches SplashActivity with a launcher intent under Robolectric and checks which screen it
 * starts next. On a fresh start, accepting the privacy dialog leads to LoginActivity. For a
 * logged-in user with isFirstInstall cleared, it leads to MainActivity, which is then built from
 * that same intent and awaited until "Home" shows.
 */
package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;
import utils.formatUtils.Utils;

/** The app's start: the launcher, SplashActivity, as the system starts it, with the stand-in cloud up. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Waits until the splash has queued a start, then takes that intent off the shadow's queue;
     * peek leaves it in place for the get that follows.
     */
    private static String nextScreen(SplashActivity splash) {
        StandIn.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** Whether a visible text in the view tree reads so. */
    private static boolean shows(View view, String text) {
        // isShown also needs every ancestor to be visible, so text in a hidden branch does not
        // count; contentEquals compares with the CharSequence directly.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * setup() takes the activity through create, start and resume, so the splash is running when
     * it returns.
     */
    private static ActivityController<SplashActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        return Robolectric.buildActivity(SplashActivity.class, intent).setup();
    }

    @After
    public void closeScreens() {
        StandIn.closeAll();
    }

    @Test
    public void aFirstStartAsksForThePrivacyPolicyThenOpensTheLoginScreen() throws Exception {
        StandIn.fresh();
        SplashActivity splash = launch().get();
        // btn_pos is the positive button of the dialog shown on a fresh start; the next screen is
        // awaited only after it is tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(splash));
    }

    @Test
    public void aLoggedInUserGoesStraightToTheHomeWithTheirDevices() throws Exception {
        StandIn.login();
        // commit writes synchronously, unlike apply, so the flag is already stored when launch()
        // creates the splash.
        Utils.getSp2().edit().putBoolean("isFirstInstall", false).commit();
        ActivityController<SplashActivity> splash = launch();
        StandIn.await(() -> shadowOf(splash.get()).peekNextStartedActivity() != null);
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        splash.pause(); // as on a device: the splash pauses before the home is created
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        StandIn.await(() -> shows(main.getWindow().getDecorView(), "Home"));
    }
}
