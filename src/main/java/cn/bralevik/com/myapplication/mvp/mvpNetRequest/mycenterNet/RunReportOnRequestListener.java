/*
 * Fetches the current user's run report with one GET. Its Authorization header is computed from an
 * empty parameter map and the SharedPreferences from Utils.getSp2(). The request is started from
 * the instance's thread pool. Unlike the other request classes here, it takes no Handler and calls
 * the listener straight from the OkHttpUtils callback.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet;

import android.content.SharedPreferences;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.RunReportDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri.RunReportInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 运行报告的网络请求
 */
public class RunReportOnRequestListener implements RunReportInterface {
    private Gson gson;
    private ExecutorService fixedThreadPool;
    private SharedPreferences sp;
    public RunReportOnRequestListener() {
        gson = new Gson();
        fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
        sp = Utils.getSp2();
    }

    @Override
    public void getRunReportData(final onRunReportFinishedListener listener) {

            // The request has no parameters, so an empty map is what gets passed to HeaderUtils.
            final String mAuthorization = HeaderUtils.getAuthorization(new HashMap<String, String>(), sp);
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    OkHttpUtils
                            .get()
                            .url("http://api.vendor.example/api/v2/users/report")
                            .addHeader("Authorization", mAuthorization)
                            .build()
                            .execute(new MyStringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                         // A transport failure goes to the two-argument failure
                                         // callback without printing the stack trace.
                                         listener.getRunReportDataFailed(e.getMessage(), e);
                                    }

                                @Override
                                public void onResponse(String response, int id) {
                                    CommonDao dao = gson.fromJson(response, CommonDao.class);
                                    // String.valueOf accepts null data: with code 1 and null data
                                    // the text is "null", not "false", so that case takes the
                                    // success branch and parses RunReportDao.
                                    if (dao.getCode() == 1&&!"false".equals(String.valueOf(dao.getData()))) {
                                        RunReportDao runReportDao = gson.fromJson(response, RunReportDao.class);
                                        listener.getRunReportDataSuccess(runReportDao.getData());
                                    } else {
                                        // Any code other than 1, or data printing as "false",
                                        // reports the server message.
                                        listener.getRunReportDataFailed(dao.getMessage());
                                    }
                                }

                            });
                }
            });
        }

}
