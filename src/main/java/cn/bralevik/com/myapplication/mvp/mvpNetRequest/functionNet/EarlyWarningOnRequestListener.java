/*
 * Reads early-warning data for a controller from the remote API: a paged warning list, plus
 * warning statistics delivered in two forms. Each method signs its parameters into an
 * Authorization header on the caller's thread and runs the HTTP call on a pooled worker. It parses
 * the reply as a generic envelope, and only for a code of 1 with data not printing as false parses
 * it again into a typed object for the listener. The two statistics methods send the same request
 * and differ only in what they pass on: one gives the item list with the health value, the other
 * the list alone.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.EarlyWarningsDao;
import cn.bralevik.com.myapplication.dao.WarningStatisticsDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.EarlyWaringNetInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class EarlyWarningOnRequestListener implements EarlyWaringNetInterface {

    private Gson gson = new Gson();
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private SharedPreferences sp = Utils.getSp2();

    /**
     * The paged list is a form POST whose three fields, ControllerID, Page and Limit, are exactly
     * the ones signed into the header. Page and limit are decimal strings, e.g. page 1 and limit
     * 20 become "1" and "20".
     */
    @Override
    public void getEarlyWaringsInfoList(final String controllerID, final int page, final int limit, final onEarlyWaringNetFinishedListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("ControllerID", controllerID);
        map.put("Page", String.valueOf(page));
        map.put("Limit", String.valueOf(limit));
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .post()
                        .url("http://api.vendor.example/api/v2/warnings")
                        .addHeader("Authorization", mAuthorization)
                        .addParams("ControllerID", controllerID)
                        .addParams("Page",String.valueOf(page))
                        .addParams("Limit",String.valueOf(limit))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                listener.getEarlyWaringsInfoListFailed(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao dao = gson.fromJson(s, CommonDao.class);
                                if (dao.getCode() == 1) {
                                    // String.valueOf makes null data "null", which passes. Only
                                    // data printing as false is rejected, with the server's
                                    // message.
                                    if (!"false".equals(String.valueOf(dao.getData()))) {
                                        EarlyWarningsDao dao1 = gson.fromJson(s, EarlyWarningsDao.class);
                                        listener.getEarlyWaringsInfoListSuccess(dao1);
                                    }else {
                                        listener.getEarlyWaringsInfoListFailed(dao.getMessage());
                                    }
                                } else {
                                    listener.getEarlyWaringsInfoListFailed(dao.getMessage());
                                }
                            }
                        });
            }
        });


    }

    /**
     * The signature is computed over an empty map, so ControllerID, although sent, is not among
     * the signed fields. On success, the nested item list and the health value from the same data
     * object are both passed to the listener.
     */
    @Override
    public void getEarlyWaringsTypeData(final String deviceID, final onEarlyWaringNetFinishedListener listener) {

        final String mAuthorization = HeaderUtils.getAuthorization(new HashMap<String, String>(),sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // For a GET request the builder appends added params to the URL as a query string,
                // so ControllerID travels in the URL.
                OkHttpUtils
                        .get()
                        .url("http://api.vendor.example/api/v2/warnings/statistics")
                        .addParams("ControllerID",deviceID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // Unlike the paged-list method, the error is forwarded without
                                // printing its stack trace.
                                listener.getEarlyWaringsTypeDataFailed(e.getMessage(),e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao dao = gson.fromJson(s, CommonDao.class);
                                if (dao.getCode() == 1) {
                                    // The same gate as the paged list applies: a code of 1 and
                                    // data not printing as false, otherwise the server's message
                                    // goes to the failure callback.
                                    if (!"false".equals(String.valueOf(dao.getData()))) {
                                        WarningStatisticsDao dao1 = gson.fromJson(s, WarningStatisticsDao.class);
                                        // The items sit one level down: dao1.getData() is the
                                        // statistics object, and its own getData() holds the list.
                                        // That same object also supplies the health value below.
                                        List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> list = dao1.getData().getData();
                                        listener.getEarlyWaringsTypeDataSuccess(list,dao1.getData().getHealthValue());
                                    }else {
                                        listener.getEarlyWaringsTypeDataFailed(dao.getMessage());
                                    }
                                } else {
                                    listener.getEarlyWaringsTypeDataFailed(dao.getMessage());
                                }

                            }
                        });

            }
        });

    }

    /**
     * Sends the same statistics request as getEarlyWaringsTypeData, including the empty-map
     * signature and the ControllerID query parameter. It reports through the bar-graph callbacks
     * and passes only the item list, without the health value.
     */
    @Override
    public void getEarlyWaringsTypeDataByBarGraph(final String deviceID, final onEarlyWaringNetFinishedListener listener) {

        final String mAuthorization = HeaderUtils.getAuthorization(new HashMap<String, String>(),sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.vendor.example/api/v2/warnings/statistics")
                        .addParams("ControllerID",deviceID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                listener.getEarlyWaringsTypeDataByBarGraphFailed(e.getMessage(),e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao dao = gson.fromJson(s, CommonDao.class);
                                if (dao.getCode() == 1) {
                                    // Null data prints as "null" and passes this check. Only false
                                    // data, or a non-1 code, reaches the bar-graph failure
                                    // callback with the server's message.
                                    if (!"false".equals(String.valueOf(dao.getData()))) {
                                        WarningStatisticsDao dao1 = gson.fromJson(s, WarningStatisticsDao.class);
                                        List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> list = dao1.getData().getData();
                                        listener.getEarlyWaringsTypeDataByBarGraphSuccess(list);
                                    }else {
                                        listener.getEarlyWaringsTypeDataByBarGraphFailed(dao.getMessage());
                                    }
                                } else {
                                    listener.getEarlyWaringsTypeDataByBarGraphFailed(dao.getMessage());
                                }

                            }
                        });

            }
        });

    }

}
