/*
 * Fetches one page of a house's schedules from the "/pc" lookup endpoint and switches a single
 * schedule's enabled flag, reporting results to a NewTimingPresenter. Each method computes the
 * Authorization header on the calling thread, then runs the HTTP call on an executor obtained from
 * ThreadPoolHelp. Replies are first parsed into CommonDao, and only on success is the same text
 * parsed again into the list type. The presenter is called directly from the HTTP callback, with
 * no Handler hop in between.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.timingNet;

import android.content.SharedPreferences;
import android.util.Log;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.PcTimingDao;
import cn.bralevik.com.myapplication.dao.PcTimingEnable;
import cn.bralevik.com.myapplication.mvp.mvpInterface.timingi.NewTimingInterface;
import cn.bralevik.com.myapplication.mvp.mvppresenter.timingp.NewTimingPresenter;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class NewTimingRequestListener implements NewTimingInterface {

    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    SharedPreferences sp = Utils.getSp2();


    public void getNewTimingList(final String houseID, final int page, int limit, final NewTimingPresenter listener) {
        Map<String, String> mServerMap = new HashMap<>();
        // The header map is empty here; the house ID and page go only into the query string.
        final String mAuthorization = HeaderUtils.getAuthorization(mServerMap, sp);
        ThreadPoolHelp.Builder.cached().builder()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // For houseID "H1" and page 2 the URL ends in lookup/pc?houseid=H1&page=2;
                        // the values are appended as given, with no URL encoding.
                        OkHttpUtils.get()
                                .url("http://api.smarthome.example/api/v2/schedules/list/lookup/pc?houseid=" + houseID + "&page=" + page)
                                .addHeader("Authorization", mAuthorization)
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        e.printStackTrace();
                                        listener.getNewTimingListFailed(e.getMessage(), e);

                                    }

                                    @Override
                                    public void onResponse(final String s, int i) {
                                        CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                        // Success needs code 1 and data that is present and not
                                        // the text "false"; any other reply goes to the failure
                                        // that carries only the message.
                                        if (commonDao.getCode() == 1 && commonDao.getData() != null && !commonDao.getData().toString().equals("false")) {
                                            // The same reply text is parsed a second time, into
                                            // PcTimingDao, to reach the nested entry list handed
                                            // to the presenter.
                                            final PcTimingDao timingDao = gson.fromJson(s, PcTimingDao.class);
                                            listener.getNewTimingListSuccess(timingDao.getData().getDatas());

                                        } else {
                                            listener.getNewTimingListFailed(commonDao.getMessage());

                                        }

                                    }
                                });
                    }
                });
    }

    /**
     * position must be a valid index into list, because it is read on the calling thread while the
     * body is built; a bad index throws there, before any request is queued.
     */
    public void updateScheduleID(final List<PcTimingDao.PcTimingData.PcTimingDatas> list, final int position, final boolean enable, final NewTimingPresenter listener) {
        // The body holds the enabled flag as "true" or "false" and the chosen entry's schedule ID;
        // the header map below repeats both pairs.
        final PcTimingEnable enable1 = new PcTimingEnable();
        enable1.setEnabled(String.valueOf(enable));
        enable1.setScheduleID(list.get(position).getScheduleID());


        Map<String, String> map = new HashMap<>();
        map.put("Enabled", String.valueOf(enable));
        map.put("ScheduleID", list.get(position).getScheduleID());
        Log.i("6666666666666666666", gson.toJson(enable1));

        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        Log.i("6666666666666666666", "http://api.smarthome.example/api/v2/schedules/" + list.get(position).getScheduleID() + "/pc");

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {

                // PUT to schedules/{scheduleID}/pc; the ID is read from the list again inside the
                // Runnable, so the entry at position should stay the same until the request
                // starts.
                OkHttpUtils.put()
                        .url("http://api.smarthome.example/api/v2/schedules/" + list.get(position).getScheduleID() + "/pc")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody((RequestBody.create(AppContant.mediaType2, gson.toJson(enable1))))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                listener.enableTimingFailed(e.getMessage(), e);

                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                if (commonDao.getCode() == 1 && commonDao.getData() != null && !commonDao.getData().toString().equals("false")) {
                                    // On success the entry is set to the requested state and the
                                    // whole list is passed back, so the caller's own list object
                                    // is changed.
                                    list.get(position).setEnabled(enable);
                                    listener.enableTimingSuccess(list);

                                } else {
                                    listener.enableTimingFailed(commonDao.getMessage());

                                }

                            }
                        });


            }
        });

    }
}
