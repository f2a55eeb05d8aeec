/*
 * Loads a device's lines, and the daily values of one line, from the remote API for charting.
 * Every result is delivered through a caller-supplied Handler, so listener callbacks run on that
 * Handler's thread. Each method signs its request fields into an Authorization header on the
 * calling thread, then makes the HTTP call from a pooled worker. getLines sends a GET with the
 * device ID in the path, and getCurveDatas sends a form POST. Both first parse the reply as a
 * generic envelope and treat a missing data field as failure before checking the code. A code of 1
 * with data not printing as false leads to a second, typed parse whose result reaches the
 * listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;
import android.os.Handler;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.CurveLineDao;
import cn.bralevik.com.myapplication.dao.NewCurveDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.CurveNetInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class CurveOnRequestListener implements CurveNetInterface {

    private Gson gson = new Gson();
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private SharedPreferences sp = Utils.getSp2();

    /**
     * deviceID travels only in the URL path, yet it is still signed under the key DeviceID.
     * Success needs a code of 1, data not printing as false, and a non-empty list. Every other
     * reply calls the no-argument loadLinesfailed, while transport errors call the form that
     * carries the message and exception.
     */
    @Override
    public void getLines(final String deviceID, final Handler handler, final OnCurveFinishedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        // The signature is computed before queuing. The worker thread only builds and runs the
        // request.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.vendor.example/api/v2/devices/" + deviceID + "/lines")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // The error is posted to the handler rather than called here, so
                                // the listener is reached on the handler's thread, not on the
                                // thread that delivers this callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.loadLinesfailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {

                                CommonDao dao = gson.fromJson(s, CommonDao.class);
                                // Null data fails at once and returns. The code check and the
                                // toString call below therefore never see null data.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.loadLinesfailed();
                                        }
                                    });
                                    return;
                                }
                                if (dao.getCode() == 1) {
                                    // A Boolean false in data prints as "false" and is treated as
                                    // failure. Any other data, such as a list, goes on to the
                                    // typed parse.
                                    if (!dao.getData().toString().equals("false")) {
                                        CurveLineDao dao1 = gson.fromJson(s, CurveLineDao.class);
                                        // The typed data is taken as a raw ArrayList and passed to
                                        // setLinesData without any conversion of its elements.
                                        final ArrayList controls = (ArrayList) dao1.getData();
                                        if (controls != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Inside the posted task an empty list is also
                                                    // reported as failure, so a list of size 0 never
                                                    // reaches setLinesData.
                                                    if (null != controls && controls.size() > 0) {
                                                        listener.setLinesData(controls);
                                                    } else {
                                                        listener.loadLinesfailed();
                                                    }

                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.loadLinesfailed();
                                                }
                                            });
                                        }

                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.loadLinesfailed();
                                            }
                                        });
                                    }
                                } else {
                                    // A non-1 code also ends in the no-argument failure, without
                                    // the server's message.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.loadLinesfailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });


    }

    /**
     * The six signed values are the same six sent as form parameters, with DateType fixed to "Day"
     * in both places. CalculationType is sent as its decimal string, e.g. 3 becomes "3".
     */
    @Override
    public void getCurveDatas(final String deviceID, final String valueType, final int CalculationType,
                              final String day, final String lineId, final int lineNo, final Handler handler, final OnCurveFinishedListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceID);
        map.put("LineID", lineId);
        map.put("ValueType", valueType);
        // The same fixed value is sent as the DateType form field below. A change to one without
        // the other makes the signed fields differ from the sent ones.
        map.put("DateType", "Day");
        map.put("CalculationType", String.valueOf(CalculationType));
        map.put("Date", day);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .post()
                        .url("http://api.vendor.example/api/v2/powers/list")
                        .addHeader("Authorization", mAuthorization)
                        .addParams("DeviceID", deviceID)
                        .addParams("LineID", lineId)
                        .addParams("ValueType", valueType)
                        .addParams("DateType", "Day")
                        .addParams("CalculationType", String.valueOf(CalculationType))
                        .addParams("Date", day)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // As in getLines, errors reach the listener through the handler,
                                // with the message and the exception.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.loadCurveDatasFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao dao = gson.fromJson(s, CommonDao.class);
                                // A missing data field reports loadCurveDatasFailed and returns
                                // before the code is read.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.loadCurveDatasFailed();
                                        }
                                    });
                                    return;
                                }
                                if (dao.getCode() == 1) {
                                    // Prefixing "" gives the string form of data, which is
                                    // non-null here. Data printing as false, or any non-1 code, is
                                    // reported as onCurvesTimeOut instead of loadCurveDatasFailed.
                                    if (!("" + dao.getData()).equals("false")) {

                                        // The whole reply is parsed as NewCurveDao and handed to
                                        // setCurveDatas without further checks on its contents.
                                        final NewCurveDao newCurveDao = gson.fromJson(s, NewCurveDao.class);

                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.setCurveDatas(newCurveDao);
                                                }
                                            });

                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onCurvesTimeOut();
                                            }
                                        });
                                    }
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onCurvesTimeOut();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

}
