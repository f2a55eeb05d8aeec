/*
 * Sends a batch of simple schedule updates as a JSON PUT and hands the parsed result to
 * OnScheduleSimpleUpdateFinishedListener. The request runs on the instance's executor, and the
 * listener is called straight from the HTTP callbacks without a Handler, so it runs on whatever
 * thread those callbacks use. Success requires code 1 in the response envelope. Transport errors,
 * other codes and parse errors all end in onScheduleSimpleUpdateFailed, with either a message
 * alone or a message with its exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ScheduleSimpleUpdateDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.ScheduleSimpleUpdateNetInterface;
import cn.bralevik.com.myapplication.object.ScheduleSimpleUpdateRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class ScheduleSimpleUpdateOnRequestListener implements ScheduleSimpleUpdateNetInterface {

    private final Gson gson = new Gson();
    private final ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private final SharedPreferences sp = Utils.getSp2();

    @Override
    public void simpleUpdateSchedules(final ScheduleSimpleUpdateRequestDao requestDao, final OnScheduleSimpleUpdateFinishedListener listener) {
        // With a null parameter map, the header depends only on the stored preferences; it is
        // built on the caller's thread and captured by the task.
        final String mAuthorization = HeaderUtils.getAuthorization(null, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The body is built explicitly as a RequestBody from AppContant.mediaType2 and the
                // Gson JSON of requestDao, then sent with PUT.
                OkHttpUtils.put()
                        .url("http://api.devicehub.example/api/v2/schedules/simple/batch/update")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(requestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // Transport failures are printed and passed on, with the message
                                // and the exception, directly on the callback thread.
                                listener.onScheduleSimpleUpdateFailed(e.getMessage(),e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                // Any exception while reading the body, including a
                                // NullPointerException when Gson returns null for an empty body,
                                // becomes a failure carrying that exception.
                                try {
                                    CommonDao dao = gson.fromJson(s, CommonDao.class);
                                    // The body is checked as CommonDao first; only code 1 triggers
                                    // the second parse into ScheduleSimpleUpdateDao, and any other
                                    // code reports the server's message text.
                                    if (dao.getCode() == 1) {
                                        final ScheduleSimpleUpdateDao dao1 = gson.fromJson(s, ScheduleSimpleUpdateDao.class);
                                        listener.onScheduleSimpleUpdateSuccess(dao1);
                                    } else {
                                        listener.onScheduleSimpleUpdateFailed(dao.getMessage());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onScheduleSimpleUpdateFailed(e.getMessage(),e);
                                }
                            }
                        });
            }
        });
    }
}
