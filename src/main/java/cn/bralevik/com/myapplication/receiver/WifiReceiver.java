/*
 * Keeps a wifi name field and a password field in step with wifi broadcasts, and posts the link
 * state on the default EventBus as a MessageEventData tagged wifiStatus with value link or
 * disconnect. When the active network is missing or is not wifi, both fields are cleared or
 * disabled and a disconnect event is posted, whatever the action. Otherwise, network-state and
 * wifi on/off broadcasts refresh the fields through setWifiInfo, which fills in the SSID and a
 * password remembered for that SSID in the given SharedPreferences. RSSI broadcasts are ignored.
 */
package cn.bralevik.com.myapplication.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;

import org.greenrobot.eventbus.EventBus;

import utils.MessageUtils.MessageEventData;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 功能描述：用来实时监听 网络状态的
 */

public class WifiReceiver extends BroadcastReceiver {
    private EditText etWifiPassword;
    private TextView etWifiName;
    /**
     * Holds the SSID last read by setWifiInfo, quotes included; each refresh replaces the value
     * passed to the constructor.
     */
    private String wifiName;
    /**
     * Preferences that map a raw SSID to its saved password; this class only reads them.
     */
    private SharedPreferences sp;

    public WifiReceiver(TextView etWifiName, EditText etWifiPassword, String wifiName, SharedPreferences sp) {
        this.sp=sp;
        this.etWifiName = etWifiName;
        this.etWifiPassword = etWifiPassword;
        this.wifiName = wifiName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //判断是否有网络连接
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Stays null when the connectivity service is unavailable, and the check below treats that
        // as no wifi.
        NetworkInfo mNetworkInfo = null;
        if (connManager != null) {
            mNetworkInfo = connManager.getActiveNetworkInfo();
        }

        //如果手机的wifi没有打开,或者手机目前连接的网络不是wifi
        if (mNetworkInfo == null || mNetworkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            // This branch runs for every action, so even a wifi-state broadcast ends here while
            // wifi is not the active network.
            etWifiName.setText("");
            etWifiName.setEnabled(false);
            etWifiPassword.setEnabled(false);
            ToastUtils.showToastB(context, context.getResources().getString(R.string.only_wifi_is_open_able));

            MessageEventData data=new MessageEventData("wifiStatus",null,"disconnect");
            //将wifi连接状态发送出去
            EventBus.getDefault().post(data);

        } else {
            //监听的是wifi状态
            if(!intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
                if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                    // States other than DISCONNECTED and CONNECTED, such as CONNECTING, leave the
                    // fields and the EventBus untouched.
                    NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    //检查当前的网络状态
                    if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                        //断开连接
                        etWifiName.setText("");
                        etWifiName.setEnabled(false);
                        etWifiPassword.setEnabled(false);

                        MessageEventData data=new MessageEventData("wifiStatus",null,"disconnect");
                        //将wifi连接状态发送出去
                        EventBus.getDefault().post(data);

                    } else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                        setWifiInfo(context);
                        MessageEventData data=new MessageEventData("wifiStatus",null,"link");
                        //将wifi连接状态发送出去
                        EventBus.getDefault().post(data);
                    }
                    //wifi的打开与关闭，与wifi连接无关
                } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    // Defaults to disabled when the extra is missing; intermediate states such as
                    // enabling or disabling fall through with no effect.
                    int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
                    if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                        // Turning wifi off clears the name and shows a toast, but posts no
                        // EventBus event from this branch.
                        etWifiName.setText("");
                        ToastUtils.showToastB(context, context.getResources().getString(R.string.wifi_is_close));
                    } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                        ToastUtils.showToastB(context,context.getResources().getString(R.string.wifi_is_open));
                        setWifiInfo(context);
                        MessageEventData data=new MessageEventData("wifiStatus",null,"link");
                        //将wifi连接状态发送出去
                        EventBus.getDefault().post(data);

                    }
                }
            }
        }
    }
    /**
     * Reads the SSID through Utils.getWIFISSID and removes one pair of surrounding double quotes
     * for display, e.g. "Home" in quotes shows as Home. It then enables both fields and loads the
     * saved password. The lookup uses the SSID with its quotes still on, so stored keys must use
     * that same form.
     */
    private void setWifiInfo(Context context) {
        this.wifiName= Utils.getWIFISSID(context);
        if(this.wifiName!=null){
            // The length check keeps a lone quote character from counting as both the opening and
            // the closing quote.
            if(this.wifiName.length()>1&&this.wifiName.startsWith("\"")&&this.wifiName.endsWith("\"")){
                etWifiName.setText(this.wifiName.substring(1,this.wifiName.length()-1));
            }else {
                etWifiName.setText(this.wifiName);
            }
        }

        // Both fields are enabled even when the SSID is null.
        etWifiName.setEnabled(true);
        etWifiPassword.setEnabled(true);
        // For a null or one-character SSID, the password field keeps whatever text it already had.
        if(this.wifiName!=null&&this.wifiName.length()>1) {
            //从sp中获取不同wifi连接时的密码，如果没有则为空
            String wifiPassword=sp.getString(this.wifiName, "");
            if(!TextUtils.isEmpty(wifiPassword)){
                etWifiPassword.setText(wifiPassword);
                // Places the cursor after the filled-in password.
                etWifiPassword.setSelection(wifiPassword.length());
            }else {
                // With no saved password, text left from the previous network is cleared.
                etWifiPassword.setText("");
            }
        }
    }
}
