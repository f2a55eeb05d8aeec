/*
 * Checks HeaderUtils.getAuthorization by decoding its Base64 JSON header into ExitLoginDao and
 * recomputing the MD5 signature from the nonce and timestamp the header itself carries.
 */
package base;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.bralevik.com.myapplication.object.ExitLoginDao;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Md5Utils;

/** The request signature: MD5 of the parameters sorted by key, case aside, then the token. */
@RunWith(RobolectricTestRunner.class)
public class HeaderUtilsTest {

    @Test
    public void signatureCoversTheSortedParametersAndTheToken() {
        // Uses the same preferences file name as Utils.getSp; commit makes userID and Token
        // readable at once.
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("bralevik", Context.MODE_PRIVATE);
        sp.edit().putString("userID", "U1").putString("Token", "tok").commit();

        String header = HeaderUtils.getAuthorization(Collections.singletonMap("HouseID", "H9"), sp);
        ExitLoginDao auth = new Gson().fromJson(new String(Base64.decode(header, Base64.DEFAULT)), ExitLoginDao.class);

        // Expected order: keys sorted ignoring case (HouseID, Nonce, TimeStamp, UserID) joined
        // with &, then the token appended last as Token=.
        String signed = "HouseID=H9&Nonce=" + auth.getNonce() + "&TimeStamp=" + auth.getTimeStamp() + "&UserID=U1&Token=tok";
        assertEquals("U1", auth.getUserID());
        assertEquals(Md5Utils.md5Encode(signed), auth.getSignature());
    }
}
