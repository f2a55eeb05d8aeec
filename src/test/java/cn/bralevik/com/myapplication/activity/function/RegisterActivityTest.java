/*
 * Drives RegisterActivity in its "sign" mode: requesting an SMS code, entering it with matching
 * passwords, and submitting. smsCode captures standard output while an action runs and pulls out
 * the printed code, and LoginActivityTest reuses it for captchas. Success is confirmed by logging
 * in at the cloud with the MD5 of the password. Refusals are confirmed by toasts and by the screen
 * staying open.
 */
package cn.bralevik.com.myapplication.activity.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;
import utils.formatUtils.Md5Utils;

/** Registering with a phone number and the SMS code the stand-in cloud sends, as the login screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @After
    public void closeScreens() {
        StandIn.closeAll();
    }

    /** Runs the action and returns the SMS code the stand-in cloud printed for this phone meanwhile. */
    public static String smsCode(String phone, Runnable action) {
        // The original stream is restored in finally, so a timeout or a failing action never
        // leaves System.out redirected for later tests.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush pushes each println into the buffer at once, so the wait sees it.
        System.setOut(new PrintStream(log, true));
        // The phone string is used as a regex, which is why "Captcha K\\d+" works here; for
        // example, "13912345678: 482913" yields 482913.
        Pattern code = Pattern.compile(phone + ": (\\d+)");
        try {
            action.run();
            StandIn.await(() -> code.matcher(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        // Matches again on the final log and returns the first match, so an earlier code printed
        // for the same key during the action takes precedence.
        Matcher m = code.matcher(log.toString());
        m.find();
        return m.group(1);
    }

    private static String account(String password) {
        // The cloud receives Md5Utils.md5Encode of the password, not the plain text.
        return "{\"UserName\":\"13912345678\",\"Password\":\"" + Md5Utils.md5Encode(password) + "\"}";
    }

    /** The sign-up screen as the login screen opens it, with 13912345678 typed and its SMS code entered. */
    private static RegisterActivity signUp(Runnable meanwhile) throws Exception {
        StandIn.fresh();
        Intent sign = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", "sign");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, sign).setup().get();
        ((EditText) a.findViewById(R.id.et_register_uaername)).setText("13912345678");
        String code = smsCode("13912345678", () -> a.findViewById(R.id.btn_get_register_number).performClick());
        // Runs after the code arrives but before submitting, so a competing registration can take
        // the number in between.
        meanwhile.run();
        ((EditText) a.findViewById(R.id.et_register_ensure)).setText(code);
        ((EditText) a.findViewById(R.id.et_register_password)).setText("abc123");
        ((EditText) a.findViewById(R.id.et_register_ensure_password)).setText("abc123");
        a.findViewById(R.id.btn_ensure_register).performClick();
        return a;
    }

    @Test
    public void aNewPhoneRegistersAndCanLogIn() throws Exception {
        RegisterActivity a = signUp(() -> { });
        // A successful registration finishes the screen.
        StandIn.await(a::isFinishing);
        // Code 1 is the value this class treats as an accepted login.
        assertEquals(1, StandIn.call("PUT", "/api/v2/users/login", account("abc123")).get("Code").getAsInt());
    }

    @Test
    public void aNumberTakenMeanwhileIsToldAsTaken() throws Exception {
        RegisterActivity a = signUp(() -> {
            try { // another phone registers the number meanwhile
                StandIn.call("POST", "/api/v2/users", account("xyz789"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        StandIn.await(() -> a.getString(R.string.user_exists).equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open after the refusal.
        assertFalse(a.isFinishing());
        // The first registrant's password still works, so the screen's attempt did not replace
        // that account.
        assertEquals(1, StandIn.call("PUT", "/api/v2/users/login", account("xyz789")).get("Code").getAsInt());
    }

    @Test
    public void aRegisteredPhoneAndAWrongCodeAreRefused() throws Exception {
        StandIn.fresh();
        Intent sign = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("type", "sign");
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class, sign).setup().get();
        ((EditText) a.findViewById(R.id.et_register_uaername)).setText("13912345678");
        ((EditText) a.findViewById(R.id.et_register_ensure)).setText("000000");
        ((EditText) a.findViewById(R.id.et_register_password)).setText("abc123");
        ((EditText) a.findViewById(R.id.et_register_ensure_password)).setText("abc123");
        // No code was requested, so 000000 is refused with code_is_invalid.
        a.findViewById(R.id.btn_ensure_register).performClick();
        StandIn.await(() -> a.getString(R.string.code_is_invalid).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.et_register_uaername)).setText(StandIn.USER);
        // Typing an already registered number is enough to bring up the user_is_register toast,
        // with no further click.
        StandIn.await(() -> a.getString(R.string.user_is_register).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
