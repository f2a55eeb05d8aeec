package cn.bralevik.com.myapplication.activity.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.DetectorRealTimeDao;

/** The HTCX detector's detail page shows the reading ControlActivity hands it. */
@RunWith(RobolectricTestRunner.class)
public class FireMonitoringDetectorActivityTest {

    @Test
    public void showsTheReadingItIsHanded() {
        // parsed from a detector/data answer, as ControlActivity does before opening the page
        DetectorRealTimeDao dao = new Gson().fromJson("{\"Code\":1,\"Message\":\"success\",\"Data\":{\"Tcqr\":{\"RSSI\":23,"
                + "\"Ta1\":1,\"Connectionmode\":1,\"PhaseIa\":1.5,\"SubStateF\":1,\"Tt1\":4,\"AddTime\":\"2024-06-01 10:00:00\"}}}",
                DetectorRealTimeDao.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FireMonitoringDetectorActivity.class)
                .putExtra("detectorRealTimeDao", dao);
        FireMonitoringDetectorActivity a = Robolectric.buildActivity(FireMonitoringDetectorActivity.class, intent).setup().get();
        assertEquals("23.0", text(a, R.id.tv_rssi));
        assertEquals("三相接入", text(a, R.id.tv_connectionmode));
        assertEquals("1.5", text(a, R.id.tv_PhaseIa));
        assertEquals("故障", text(a, R.id.SubStateF));
        assertEquals("2024-06-01 10:00:00", text(a, R.id.tv_time));
        assertTrue(text(a, R.id.tv_Ta).startsWith("Ta1:报警"));
        assertTrue(text(a, R.id.tv_TtType).startsWith("Tt1:故障电弧"));
    }

    private static String text(FireMonitoringDetectorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
