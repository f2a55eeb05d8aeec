/*
 * Loads one page of a house's schedules from the lookup endpoint and hands either the parsed
 * entries or a failure to an onPcTimingFinishedListener. The header is computed from an empty map
 * on the calling thread, the GET runs on an executor obtained from ThreadPoolHelp, and the
 * listener is called directly from the HTTP callback.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet;

import android.content.SharedPreferences;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.PcTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.timingi.PcTimingInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class PcTimingOnRequestListener implements PcTimingInterface {

    Gson gson = new Gson();
    SharedPreferences sp = Utils.getSp2();

    public void getPcTimingData(final String houseID, final int page, int limit, final onPcTimingFinishedListener listener) {
        Map<String, String> mServerMap = new HashMap<>();
        final String mAuthorization = HeaderUtils.getAuthorization(mServerMap, sp);
        ThreadPoolHelp.Builder.cached().builder()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // For houseID "H1" and page 1, the URL ends in lookup?houseid=H1&page=1,
                        // with the values appended as given.
                        OkHttpUtils.get()
                                .url("http://api.smarthome.example/api/v2/schedules/list/lookup?houseid=" + houseID + "&page=" + page)
                                .addHeader("Authorization", mAuthorization)
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        e.printStackTrace();
                                        listener.getPcTimingDataFailed(e.getMessage(), e);

                                    }

                                    @Override
                                    public void onResponse(final String s, int i) {
                                        CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                        // Only code 1 with data that is present and not "false"
                                        // counts as success; the reply is then parsed again as
                                        // PcTimingDao to get its nested entry list.
                                        if (commonDao.getCode() == 1 && commonDao.getData() != null && !commonDao.getData().toString().equals("false")) {
                                            final PcTimingDao timingDao = gson.fromJson(s, PcTimingDao.class);
                                            listener.getPcTimingDataSuccess(timingDao.getData().getDatas());

                                        } else {
                                            // Server-side failures pass only the message, while
                                            // transport errors above pass the exception as well.
                                            listener.getPcTimingDataFailed(commonDao.getMessage());

                                        }

                                    }
                                });
                    }
                });
    }
}
