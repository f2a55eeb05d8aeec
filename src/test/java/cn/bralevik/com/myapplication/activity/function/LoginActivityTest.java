package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;
import utils.formatUtils.Utils;

/** Logging in from the login screen through the presenter, the request listener and the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;

    @Before
    public void openTheLoginScreen() throws Exception {
        StandIn.fresh();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void logIn(String user, String password) {
        ((EditText) activity.findViewById(R.id.et_login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void theSeedUserLogsInAndReachesTheHome() {
        logIn(StandIn.USER, StandIn.PASSWORD);
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("U101", Utils.getUserID(Utils.getSp2()));
    }

    @Test
    public void aWrongPasswordAndAnUnknownUserAreToldApart() {
        logIn(StandIn.USER, "wrong");
        StandIn.await(() -> activity.getString(R.string.username_not_match_psd).equals(ShadowToast.getTextOfLatestToast()));
        logIn("13700000000", StandIn.PASSWORD);
        StandIn.await(() -> activity.getString(R.string.username_is_not_exist).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }
}
