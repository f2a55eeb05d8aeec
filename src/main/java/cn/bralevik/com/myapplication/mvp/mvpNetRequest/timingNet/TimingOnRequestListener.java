/*
 * Reads a device's lines and one line's schedules, and deletes a schedule, delivering every
 * outcome on the thread of the Handler the caller passes in. Each method computes the
 * Authorization header on the calling thread from the request's identifying fields and the stored
 * preferences, queues the HTTP call on a cached executor, and first parses the reply into
 * CommonDao. A missing data value ends in the no-argument failure. For the two reads, code 1 with
 * data other than "false" leads to a second parse into the specific result type. The executor, the
 * Gson field and the preferences are shared across the class.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet;

import android.content.SharedPreferences;
import android.os.Handler;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.TimingDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.timingi.TimingInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 定时器的网络请求，加上回调接口
 */
public class TimingOnRequestListener implements TimingInterface {

    /**
     * Cached executor shared by all three methods; each call returns as soon as its work is
     * queued.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    SharedPreferences sp = Utils.getSp2();

    /**
     * 获取线路列表
     *
     * @param deviceID：设备Id
     */
    @Override
    public void getLineList(final String deviceID, final Handler handler, final onTimingFinishedListener listener) {
        // This local Gson hides the field of the same name, so the callback below parses with this
        // instance rather than the shared one.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        // Only DeviceID feeds the header.
        map.put("DeviceID", deviceID);

        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // For deviceID "D1" this sends a GET to /api/v2/devices/D1/2.
                OkHttpUtils
                        .get()
                        .url("http://api.smarthome.example/api/v2/devices/" + deviceID + "/2")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // Transport errors go to the Handler's thread with both the
                                // message and the exception.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.getLineListFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                // Without data no result can be built, and the toString() check
                                // below would throw, so the failure is posted and the method
                                // returns.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getLineListFailed();
                                        }
                                    });
                                    return;
                                }
                                // Unlike the delete check, success here accepts any data except
                                // the text "false", so any other payload counts as success when
                                // the code is 1.
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    // The same reply is parsed again, into ControlDao, on the HTTP
                                    // callback thread before the result is posted.
                                    final ControlDao controlDao = gson.fromJson(s, ControlDao.class);

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The raw ArrayList cast needs the lines object to be
                                            // an ArrayList at runtime; any other List type would
                                            // throw ClassCastException on the Handler's thread.
                                            listener.getLineListSuccess((ArrayList) controlDao.getData().getLines());
                                        }
                                    });

                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getLineListFailed();
                                        }
                                    });
                                }


                            }
                        });
            }
        });

    }

    /**
     * @param deviceID：设备ID
     * @param lineNo：线路ID
     */
    @Override
    public void getTimingList(final String deviceID, final String lineNo, final Handler handler, final onTimingFinishedListener listener) {
        // DeviceID and LineNo feed the header, and both also form the URL path.
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        map.put("LineNo", lineNo);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Sends a GET to /api/v2/schedule/{deviceID}/{lineNo}, for example /schedule/D1/2
                // for device "D1" and line "2"; the singular "schedule" segment appears only in
                // this URL.
                OkHttpUtils.get()
                        .url("http://api.smarthome.example/api/v2/schedule/" + deviceID + "/" + lineNo)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.getTimingListFailed(e.getMessage(), e);

                                    }
                                });

                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                // Same null-data guard as in getLineList: it posts a bare failure
                                // and stops before toString() could be called on null.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getTimingListFailed();
                                        }
                                    });

                                    return;
                                }
                                if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                    // On success the reply is parsed as TimingDao, and its data is
                                    // posted cast to a raw ArrayList, which carries the same
                                    // runtime requirement as in getLineList.
                                    final TimingDao timingDao = gson.fromJson(s, TimingDao.class);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getTimingListSuccess((ArrayList) timingDao.getData());
                                        }
                                    });

                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getTimingListFailed();
                                        }
                                    });

                                }

                            }
                        });
            }
        });
    }

    /**
     * @param scheduleID：定时任务ID
     */
    @Override
    public void deleteTiming(final String scheduleID, final Handler handler, final onTimingFinishedListener listener) {
        Map<String, String> map = new HashMap<>();
        // Only ScheduleID feeds the header.
        map.put("ScheduleID", scheduleID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Sends a DELETE to /api/v2/schedules/{scheduleID} with an empty body of type
                // AppContant.mediaType.
                OkHttpUtils
                        .delete()
                        .url("http://api.smarthome.example/api/v2/schedules/" + scheduleID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType, ""))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.deleteTimingfailed(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                // Stricter than the other guards: a reply missing either its data
                                // or its message is treated as a failure before the code is looked
                                // at.
                                if (commonDao.getData() == null || commonDao.getMessage() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.deleteTimingfailed();
                                        }
                                    });

                                    return;
                                }
                                // Deletion succeeds only for code 1 with data text exactly "true";
                                // code 1 with data "false", or any other value, goes to the
                                // failure branch.
                                if (commonDao.getCode() == 1 && commonDao.getData().toString().equals("true")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.deletetimingSuccess();
                                        }
                                    });

                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.deleteTimingfailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });

    }


}
