/*
 * Drives LoginActivity from a freshly reset StandIn: submitting credentials, the error toasts, the
 * captcha a wrong password brings up, and the visitor entry. Successful logins are followed into
 * MainActivity, built from the intent the login screen started. The token stored on the phone is
 * then compared with the one the cloud holds.
 */
package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;
import utils.formatUtils.Utils;

/** Logging in from the login screen through the presenter, the request listener and the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Kept so home() can pause the login screen before the home is built.
     */
    private ActivityController<LoginActivity> screen;
    private LoginActivity activity;

    @Before
    public void openTheLoginScreen() throws Exception {
        // Reset before the screen is built, so the screen starts from the reset state.
        StandIn.fresh();
        screen = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = screen.get();
    }

    @After
    public void closeScreens() {
        StandIn.closeAll();
    }

    /**
     * The outcome arrives asynchronously, so callers wait for a toast or a started activity
     * instead of checking right away.
     */
    private void logIn(String user, String password) {
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /** The home the login opens, built as on a device (the login screen paused first), once it shows the house. */
    private MainActivity home(String house) {
        // Takes the started intent off the queue, so each test opens the home once.
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        screen.pause();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Waits until tv_locate_house carries the house name, which shows the home has loaded.
        StandIn.await(() -> house.contentEquals(((TextView) main.findViewById(R.id.tv_locate_house)).getText()));
        return main;
    }

    /** The login's token is the one the cloud holds for the user. */
    private static void loggedInAtTheCloud() throws Exception {
        // Reads the user id the login stored in Sp2 and asks the cloud for that user's token; a
        // missing stored Token leaves an empty string that fails the comparison.
        String id = Utils.getUserID(Utils.getSp2());
        assertEquals(StandIn.call("GET", "/api/v2/users/" + id + "//token", null).get("Token").getAsString(),
                Utils.getSp2().getString("Token", ""));
    }

    @Test
    public void theSeedUserLogsInAndReachesTheHome() throws Exception {
        logIn(StandIn.USER, StandIn.PASSWORD);
        home("Home");
        assertEquals("U101", Utils.getUserID(Utils.getSp2()));
        loggedInAtTheCloud();
    }

    @Test
    public void anUnknownUserAndAWrongPasswordAreToldApart() {
        logIn("13700000000", StandIn.PASSWORD);
        // The unknown number and the wrong password bring different string resources, each awaited
        // because the toast follows the response.
        StandIn.await(() -> activity.getString(R.string.username_is_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        logIn(StandIn.USER, "wrong");
        StandIn.await(() -> activity.getString(R.string.username_not_match_psd).equals(ShadowToast.getTextOfLatestToast()));
        // Neither failure starts another screen.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void aWrongPasswordAsksForTheCaptchaThatTheNextLoginCarries() throws Exception {
        logIn(StandIn.USER, "wrong");
        // The captcha row appears after the failed login.
        StandIn.await(activity.findViewById(R.id.ll_captcha)::isShown);
        EditText captcha = activity.findViewById(R.id.et_login_captcha);
        // A wrong captcha makes the next login fail with "captcha incorrect" even though the
        // password is right.
        captcha.setText("0000");
        logIn(StandIn.USER, StandIn.PASSWORD);
        StandIn.await(() -> "captcha incorrect".equals(ShadowToast.getTextOfLatestToast()));
        ImageView image = activity.findViewById(R.id.iv_captcha);
        // Keeps the old drawable, so the refresh can be seen as a change of identity.
        Drawable first = image.getDrawable();
        // the new captcha's text, as its picture shows it and the stand-in logs it
        captcha.setText(RegisterActivityTest.smsCode("Captcha K\\d+", () -> activity.findViewById(R.id.tv_captcha_refresh).performClick()));
        // smsCode, with the pattern "Captcha K\\d+", captures the code printed while the refresh
        // click runs. This wait then makes sure the new picture is in place before logging in
        // again.
        StandIn.await(() -> image.getDrawable() != first);
        logIn(StandIn.USER, StandIn.PASSWORD);
        home("Home");
        loggedInAtTheCloud();
    }

    @Test
    public void theVisitorLogsInToTheVisitorsHouse() throws Exception {
        activity.findViewById(R.id.tv_login_visitor).performClick();
        home("Visitor home");
        // 502 is the loginType a visitor login stores, and 0 is the default when none is stored.
        assertEquals(502, Utils.getSp2().getInt("loginType", 0));
        loggedInAtTheCloud();
    }
}
