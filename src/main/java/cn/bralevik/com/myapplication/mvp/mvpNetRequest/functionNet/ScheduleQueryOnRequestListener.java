/*
 * Posts a schedule query request, serialised to JSON, to the schedule query endpoint and hands the
 * parsed result to OnScheduleQueryFinishedListener. The call runs on the instance's executor. No
 * Handler is involved: the listener is called directly on whatever thread the HTTP callback runs
 * on, so any thread switch is left to the listener. Every failure, whether transport, server code
 * or parsing, ends in onScheduleQueryFailed.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ScheduleQueryDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.ScheduleQueryNetInterface;
import cn.bralevik.com.myapplication.object.ScheduleQueryRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class ScheduleQueryOnRequestListener implements ScheduleQueryNetInterface {
    private final Gson gson = new Gson();
    private final ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private final SharedPreferences sp = Utils.getSp2();

    @Override
    public void querySchedules(final ScheduleQueryRequestDao requestDao, final OnScheduleQueryFinishedListener listener) {
        // A null parameter map is passed, so the header is built from the stored preferences only;
        // it is computed on the caller's thread before the task is queued.
        final String mAuthorization = HeaderUtils.getAuthorization(null, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // postString sends the Gson serialisation of requestDao as the raw body, with
                // AppContant.mediaType2 as its media type.
                OkHttpUtils.postString()
                        .url("http://api.devicehub.example/api/v2/schedules/query/byhouses")
                        .addHeader("Authorization", mAuthorization)
                        .mediaType(AppContant.mediaType2)
                        .content(gson.toJson(requestDao))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // The listener is called directly on the callback's thread, with
                                // the message and the exception.
                                listener.onScheduleQueryFailed(e.getMessage(),e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                // The catch covers malformed JSON and also a null envelope from an
                                // empty body, because dao.getCode() then throws a
                                // NullPointerException that lands in the same failure callback.
                                try {
                                    CommonDao dao = gson.fromJson(s, CommonDao.class);
                                    // Only code 1 leads to the typed parse, so the body is read
                                    // twice: first as CommonDao for the code, then as
                                    // ScheduleQueryDao for the listener. Any other code reports
                                    // the server's message.
                                    if (dao.getCode() == 1) {
                                        final ScheduleQueryDao dao1 = gson.fromJson(s, ScheduleQueryDao.class);
                                        listener.onScheduleQuerySuccess(dao1);
                                    } else {
                                        listener.onScheduleQueryFailed(dao.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onScheduleQueryFailed(e.getMessage(),e);
                                }
                            }
                        });
            }
        });
    }
}
