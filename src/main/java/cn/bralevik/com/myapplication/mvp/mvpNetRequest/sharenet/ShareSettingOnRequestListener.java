/*
 * Sends the two share-privilege requests for one user on one device: reading the current control
 * authority and setting it. Each method first builds the Authorization header on the caller's
 * thread, using HeaderUtils, the preferences in sp and the same key/value pairs that go into the
 * request. It then hands the HTTP call to a thread pool. The reply is parsed as a CommonDao to
 * test its code and data, and only the query re-parses it into a richer type. Results go to the
 * listener straight from the HTTP callback, with no Handler involved.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.sharenet;

import android.content.SharedPreferences;
import android.util.Log;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.AuthoryControlDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlAuthorityDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.sharei.SharedSettingInterface;
import cn.bralevik.com.myapplication.mvp.mvppresenter.sharep.SharedSettingPresenter;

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

public class ShareSettingOnRequestListener implements SharedSettingInterface{

    /**
     * Despite its name, this pool comes from the cached builder. Each call submits one task, and
     * that task only starts the asynchronous request.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    Gson gson = new Gson();

    /**
     * Preferences that HeaderUtils reads when computing the Authorization value. They are fetched
     * once, when the object is constructed.
     */
    SharedPreferences sp = Utils.getSp2();

    @Override
    public void getShareAuthorityList(final String userName,final String deviceID,final onSharedSettingFinishedListener listener) {
        // The keys and values here mirror the form parameters sent below, because the header is
        // computed from exactly these pairs.
        Map<String,String> map = new HashMap<>();
        map.put("UserName",userName);
        map.put("DeviceID",deviceID);
        // The header is computed before the task is submitted, so the worker thread only sends the
        // finished string.
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post().url("http://api.vendor.example/api/v2/shares/privilege/query")
                        .addHeader("Authorization",mAuthorization)
                        .addParams("UserName",userName)
                        .addParams("DeviceID",deviceID)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                listener.queryAuthortyFailed(e.getMessage(),e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.i("qqqq",s);
                                CommonDao dao = gson.fromJson(s,CommonDao.class);
                                // Success needs code 1 and a data value whose string form is not
                                // "false". For example, a reply with code 1 and data false goes to
                                // the failure callback with the server's message.
                                if (dao.getCode() == 1 && !("false".equals(dao.getData().toString()))){
                                    // The same response text is parsed a second time as
                                    // ControlAuthorityDao so the listener receives the typed
                                    // payload.
                                    ControlAuthorityDao dao1 = gson.fromJson(s,ControlAuthorityDao.class);
                                    listener.queryAuthortySuccess(dao1);
                                }else {
                                    listener.queryAuthortyFailed(dao.getMessage());
                                }
                            }
                        });
            }
        });
    }

    /**
     * Changes the control authority with a PUT that carries a JSON body. The presenter itself is
     * the callback target here, not a listener interface.
     */
    public void controlAuthory(final String userName, final String deviceId, final Boolean control, final SharedSettingPresenter listener) {
        Map map = new HashMap<>();
        map.put("UserName",userName);
        map.put("DeviceID",deviceId);
        // The Boolean is turned into text by concatenation: true gives "true", and a null Boolean
        // gives "null". The body below uses the same text.
        map.put("Control_Authority",control+"");
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        AuthoryControlDao dao = new AuthoryControlDao();
        dao.setUserName(userName);
        dao.setDeviceID(deviceId);
        dao.setControl_Authority(control+"");
        // The body is serialised before the task runs, so the worker only sends a ready string.
        final String gsonData = gson.toJson(dao);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("http://api.vendor.example/api/v2/shares/privilege")
                        .addHeader("Authorization",mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,gsonData))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                listener.controlAuthorityFailed(e.getMessage(),e);
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.i("qqqq",s);
                                CommonDao dao = gson.fromJson(s,CommonDao.class);
                                if (dao.getCode() == 1 && !("false".equals(dao.getData().toString()))){
                                    // On success the requested value is echoed back, so the
                                    // presenter learns the new state without querying again.
                                    listener.controlAuthoritySuccess(control);
                                }else {
                                    listener.controlAuthorityFailed(dao.getMessage());
                                }
                            }
                        });
            }
        });
    }
}
