/*
 * Updates the work status of one early warning on the remote API and tells the listener whether
 * the server accepted the change. The ID and status are signed into an Authorization header,
 * packed into an UpdateWarningDao, and sent as a JSON PUT from a pooled worker. Success requires a
 * code of 1 and data that prints exactly as true. The status that was sent is then echoed through
 * the success callback.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.UpdateWarningDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.EarlyWarningDetailNetInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class EarlyWarningDetailOnRequestListener implements EarlyWarningDetailNetInterface {

    private Gson gson = new Gson();
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private SharedPreferences sp = Utils.getSp2();

    @Override
    public void detalWithEarlyWaring(String ID, final int workStatus, final detalWithEarlyWaringListener listener) {

        // This local Gson shadows the field, so the request body is serialized with this instance.
        // Both are default-configured.
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("ID", ID);
        map.put("WorkStatus", String.valueOf(workStatus));
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // The body carries the same two values that were signed above: ID as given, and workStatus
        // as a number.
        final UpdateWarningDao updateWarningDao = new UpdateWarningDao();
        updateWarningDao.setID(ID);
        updateWarningDao.setWorkStatus(workStatus);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("http://api.vendor.example/api/v2/warnings/update")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(updateWarningDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // Transport errors pass the message and the exception. Server-side
                                // rejections below use the no-argument failure, which carries no
                                // server message.
                                listener.detalWithEarlyWaringFailed(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao dao = new Gson().fromJson(s, CommonDao.class);
                                if (dao.getCode() == 1) {
                                    // Only data whose string form is exactly "true" counts as
                                    // success. false, or any other value, goes to the no-argument
                                    // failure callback.
                                    if (dao.getData().toString().equals("true")) {
                                        // The status from the request, not a value read from the
                                        // response, is passed to the success callback.
                                        listener.detalWithEarlyWaringSuccess(workStatus);
                                    } else {
                                        listener.detalWithEarlyWaringFailed();
                                    }
                                } else {
                                    listener.detalWithEarlyWaringFailed();
                                }

                            }
                        });
            }
        });
    }

}
