/*
 * Robolectric tests of ConnectActivity sending the home Wi-Fi name and password to a device.
 * connect() binds D3 through StandIn, starts StandInDevice with the given SN on loopback and hands
 * its address over in the device.address system property, makes the phone appear joined to the
 * app's wifi_name network, then opens the screen. One test expects the screen to finish with a
 * success toast and the cloud to report D3 connected; the other, with an SN not bound, expects a
 * refresh suggestion and D3 still offline.
 */
package cn.bralevik.com.myapplication.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.device.setnet.ConnectActivity;
import standin.StandIn;
import standin.device.StandInDevice;

/** Setting an offline device's Wi-Fi over its setup socket, as SetWifiActivity opens ConnectActivity; it ends once the cloud has the device online. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    @After
    public void stopDevice() {
        StandIn.closeAll();
        StandInDevice.stop();
        // Cleared so a later test cannot pick up this test's device address.
        System.clearProperty("device.address");
    }

    /** Binds D3, starts the stand-in device with that SN on loopback, puts the phone on its access point and opens ConnectActivity. */
    private ConnectActivity connect(String sn) throws Exception {
        String userID = StandIn.login().getString("userID", "");
        JsonObject bind = new JsonObject();
        bind.addProperty("UserID", userID);
        bind.addProperty("ControllerID", "C1003");
        bind.addProperty("HouseID", "H1");
        bind.addProperty("Name", "New breaker");
        StandIn.call("POST", "/api/v2/devices", bind.toString());
        // StartInDevice is given port 0, and the port it returns builds the loopback address.
        System.setProperty("device.address", "127.0.0.1:" + StandInDevice.start(0, sn));

        // The phone is on the device's access point.
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // SSID is the app's wifi_name string and BSSID the same MAC passed below as macAddress, so
        // the phone looks joined to that device's access point.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(app.getString(R.string.wifi_name));
        shadowOf(info).setBSSID("02:00:00:00:01:51");
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = ShadowNetwork.newInstance(7);
        // A connected Wi-Fi network is set in both the NetworkInfo and the NetworkCapabilities
        // form, so either kind of connectivity check sees Wi-Fi.
        shadowOf(cm).addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(network, caps);

        // preWifiName and wifiPwd are the home network values to send; deviceID names the D3 bound
        // above.
        Intent intent = new Intent().putExtra("deviceID", "D3").putExtra("preWifiName", "HomeNet")
                .putExtra("wifiPwd", "secret123").putExtra("macAddress", "02:00:00:00:01:51");
        return Robolectric.buildActivity(ConnectActivity.class, intent).setup().get();
    }

    @Test
    public void sendsTheHomeWifiToTheDeviceOnItsAccessPoint() throws Exception {
        ConnectActivity a = connect("BRK2024000003");
        // Success shows as the activity finishing; the 40 s limit covers the socket exchange and
        // the cloud checks.
        StandIn.await(a::isFinishing, 40_000);

        assertEquals(a.getString(R.string.connectactivity_wifi_set_success), ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.call("GET", "/api/v2/devices/D3", null).getAsJsonObject("Data").get("Connect").getAsBoolean());
    }

    /** The device takes the Wi-Fi but never comes online: the screen asks the cloud until its bar is full, then suggests a refresh. */
    @Test
    public void suggestsARefreshWhenTheDeviceStaysOffline() throws Exception {
        ConnectActivity a = connect("BRK-NOT-BOUND");
        // A 150 s limit, since the screen keeps asking the cloud until its progress bar fills
        // before showing this dialog.
        StandIn.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 150_000);

        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
        assertEquals(a.getString(R.string.connectactivity_suggest_to_refresh), msg.getText().toString());
        // The device got the settings, yet D3 must still read as not connected.
        assertFalse(StandIn.call("GET", "/api/v2/devices/D3", null).getAsJsonObject("Data").get("Connect").getAsBoolean());
    }
}
