/*
 * Sends a batch update of schedules to the remote API as a PUT whose body is the caller's request
 * object serialized to JSON. The Authorization header is computed without any request fields,
 * since the values travel only in the JSON body. On a code of 1 the reply is parsed again into its
 * typed form and handed to the success callback. Other codes and transport errors go to the
 * failure callbacks.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.BatchEditTimingDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.BatchEditTimingNetInterface;
import cn.bralevik.com.myapplication.object.BatchEditTimingRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class BatchEditTimingOnRequestListener implements BatchEditTimingNetInterface {

    private final Gson gson = new Gson();
    private final ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private final SharedPreferences sp = Utils.getSp2();

    @Override
    public void batchEditTiming(final BatchEditTimingRequestDao requestDao, final OnBatchEditTimingFinishedListener listener) {
        // Passing null instead of a map means no request fields take part in the signature for
        // this call.
        final String mAuthorization = HeaderUtils.getAuthorization(null, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("http://api.vendor.example/api/v2/schedules/batch/update")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(requestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                listener.onBatchEditTimingFailed(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao dao = gson.fromJson(s, CommonDao.class);
                                // Code 1 triggers a second parse of the same text into
                                // BatchEditTimingDao. Any other code passes only the server's
                                // message to the failure callback.
                                if (dao.getCode() == 1) {
                                    BatchEditTimingDao dao1 = gson.fromJson(s, BatchEditTimingDao.class);
                                    listener.onBatchEditTimingSuccess(dao1);
                                } else {
                                    listener.onBatchEditTimingFailed(dao.getMessage());
                                }
                            }
                        });
            }
        });
    }
}
