/*
 * Fetches a paged list of abnormal events for a set of houses from the remote API and reports the
 * outcome to an OnAbnormalEventFinishedListener. The query fields are signed into an Authorization
 * header on the calling thread. The full request is then serialized to JSON and posted from a
 * pooled worker thread. The reply is parsed twice: first as a generic envelope to read its result
 * code, then, only when that code is 1, as the typed event list handed to the success callback.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;
import android.util.Log;

import cn.bralevik.com.myapplication.dao.AbnormalEventDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.AbnormalEventNetInterface;
import cn.bralevik.com.myapplication.object.AbnormalEventRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.MediaType;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class AbnormalEventOnRequestListener implements AbnormalEventNetInterface {

    /**
     * One Gson instance serializes the request body and parses every response for calls made on
     * this object.
     */
    private final Gson gson = new Gson();
    private final ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private final SharedPreferences sp = Utils.getSp2();

    @Override
    public void getAbnormalEventList(final List<String> houseIDs, final String eventType,
                                final String dateType, final String date, final Boolean isRecovered, final int page, final int limit, final OnAbnormalEventFinishedListener listener) {
        // Only dateType, date, page and limit go into the signature. houseIDs, eventType and
        // isRecovered travel in the JSON body but are not signed. Page and limit are signed as
        // decimal strings, e.g. page 2 becomes "2".
        Map<String, String> map = new HashMap<>();
        map.put("dateType", dateType);
        map.put("date", date);
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(limit));
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        final AbnormalEventRequestDao requestDao = new AbnormalEventRequestDao();
        requestDao.setHouseIDs(houseIDs);
        // A null or empty event type becomes null, which default Gson leaves out of the JSON. An
        // empty string is therefore never sent for this field.
        requestDao.setEventType(eventType == null || eventType.isEmpty() ? null : eventType);
        requestDao.setDateType(dateType);
        requestDao.setDate(date);
        requestDao.setIsRecovered(isRecovered);
        requestDao.setPage(page);
        requestDao.setLimit(limit);
        Log.e("参数json", gson.toJson(requestDao).toString());
        // The header and the request object are captured as finals before the task is queued, so
        // the worker only performs the HTTP call.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .postString()
                        .url("http://api.vendor.example/api/v2/abnormal/events/list/v2")
                        .addHeader("Authorization", mAuthorization)
                        .content(gson.toJson(requestDao))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // Transport failures pass both the message and the exception. The
                                // server-rejection path below passes only the message.
                                listener.onAbnormalEventFailed(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.e("参数返回", s);
                                CommonDao dao = gson.fromJson(s, CommonDao.class);
                                // Code 1 counts as success and leads to a second parse of the same
                                // text. Any other code forwards the server's message to the
                                // failure callback.
                                if (dao.getCode() == 1) {
                                    AbnormalEventDao dao1 = gson.fromJson(s, AbnormalEventDao.class);
                                    listener.onAbnormalEventSuccess(dao1);
                                } else {
                                    listener.onAbnormalEventFailed(dao.getMessage());
                                }
                            }
                        });
            }
        });
    }
}
