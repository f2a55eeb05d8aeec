/*
 * Checks the password screen's refusals under Robolectric against StandIn: a wrong old password, a
 * too-short new one, a mismatched repeat, and a wrong SMS code in the forgotten-password form.
 * Each refusal is read from the latest toast. A final login shows the original password still
 * works.
 */
package cn.bralevik.com.myapplication.activity.mycenter;

import static cn.bralevik.com.myapplication.activity.mycenter.AccountTest.fill;
import static cn.bralevik.com.myapplication.activity.mycenter.AccountTest.loginCode;
import static cn.bralevik.com.myapplication.activity.mycenter.AccountTest.open;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdatePwdActivity;
import standin.StandIn;

/** The password screen's rules: the old password, the new one's length and repeat, and a wrong SMS code. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePwdRulesTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /**
     * Types the new password and its repeat, then commits. The old password or the phone and code
     * must already be filled.
     */
    private static void commit(UpdatePwdActivity a, String pw, String ensure) {
        fill(a, R.id.et_update_pwd_new, pw);
        fill(a, R.id.et_update_pwd_ensure, ensure);
        a.findViewById(R.id.btn_update_pwd_commit).performClick();
    }

    @Test
    public void badInputIsRefusedAndThePasswordStays() throws Exception {
        StandIn.login();
        UpdatePwdActivity a = open(UpdatePwdActivity.class, "userID", "U101");
        fill(a, R.id.et_update_pwd_old, "wrong1");
        // The new pair is valid, so only the wrong old password can cause the refusal.
        commit(a, "new_pw3", "new_pw3");
        assertEquals(a.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        fill(a, R.id.et_update_pwd_old, StandIn.PASSWORD);
        // The old password is now right, and three letters fall under the length limit.
        commit(a, "abc", "abc");
        assertEquals(a.getString(R.string.pwd_length_limit), ShadowToast.getTextOfLatestToast());
        // Both entries are the right length but differ from each other.
        commit(a, "new_pw3", "new_pw4");
        assertEquals(a.getString(R.string.pwd_repate_not_consistant), ShadowToast.getTextOfLatestToast());

        UpdatePwdActivity forgot = open(UpdatePwdActivity.class, "userID", "", "UserName", "");
        fill(forgot, R.id.et_update_pwd_phone, StandIn.USER);
        // 000000 was never requested here, so the code is refused only after a round trip, which
        // is why the toast is awaited rather than asserted at once.
        fill(forgot, R.id.et_update_pwd_code, "000000");
        commit(forgot, "new_pw3", "new_pw3");
        StandIn.await(() -> forgot.getString(R.string.code_is_invalid).equals(ShadowToast.getTextOfLatestToast()));
        // Code 1 shows that none of the refused attempts changed the password.
        assertEquals(1, loginCode(StandIn.USER, StandIn.PASSWORD));
    }
}
