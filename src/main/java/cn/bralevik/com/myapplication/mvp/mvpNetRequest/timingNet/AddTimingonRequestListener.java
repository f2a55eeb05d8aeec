/*
 * Sends schedule create and update requests for a device line to the backend and reports each
 * outcome to a listener on the thread of the Handler the caller passes in. Both methods first put
 * the request fields into a string map and compute the Authorization header from that map and the
 * stored preferences. They then fill a request object that Gson serializes as the JSON body, and
 * run the HTTP call on a cached executor. Each reply is parsed into CommonDao, and its code, data
 * and message together decide whether the success, duplicate-schedule or failure callback runs.
 * Both methods share the Gson instance, the preferences and the executor.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet;

import android.content.SharedPreferences;
import android.os.Handler;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.timingi.AddTimingInterface;
import cn.bralevik.com.myapplication.object.AddTimingRequestDao;
import cn.bralevik.com.myapplication.object.UpdateTimingRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 添加定时器的网络请求
 */
public class AddTimingonRequestListener  implements AddTimingInterface {

    /**
     * Cached executor shared by both methods; each request is started from one of its threads, so
     * the calling method returns as soon as the work is queued.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    /**
     * Preferences read when computing the Authorization header and, for updates, the user ID; they
     * are fetched once, when this object is created.
     */
    SharedPreferences sp = Utils.getSp2();

    /**
     * @param deviceID：设备ID
     * @param lineNo：线路类型
     * @param enable：是否启用定时器
     * @param repeat：重复的时间
     * @param status：开关状态
     * @param hour：小时
     * @param minute：分钟
     */
    @Override
    public void addTimingToNet(String deviceID, String lineNo, final boolean enable, String repeat,
                               int status, int hour, int minute, final Handler handler, final onAddTimingFinishedListener listener) {

        // Holds the same values as the body, all as text, and the Authorization header is computed
        // from these pairs; booleans and ints become strings with + "", so enable=true gives
        // "true" and hour=7 gives "7".
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        map.put("Enabled", enable + "");
        map.put("Hour", hour + "");
        map.put("LineNo", lineNo);
        map.put("Minute", minute + "");
        map.put("Repeat", repeat);
        map.put("Status", status + "");

        // Computed on the calling thread before the work is queued, and final so the Runnable
        // below can capture it.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        // Request body that Gson turns into the JSON string posted below; Enabled is stored as
        // text while Status, Hour and Minute keep their int values.
        final AddTimingRequestDao addTimingRequestDao = new AddTimingRequestDao();
        addTimingRequestDao.setDeviceID(deviceID);
        addTimingRequestDao.setLineNo(lineNo);
        addTimingRequestDao.setEnabled(enable + "");
        addTimingRequestDao.setStatus(status);
        addTimingRequestDao.setHour(hour);
        addTimingRequestDao.setMinute(minute);
        addTimingRequestDao.setRepeat(repeat);

        // Moves the blocking request off the calling thread; everything the Runnable reads is
        // either final or a field.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // POSTs the JSON body to the schedules endpoint with the computed header; the
                // callback below decides which listener method runs.
                OkHttpUtils
                        .postString()
                        .url("http://api.smarthome.example/api/v2/schedules")
                        .addHeader("Authorization", mAuthorization)
                        .content(gson.toJson(addTimingRequestDao))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // Handler.post runs the listener call on the Handler's thread;
                                // both the exception's message and the exception itself are passed
                                // on.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.addTimingFailed(e.getMessage(), e);

                                    }
                                });

                            }

                            @Override
                            public void onResponse(String s, int i) {
                                // A fresh Gson parses the reply into the generic envelope so that
                                // code, data and message can be checked before anything else.
                                CommonDao commonDao = new Gson().fromJson(s, CommonDao.class);
                                // With no data the reply cannot be judged, so the no-argument
                                // failure is posted and the method returns; without this return,
                                // getData().toString() below would throw a NullPointerException.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.addTimingFailed();
                                        }
                                    });
                                    return;
                                }
                                // Success needs both code 1 and data whose text form is exactly
                                // "true"; for example, code 1 with data false falls through to the
                                // message check.
                                if (commonDao.getCode() == 1 && commonDao.getData().toString().equals("true")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.addTimingSuccess();
                                        }
                                    });
                                } else if ("same schedule found".equals(commonDao.getMessage())) {
                                    // Reached when success did not hold and the server message
                                    // equals "same schedule found"; the listener is told an
                                    // identical schedule already exists instead of getting a plain
                                    // failure.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.existCommomTiming();
                                        }
                                    });
                                } else {
                                    // Any other reply, such as a non-1 code with some other
                                    // message, ends as a failure without details.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.addTimingFailed();
                                        }
                                    });
                                }


                            }
                        });

            }
        });

    }

    /**
     * 更改定时器请求
     *
     * @param enable：是否启用定时器
     * @param scheduleID：定时任务ID
     * @param repeat：重复的时间
     * @param status：开关状态
     * @param hour：小时
     * @param minute：分钟
     */
    @Override
    public void updateTimingTonet(boolean enable, final String scheduleID, final String repeat, final int status,
                                  final int hour, final int minute, final Handler handler, final onAddTimingFinishedListener listener) {
        // Enabled is written as "True" or "False" for the header map only, while the body below
        // gets the raw boolean; for enable=false the map holds "False".
        final String enabledText = enable ? "True" : "False";
        Map<String, String> map = new HashMap<>();
        map.put("Enabled", enabledText);
        map.put("Hour", hour + "");
        map.put("Minute", minute + "");
        map.put("Repeat", repeat);
        map.put("ScheduleID", scheduleID);
        map.put("Status", status + "");
        // The header is computed on the calling thread from the six pairs above, which include
        // ScheduleID.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);


        final UpdateTimingRequestDao updateTimingRequestDao = new UpdateTimingRequestDao();
        updateTimingRequestDao.setEnabled(enable);
        updateTimingRequestDao.setStatus(status);
        updateTimingRequestDao.setHour(hour);
        updateTimingRequestDao.setMinute(minute);
        updateTimingRequestDao.setRepeat(repeat);
        updateTimingRequestDao.setScheduleID(scheduleID);
        // Only the body carries the user ID, read from the preferences at call time; the header
        // map above does not include it.
        updateTimingRequestDao.setUserID(Utils.getUserID(sp));


        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // PUT to the schedule's own URL, so scheduleID appears both in the path and in the
                // body; the body is encoded with AppContant.mediaType2.
                OkHttpUtils
                        .put()
                        .url("http://api.smarthome.example/api/v2/schedules/" + scheduleID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(updateTimingRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                // Network or HTTP errors reach the listener's update failure on
                                // the Handler's thread, together with the exception.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.updateTimingFailed(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao commonDao = new Gson().fromJson(s, CommonDao.class);
                                // A missing data value ends the update as a bare failure and stops
                                // before toString() could be called on null.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.updateTimingFailed();
                                        }
                                    });

                                    return;
                                }
                                if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.updateTimingSuccess();
                                        }
                                    });

                                } else if ("schedule exists".equals(commonDao.getMessage())) {
                                    // Mirrors the add flow, but here the duplicate case is
                                    // recognized by the message "schedule exists" rather than
                                    // "same schedule found"; both lead to existCommomTiming.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.existCommomTiming();
                                        }
                                    });

                                } else {
                                    // Every other reply is reported as an update failure with no
                                    // message or exception.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.updateTimingFailed();
                                        }
                                    });
                                }

                            }
                        });

            }
        });

    }
}
