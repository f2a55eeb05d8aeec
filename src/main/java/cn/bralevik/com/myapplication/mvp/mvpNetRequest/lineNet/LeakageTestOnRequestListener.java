/*
 * Reads and updates a line's scheduled leakage-test settings and starts an immediate leakage test,
 * each as an HTTP call queued on a cached thread pool. Every method first builds the Authorization
 * header from a map of its request values and the stored preferences. It then parses the reply as
 * CommonDao and picks among no-data, success and failure branches, posting listener calls through
 * the caller's Handler. onSendLeakageTest differs: on success it calls no listener method and
 * instead sends the Handler a delayed message whose what field is LEAKAGE_TEST_START.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.LeakageSetDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.linei.LeakageTestInterface;
import cn.bralevik.com.myapplication.object.LeakageTestSetDao;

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

public class LeakageTestOnRequestListener implements LeakageTestInterface {
    /**
     * Shared by all three methods; each call submits one task that starts the HTTP request.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    SharedPreferences sp = Utils.getSp2();
    /**
     * The what value 11 marks the delayed message from onSendLeakageTest. The Handler given there
     * has to recognize it, because a started test is reported in no other way.
     */
    private static final int LEAKAGE_TEST_START = 11;

    @Override
    public void onGetLeakageStatus(final String deviceID, final String lineID, final Handler handler, final OnLeakageTestFinishedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        map.put("LineID", lineID);
        // DeviceID and LineID are both signed and both placed in the URL path; the GET has no
        // body.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs inside the pool task; OkHttpUtils then delivers the reply to the
                // MyStringCallback, whose methods post back through the Handler.
                OkHttpUtils.get()
                        .url("http://api.vendor.example/api/v2/line/detection/" + deviceID + "/" + lineID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onGetLeakageStatusFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                // Writes the raw reply to the log at info level before parsing.
                                Log.i("666666666666", s);
                                final CommonDao dao = gson.fromJson(s, CommonDao.class);
                                // Missing data ends with the no-argument failure callback before
                                // any code check.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetLeakageStatusFailed();
                                        }
                                    });
                                    return;
                                }
                                // Needs code 1 and data not equal to the string "false"; the reply
                                // is then parsed again as LeakageSetDao.
                                if (dao.getCode() == 1 && !"false".equals(dao.getData())) {
                                    final LeakageSetDao setDao = gson.fromJson(s, LeakageSetDao.class);
                                    // The typed parse can still yield no data, which also goes to
                                    // the no-argument failure.
                                    if (setDao.getData() != null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onGetLeakageStatusSuccess(setDao);
                                            }
                                        });
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onGetLeakageStatusFailed();
                                            }
                                        });
                                    }
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetLeakageStatusFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onSetLeakageStatus(String detectionID, String isEnable, final int date, final String hour, final String minute, final Handler handler, final OnLeakageTestFinishedListener listener) {
        // The signature map holds all five values as strings; the date is converted, for example 3
        // becomes "3".
        Map map = new HashMap<>();
        map.put("Date", "" + date);
        map.put("DetectionID", detectionID);
        map.put("Enable", isEnable);
        map.put("Hour", hour);
        map.put("Minute", minute);

        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        final LeakageTestSetDao leakageTestSetDao = new LeakageTestSetDao();
        leakageTestSetDao.setDetectionID(detectionID);
        // Concatenating with "" turns a null isEnable into the text "null" in the body, while the
        // map above holds the null itself.
        leakageTestSetDao.setEnable("" + isEnable);
        // The UserID from the preferences goes into the body but not into the signature map above.
        leakageTestSetDao.setUserID(Utils.getUserID(sp));
        leakageTestSetDao.setDate(date);
        leakageTestSetDao.setHour(hour);
        leakageTestSetDao.setMinute(minute);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put()
                        .url("http://api.vendor.example/api/v2/line/detection")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(leakageTestSetDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // Transport errors give the message and exception to
                                // onUpdateLeakageFailed.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onUpdateLeakageFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                final CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                // As in the read call, a reply without data gives the no-argument
                                // failure and returns early.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onUpdateLeakageFailed();
                                        }
                                    });
                                    return;
                                }
                                // Success needs all three conditions: code 1, data whose string
                                // form is "true", and the message "success".
                                if (1 == commonDao.getCode() && "true".equals("" + commonDao.getData()) && "success".equals(commonDao.getMessage())) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The listener gets back the hour, minute and date the
                                            // caller sent, not values read from the reply.
                                            listener.onUpdateLeakageSuccess(hour, minute, date);
                                        }
                                    });
                                } else {
                                    // Any other reply passes the server's message to the
                                    // message-only failure callback.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onUpdateLeakageFailed(commonDao.getMessage());
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onSendLeakageTest(final String controllerID, final int lineNo, final Handler handler, final OnLeakageTestFinishedListener listener) {
        // The line number is sent as text, for example 2 becomes "2", both in the map and as the
        // last path segment.
        Map map = new HashMap<>();
        map.put("ControllerID", controllerID);
        map.put("LineNo", lineNo + "");
        // Only ControllerID and LineNo are signed, and the request is a GET with both values in
        // the path.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("http://api.vendor.example/api/v2/lines/" + controllerID + "/" + lineNo)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLeakageTestFailed(e.getMessage(), e);
                                    }
                                });

                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.i("6666666666", s);
                                final CommonDao dao = gson.fromJson(s, CommonDao.class);
                                // No data ends with onLeakageTestFailed() before any branch below
                                // runs.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onLeakageTestFailed();
                                        }
                                    });
                                    return;
                                }
                                // This is the same three-part check as in onSetLeakageStatus; when
                                // it passes, the start is reported by message rather than through
                                // the listener.
                                if (dao.getCode() == 1 && "success".equals(dao.getMessage())
                                        && "true".equals("" + dao.getData())) {
                                    // the handler is told after a 25 s delay that the test was started
                                    Message message = Message.obtain();
                                    message.what = LEAKAGE_TEST_START;
                                    // The message is queued on the Handler's looper and delivered
                                    // after 25000 ms; nothing in this class cancels it.
                                    handler.sendMessageDelayed(message, 25000L);
                                } else if ("false".equals("" + dao.getData()) && dao.getMessage().contains("line state offline")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onLeakageTestStatusUn();
                                        }
                                    });
                                } else {
                                    // Every other reply, including a code other than 1 or a
                                    // message other than "success", ends here without the server's
                                    // message.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onLeakageTestFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }
}
