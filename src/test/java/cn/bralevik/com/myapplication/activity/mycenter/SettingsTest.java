/*
 * Exercises the personal-centre and settings screens under Robolectric against StandIn: nickname,
 * language, alarm prompt, offline notification, feedback, the about page with its privacy and
 * agreement links, and the value-added service page. Each test logs in, drives the screen, then
 * reads the result back either from the cloud through StandIn.call or from the views. The language
 * test changes the saved locale and Locale's default, which last beyond one test, so it restores
 * both in a finally block. When one screen opens another, the next screen is built by hand from
 * the intent the first screen recorded.
 */
package cn.bralevik.com.myapplication.activity.mycenter;

import static cn.bralevik.com.myapplication.activity.mycenter.AccountTest.fill;
import static cn.bralevik.com.myapplication.activity.mycenter.AccountTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.MainActivity;
import cn.bralevik.com.myapplication.activity.function.PrivacyActivity;
import cn.bralevik.com.myapplication.activity.function.UserAgreementActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.FeedBackActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.LanguageSetActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.PromptSetActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.SetActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.SystemSetActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdateNiChengActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.ValueAddServiceActivity;
import cn.bralevik.com.myapplication.dao.MainDao;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import standin.StandIn;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Utils;

/** My centre and settings jobs: nickname, language, prompts, notification settings, feedback, about, value-add. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    private static String profile(String key) throws Exception {
        // Reads one field of the logged-in user's profile as a string. A missing key makes get
        // return null, so getAsString then throws a NullPointerException.
        return StandIn.call("GET", "/api/v2/users/", null).getAsJsonObject("Data").get(key).getAsString();
    }

    @Test
    public void theNicknameIsChanged() throws Exception {
        StandIn.login();
        // Opened with type 1 and the current nickname Demo. After saving, both the result code and
        // the profile's NickName are checked.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UpdateNiChengActivity.class)
                .putExtra("type", 1).putExtra("userID", "U101").putExtra("niCheng", "Demo");
        UpdateNiChengActivity a = Robolectric.buildActivity(UpdateNiChengActivity.class, edit).setup().get();
        fill(a, R.id.et_update_nicheng, "Hausherr");
        a.findViewById(R.id.btn_save_update_nicheng).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals("Hausherr", profile("NickName"));
    }

    @Test
    public void chineseIsChosenAndTheHomeRestartsInChinese() throws Exception {
        // The default locale is saved before anything changes, so the finally block can restore it
        // for later tests in the same JVM.
        Locale before = Locale.getDefault();
        StandIn.login();
        try {
            MainActivity m = chooseLanguage(R.id.rl_language_chinese);
            // The first child of the warning block is its label, which is read straight after the
            // restart.
            View warning = ((ViewGroup) m.findViewById(R.id.ll_home_waring)).getChildAt(0);
            assertEquals("预警", ((TextView) warning).getText().toString());
            // The choice is kept in shared preferences under locale. Choosing Chinese must store
            // 1, and 0 is the fallback when nothing is stored.
            assertEquals(1, Utils.getSp2().getInt("locale", 0));
            assertLabels(m, "控制", "关于");
            // The Chinese home is paused before the English home is built from the second language
            // choice.
            StandIn.pause(m);
            assertLabels(chooseLanguage(R.id.rl_language_english), "Control", "About");
        } finally {
            // Saving 0 and restoring the default undo the choice even when an assertion fails, so
            // other tests keep the original language.
            LanguageUtils.saveSelectLanguage(RuntimeEnvironment.getApplication(), 0);
            Locale.setDefault(before);
        }
    }

    /** Chooses a language on its screen and builds the home it restarts in. */
    private static MainActivity chooseLanguage(int row) {
        ActivityController<LanguageSetActivity> c = Robolectric.buildActivity(LanguageSetActivity.class).setup();
        c.get().findViewById(row).performClick();
        c.get().findViewById(R.id.tv_change_language_complete).performClick();
        // Completing the choice must start MainActivity. Its intent is checked and then used to
        // build the new home after the language screen is paused.
        Intent home = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        c.pause();
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    /** Reads the home's Control label, then opens the Me tab and reads its About row. */
    private static void assertLabels(MainActivity m, String control, String about) {
        // Each label is read as the first child of its block, so the cast depends on the TextView
        // coming first.
        assertEquals(control, ((TextView) ((ViewGroup) m.findViewById(R.id.ll_home_control)).getChildAt(0)).getText().toString());
        m.findViewById(R.id.btn_me).performClick();
        // The Me tab's rows are looked up only after the click, so the test waits until
        // rl_center_about can be found.
        StandIn.await(() -> m.findViewById(R.id.rl_center_about) != null);
        assertEquals(about, ((TextView) ((ViewGroup) m.findViewById(R.id.rl_center_about)).getChildAt(0)).getText().toString());
    }

    @Test
    public void theAlarmPromptIsSwitchedOff() throws Exception {
        StandIn.login();
        PromptSetActivity a = open(PromptSetActivity.class);
        View sw = a.findViewById(R.id.ibtn_prompt_witch);
        // Waiting for the switch to show selected first keeps the click from landing before its
        // starting state is set.
        StandIn.await(sw::isSelected);
        sw.performClick();
        StandIn.await(() -> !sw.isSelected());
        JsonArray prompts = StandIn.call("GET", "/api/v2/users/status/setting", null).getAsJsonArray("Data");
        // Only the first prompt entry is checked, and its Setting must be 0 after switching off.
        assertEquals(0, prompts.get(0).getAsJsonObject().get("Setting").getAsInt());
    }

    @Test
    public void theOfflineNotificationIsSwitchedOff() throws Exception {
        StandIn.login();
        SystemSetActivity a = open(SystemSetActivity.class, "userID", "U101");
        View sw = a.findViewById(R.id.ibtn_duanwang_witch);
        StandIn.await(sw::isSelected);
        sw.performClick();
        StandIn.await(() -> !sw.isSelected());
        JsonArray settings = StandIn.call("GET", "/api/v2/users/settings", null).getAsJsonArray("Data");
        // Only the first setting is checked, and its Value must be 0 once the offline switch is
        // off.
        assertEquals(0, settings.get(0).getAsJsonObject().get("Value").getAsInt());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        StandIn.login();
        FeedBackActivity a = open(FeedBackActivity.class);
        fill(a, R.id.et_advice, "The timer list is slow");
        fill(a, R.id.et_back_phone, "13800000000");
        a.findViewById(R.id.tv_setwf_commit).performClick();
        // Sending needs confirmation, and btn_pos gives it before the screen closes with the
        // success toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        StandIn.await(a::isFinishing);
        assertEquals(a.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() throws Exception {
        StandIn.login();
        AboutActivity a = open(AboutActivity.class);
        // Only checks that some version text is shown, not which version.
        assertFalse(((TextView) a.findViewById(R.id.tv_about_version)).getText().toString().isEmpty());
        a.findViewById(R.id.tv_privacy).performClick();
        // The privacy link only starts PrivacyActivity, so the target class is checked without
        // building it.
        assertEquals(PrivacyActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensTheUserAgreementPage() throws Exception {
        StandIn.login();
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        about.get().findViewById(R.id.tv_useragree).performClick();
        Intent next = shadowOf(about.get()).getNextStartedActivity();
        about.pause();
        UserAgreementActivity a = Robolectric.buildActivity(UserAgreementActivity.class, next).setup().get();
        // The agreement screen loads a bundled asset into its WebView. The same asset is then read
        // through AssetManager to check its title and one clause.
        assertEquals("file:///android_asset/userAgreement.html", shadowOf((WebView) a.findViewById(R.id.wv_useragree)).getLastLoadedUrl());
        try (InputStream page = a.getAssets().open("userAgreement.html")) {
            String text = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text.contains("<title>《用户协议》</title>"));
            assertTrue(text.contains("<li>您用手机号注册账号，并妥善保管密码；用您的账号进行的操作由您负责。</li>"));
        }
        StandIn.closeAll();
    }

    @Test
    public void theValueAddedServiceShowsTheDaysLeft() throws Exception {
        StandIn.login();
        // The profile is parsed into MainDao so its service bean can be passed on as SetActivity's
        // serviceBean extra.
        MainDao profile = new Gson().fromJson(StandIn.call("GET", "/api/v2/users/", null), MainDao.class);
        Intent set = new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)
                .putExtra("userID", "U101").putExtra("serviceBean", profile.getData().getService());
        SetActivity s = Robolectric.buildActivity(SetActivity.class, set).setup().get();
        s.findViewById(R.id.rl_add_value_service).performClick();
        StandIn.pause(s);
        ValueAddServiceActivity a = Robolectric.buildActivity(ValueAddServiceActivity.class,
                shadowOf(s).getNextStartedActivity()).setup().get();
        // The value-added service screen must show 300 as the days left, and the view must be
        // visible.
        assertEquals("300", ((TextView) a.findViewById(R.id.tv_value_service_day_count)).getText().toString());
        assertTrue(a.findViewById(R.id.tv_value_service_day_count).isShown());
    }
}
