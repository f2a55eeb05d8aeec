/*
 * Creates and updates timed schedules for a scene and reports each outcome to an
 * OnSceneTimingFinishedListener through the caller's Handler. Each method copies its arguments
 * into a request object and into a string map. The map is passed to HeaderUtils.getAuthorization
 * to build the Authorization header, and the HTTP call then runs on a cached thread pool. Add
 * sends the object by POST and update by PUT. Both read the reply as CommonDao and treat it as
 * success only when code is 1 and data prints as "true". Every listener callback is posted through
 * the supplied Handler, so it runs on that Handler's thread.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.sceneNet;

import android.content.SharedPreferences;
import android.os.Handler;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.AddSceneTimingDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.UpdateSceneTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.scenei.SceneTimingInterface;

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

public class AddSceneOnRequestListener implements SceneTimingInterface {
    /**
     * Cached pool from ThreadPoolHelp; each request is submitted here so the public methods return
     * without waiting for the network call.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    /**
     * Preference store that HeaderUtils.getAuthorization receives alongside the parameter map when
     * each header is built.
     */
    SharedPreferences sp = Utils.getSp2();
    /**
     * Created on the first add call and then kept on this instance; every add overwrites all five
     * of its fields before it is serialized.
     */
    private AddSceneTimingDao addSceneTimingDao;
    /**
     * Created on the first update call and then kept; every update overwrites all six of its
     * fields before it is serialized.
     */
    private UpdateSceneTimingDao updateSceneTimingDao;
    /**
     * Changes the existing schedule named by schedule_SceneID to the given time, repeat rule,
     * scene and enabled flag, sending the body with PUT.
     */
    @Override
    public void updateSceneTiming(String enable, final int hour, final int minute, final String repeat, final String sceneID, final String schedule_SceneID, final Handler handler, final OnSceneTimingFinishedListener listener) {
        if (updateSceneTimingDao==null){
            updateSceneTimingDao=new UpdateSceneTimingDao();
        }
        updateSceneTimingDao.setSchedule_SceneID(schedule_SceneID);
        updateSceneTimingDao.setHour(hour);
        updateSceneTimingDao.setMinute(minute);
        updateSceneTimingDao.setRepeat(repeat);
        updateSceneTimingDao.setSceneID(sceneID);
        // Stored through string concatenation, so a null enable becomes the text "null" in the
        // body, while the map below receives null itself.
        updateSceneTimingDao.setEnabled(enable+"");
        // Holds the same six values that were written into the body object, with hour and minute
        // as plain decimal strings, e.g. minute 5 becomes "5", not "05".
        Map<String, String> map = new HashMap<>();
        map.put("Enabled",enable);
        map.put("Hour",hour+"");
        map.put("Minute",minute+"");
        map.put("Repeat",repeat);
        map.put("SceneID",sceneID);
        map.put("Schedule_SceneID",schedule_SceneID);
        // Built on the calling thread before the task is queued, so the task only captures the
        // finished header string.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The body is produced by Gson when the task runs, so it reflects the fields of
                // updateSceneTimingDao at that moment.
                OkHttpUtils
                        .put()
                        .url("http://api.vendor.example/api/v2/schedule_scene/")
                        .addHeader("Authorization",mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(updateSceneTimingDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            // Transport or HTTP failure: the exception's message and the exception
                            // itself go to the two-argument failure callback on the Handler's
                            // thread.
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.updateSceneTimingFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The reply is read as CommonDao; a null data field is reported
                                // through the no-argument failure callback and handling stops
                                // there.
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData()==null){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.updateSceneTimingFailed();
                                        }
                                    });
                                    return;
                                }
                                // Data is compared through its string form, so success needs code
                                // 1 and data that prints exactly as "true"; e.g. code 1 with data
                                // false, or code 0 with data true, both take the failure branch.
                                if (commonDao.getCode()==1 && "true".equals(commonDao.getData()+"")){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.updateSceneTimingSuccess();
                                        }
                                    });
                                }else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.updateSceneTimingFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Creates a new schedule for sceneID. The flow is the same as updateSceneTiming, but there is
     * no schedule id and the body is sent with POST.
     */
    @Override
    public void addSceneTiming(String enable, final int hour, final int minute, final String repeat, final String sceneID, final Handler handler, final OnSceneTimingFinishedListener listener) {

        if (addSceneTimingDao==null){
            addSceneTimingDao=new AddSceneTimingDao();
        }
        addSceneTimingDao.setHour(hour);
        addSceneTimingDao.setMinute(minute);
        addSceneTimingDao.setRepeat(repeat);
        addSceneTimingDao.setSceneID(sceneID);
        addSceneTimingDao.setEnabled(enable+"");
        // Five entries, matching the fields just set on addSceneTimingDao.
        Map<String, String> map = new HashMap<>();
        map.put("Enabled",enable);
        map.put("Hour",hour+"");
        map.put("Minute",minute+"");
        map.put("Repeat",repeat);
        map.put("SceneID",sceneID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Posts the Gson text of addSceneTimingDao as a string body with an explicit UTF-8
                // JSON media type.
                OkHttpUtils
                        .postString()
                        .url("http://api.vendor.example/api/v2/schedule_scene/")
                        .addHeader("Authorization",mAuthorization)
                        .content(gson.toJson(addSceneTimingDao))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new MyStringCallback() {
                            // Network or HTTP failure is passed to the two-argument add failure
                            // callback with the exception's message.
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();

                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.addSceneTimingFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Same first check as the update path: a null data field means
                                // failure, with no further parsing.
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData()==null){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.addSceneTimingFailed();
                                        }
                                    });
                                    return;
                                }
                                // Same success rule as the update path: code 1 and data printing
                                // as "true"; anything else reports a failure without arguments.
                                if (commonDao.getCode()==1 &&
                                        "true".equals(commonDao.getData()+"")){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.addSceneTimingSuccess();
                                        }
                                    });
                                }else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.addSceneTimingFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });

    }
}
