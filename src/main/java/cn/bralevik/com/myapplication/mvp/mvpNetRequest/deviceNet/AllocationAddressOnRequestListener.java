/*
 * Asks the server to assign addresses automatically to a device's lines, given a count.
 * allocationAddress computes the Authorization header from the parameters on the caller's thread,
 * issues a GET on a cached thread pool, and maps the result onto one of three listener callbacks:
 * success, failure with the server message, or error with the exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet;

import android.content.SharedPreferences;
import android.os.Handler;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.AllocationAddressInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class AllocationAddressOnRequestListener implements AllocationAddressInterface {
    private  Gson gson = new Gson();
    private  ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private SharedPreferences sp = Utils.getSp2();
    @Override
    public void allocationAddress(final String deviceId, final String count, final Handler handler, final AllocationAddressFinishedListener listener) {
        // Only count and DeviceID go into the header map, matching the two values carried in the
        // URL path.
        Map<String, String> map = new HashMap<>();
        map.put("count", count);
        map.put("DeviceID", deviceId);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // For device "D1" and count "4", the path ends in /devices/D1/4/autoline.
                String url = "https://api.smartdevice.example/api/v2/devices/"+deviceId+"/"+count+"/autoline";
                OkHttpUtils.get().url(url).addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int i) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Transport failures post AllocationAddressError with the
                                // exception message and the exception through the Handler.
                                listener.AllocationAddressError(e.getMessage(),e);
                            }
                        });


                    }

                    @Override
                    public void onResponse(final String s, int i) {
                        // Success is decided by code alone: code 1 posts AllocationAddressSuccess
                        // through the Handler.
                        final CommonDao dao = gson.fromJson(s, CommonDao.class);
                        if (dao.getCode() == 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.AllocationAddressSuccess();
                                }
                            });
                        } else {
                            // Any other code passes the server message to AllocationAddressFailed
                            // from inside the callback itself, without going through the Handler.
                            listener.AllocationAddressFailed(dao.getMessage());
                        }
                    }
                });
            }
        });
    }
}
