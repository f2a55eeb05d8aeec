/*
 * Checks whether a device is currently online. checkDeviceStatus computes the Authorization header
 * from the device ID and fetches the device record with a GET on a background pool. It reports
 * onSuccess only when the server accepts the request and the parsed record says the device is
 * connected; other responses report onFailed. The listener is called from within the HTTP
 * callback.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.ConnectInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class ConnOnRequestListener implements ConnectInterface {
    private  Gson gson = new Gson();
    private SharedPreferences sp = Utils.getSp2();
    /**
     * Counts calls made on this instance; each call logs the value before incrementing it, so the
     * first call logs 0.
     */
    private int count = 0;
    @Override
    public void checkDeviceStatus(final String deviceID, Handler handler, final OnConnectFinishedListener listener) {
        Log.e("count", String.valueOf(count++));
        Map<String,String> map = new HashMap<>();
        map.put("DeviceID",deviceID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // A cached pool is built on every call rather than held in a field, and it only starts the
        // request.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.smartdevice.example/api/v2/devices/" + deviceID;
                OkHttpUtils.get().url(url).addHeader("Authorization", mAuthorization).build().
                        execute(new MyStringCallback() {
                            @Override
                            public void onResponse(String s, final int i) {
                                CommonDao dao = gson.fromJson(s,CommonDao.class);
                                // This first check needs code 1 and data whose string form is not
                                // "false"; the body is then reparsed as ControlDao to read the
                                // connect flag, which alone picks onSuccess or onFailed.
                                if(dao.getCode() == 1 && !dao.getData().toString().equals("false")) {
                                    ControlDao controlDao = gson.fromJson(s, ControlDao.class);
                                    if (controlDao.getData().isConnect()) {
                                        listener.onSuccess();
                                    } else {
                                        listener.onFailed();
                                    }
                                }else
                                {
                                    listener.onFailed();
                                }
                            }


                            @Override
                            public void onError(Call call, Exception e, int i) {

                            }
                        });
            }
        });
    }
}
