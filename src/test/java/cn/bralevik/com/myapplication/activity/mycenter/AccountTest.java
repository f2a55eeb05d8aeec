/*
 * Covers the account screens under Robolectric against StandIn: resetting a forgotten password by
 * SMS, changing the password, changing the login phone, logging out and cancelling the account.
 * Each test drives a screen through its clicks and then checks the outcome at the cloud through
 * StandIn.call, in most cases by trying a login with loginCode. The package-level helpers open,
 * fill, loginCode and awaitLoginScreen are also used by SettingsTest and UpdatePwdRulesTest. Every
 * test here except the forgotten-password reset expects the screen to end by starting
 * LoginActivity.
 */
package cn.bralevik.com.myapplication.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.LoginActivity;
import cn.bralevik.com.myapplication.activity.function.RegisterActivityTest;
import cn.bralevik.com.myapplication.activity.mycenter.set.LogOutActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.SetActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdatePwdActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdateUsernameActivity;
import standin.StandIn;
import utils.formatUtils.Md5Utils;

/** Account jobs: forgot and change password, change the login phone, log out, cancel the account. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Extras come as name-value pairs in order, so open(X, "userID", "U101") puts one extra and no
     * extras gives a bare intent. An odd count throws ArrayIndexOutOfBoundsException on the last
     * name.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The stand-in's answer Code to a login with this name and password. */
    static int loginCode(String user, String password) throws Exception {
        // The password is sent as its MD5 from Md5Utils. The name and hash are pasted into the
        // JSON text unescaped, so the name must not contain quotes.
        String body = "{\"UserName\":\"" + user + "\",\"Password\":\"" + Md5Utils.md5Encode(password) + "\"}";
        // The tests read Code 1 as a login that was accepted and 0 as one that was refused.
        return StandIn.call("PUT", "/api/v2/users/login", body).get("Code").getAsInt();
    }

    static Intent awaitLoginScreen(Activity a) {
        // Waits until some activity start has been recorded, then takes it, so the start is
        // consumed and its intent is returned for checking or reuse.
        StandIn.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        return login;
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        StandIn.fresh();
        // With an empty userID and UserName, the test fills the phone and SMS code fields instead
        // of the old password.
        UpdatePwdActivity a = open(UpdatePwdActivity.class, "userID", "", "UserName", "");
        fill(a, R.id.et_update_pwd_phone, StandIn.USER);
        // The send-code click is handed to RegisterActivityTest.smsCode, and what it returns is
        // typed in as the code.
        String code = RegisterActivityTest.smsCode(StandIn.USER, () -> a.findViewById(R.id.btn_update_pwd_code).performClick());
        fill(a, R.id.et_update_pwd_code, code);
        fill(a, R.id.et_update_pwd_new, "new_pw1");
        fill(a, R.id.et_update_pwd_ensure, "new_pw1");
        a.findViewById(R.id.btn_update_pwd_commit).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(1, loginCode(StandIn.USER, "new_pw1"));
    }

    @Test
    public void aLoggedInUserChangesThePasswordAndLogsInAgain() throws Exception {
        StandIn.login();
        // With a userID, the old password is filled instead of a phone and SMS code.
        UpdatePwdActivity a = open(UpdatePwdActivity.class, "userID", "U101");
        fill(a, R.id.et_update_pwd_old, StandIn.PASSWORD);
        fill(a, R.id.et_update_pwd_new, "new_pw2");
        fill(a, R.id.et_update_pwd_ensure, "new_pw2");
        a.findViewById(R.id.btn_update_pwd_commit).performClick();
        awaitLoginScreen(a);
        // The old password must now be refused (0) and the new one accepted (1).
        assertEquals(0, loginCode(StandIn.USER, StandIn.PASSWORD));
        assertEquals(1, loginCode(StandIn.USER, "new_pw2"));
    }

    @Test
    public void theLoginPhoneIsChangedWithAnSmsCode() throws Exception {
        StandIn.login();
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UpdateUsernameActivity.class)
                .putExtra("userName", StandIn.USER).putExtra("userID", "U101");
        ActivityController<UpdateUsernameActivity> c = Robolectric.buildActivity(UpdateUsernameActivity.class, edit).setup();
        UpdateUsernameActivity a = c.get();
        // The code is requested for the new phone, not for the current login name.
        fill(a, R.id.et_update_user_phone, "13911112222");
        String code = RegisterActivityTest.smsCode("13911112222", () -> a.findViewById(R.id.btn_update_user_number).performClick());
        fill(a, R.id.et_update_user_number, code);
        a.findViewById(R.id.btn_ensure_update_user).performClick();
        Intent next = awaitLoginScreen(a);
        // The new phone logs in with the unchanged password, so only the user name moved.
        assertEquals(1, loginCode("13911112222", StandIn.PASSWORD));
        // The edit screen is paused before the login screen is set up, and both are torn down at
        // the end.
        c.pause();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup();
        // The login screen opened after a phone change must show an empty user name field.
        assertEquals("", ((EditText) login.get().findViewById(R.id.et_login_username)).getText().toString());
        login.pause().stop().destroy();
        c.stop().destroy();
    }

    @Test
    public void loggingOutEndsTheSessionAtTheCloud() throws Exception {
        StandIn.login();
        SetActivity a = open(SetActivity.class, "userID", "U101");
        a.findViewById(R.id.btn_center_exit).performClick();
        // Logging out needs confirmation, and btn_pos in the latest dialog gives it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        awaitLoginScreen(a);
        // After logout, the token query for U101 must answer Code 0.
        assertEquals(0, StandIn.call("GET", "/api/v2/users/U101//token", null).get("Code").getAsInt());
    }

    @Test
    public void cancellingTheAccountDeletesIt() throws Exception {
        StandIn.login();
        SetActivity set = open(SetActivity.class, "userID", "U101");
        set.findViewById(R.id.rl_logout).performClick();
        // The rl_logout row only starts LogOutActivity. The test builds that screen from the
        // recorded intent after pausing the settings screen.
        Intent next = shadowOf(set).getNextStartedActivity();
        StandIn.pause(set);
        LogOutActivity a = Robolectric.buildActivity(LogOutActivity.class, next).setup().get();
        a.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        awaitLoginScreen(a);
        // Once the account is cancelled, its old credentials must no longer log in.
        assertEquals(0, loginCode(StandIn.USER, StandIn.PASSWORD));
    }
}
