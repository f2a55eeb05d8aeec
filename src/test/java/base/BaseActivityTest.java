/*
 * Robolectric tests that open a minimal BaseActivity subclass and read the latest dialog's txt_msg
 * to check what showPromptDialog displays: a known server message maps to its string resource,
 * other text passes through unchanged, and a socket timeout shows the connect-timeout string.
 * StandIn.closeAll runs after each test.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.SocketTimeoutException;

import cn.bralevik.com.myapplication.R;
import standin.StandIn;

/** BaseActivity's prompt dialogs: server errors and network failures shown as the app's strings. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @After
    public void close() {
        StandIn.closeAll();
    }

    /** The smallest screen on BaseActivity. */
    public static class PromptActivity extends BaseActivity {
        @Override
        protected void initView() {
        }

        @Override
        protected void initData() {
        }
    }

    /**
     * Fails unless the most recent dialog is showing; the dialog layout must hold a TextView with
     * id txt_msg.
     */
    private static String shownMessage(PromptActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    @Test
    public void serverErrorsAreShownAsTheAppsStrings() {
        PromptActivity activity = Robolectric.buildActivity(PromptActivity.class).setup().get();
        activity.showPromptDialog("House Nonexistent");
        assertEquals(activity.getString(R.string.house_nonexistent), shownMessage(activity));
        // The second message must reach the latest showing dialog; text with no mapping appears
        // unchanged.
        activity.showPromptDialog("some other text");
        assertEquals("some other text", shownMessage(activity));
    }

    @Test
    public void aTimeoutIsShownAsTheConnectTimeoutText() {
        PromptActivity activity = Robolectric.buildActivity(PromptActivity.class).setup().get();
        // Message and exception both say timeout, yet the expected text is the connect-timeout
        // resource, not the raw message.
        activity.showPromptDialog("timeout", new SocketTimeoutException("timeout"));
        assertEquals(activity.getString(R.string.device_connect_outtime), shownMessage(activity));
    }
}
