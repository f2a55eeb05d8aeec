/*
 * Fetches the list of shares for a device and cancels a single share by its id. Each method signs
 * the request over a one-entry map with HeaderUtils and the preferences in sp. It then runs the
 * request on a cached thread pool and posts every listener callback through the given Handler. A
 * failed call, missing data or a failing code all lead to the same no-argument failure callback. A
 * successful list is split into an empty callback and a non-empty callback.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.sharenet;

import android.content.SharedPreferences;
import android.os.Handler;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.WaitAcceptDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.sharei.WaitAcceptInterface;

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

public class WaitAcceptOnRequestListener implements WaitAcceptInterface{

    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    Gson gson = new Gson();

    SharedPreferences sp = Utils.getSp2();

    @Override
    public void getShareList(final String deviceID,final Handler handler,final OnWaitAcceptFinishedListener listener) {
        Map<String,String> map = new HashMap<>();
        // Only the device id is signed. The same id becomes the last path segment of the GET
        // below.
        map.put("DeviceID",deviceID);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("http://api.vendor.example/api/v2/shares/" + deviceID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.getShareListFailed(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao dao = gson.fromJson(s,CommonDao.class);
                                // A reply with no data is a failure. The return also keeps the
                                // code check from reading that data.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getShareListFailed();
                                        }
                                    });
                                    return;
                                }
                                // Success needs code 1 and data whose string form is not "false".
                                // An empty list still passes this test, and the empty case is
                                // sorted out below.
                                if (dao.getCode() == 1 && !("false".equals(dao.getData().toString()))){
                                    // The body is parsed again as WaitAcceptDao to get the typed
                                    // list. A null list becomes an empty ArrayList, so a
                                    // successful reply always ends in one of the two success
                                    // callbacks.
                                    WaitAcceptDao dao1 = gson.fromJson(s,WaitAcceptDao.class);
                                    final ArrayList waitAcceptDaos = (dao1.getData() == null)?new ArrayList<>():(ArrayList) dao1.getData();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The size is checked on the handler's thread. For
                                            // example, zero entries calls
                                            // getShareListSuccessEmpty, and three entries passes
                                            // the list to getShareListSuccessNoEmpty.
                                            if (waitAcceptDaos.size() > 0){
                                                listener.getShareListSuccessNoEmpty(waitAcceptDaos);
                                            }else {
                                                listener.getShareListSuccessEmpty();
                                            }
                                        }
                                    });
                                }else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getShareListFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void cancelShareUser(final String shareID, final Handler handler, final OnWaitAcceptFinishedListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("ShareID",shareID);
        // Only the share id is signed. It is also the path segment that identifies which share the
        // DELETE removes.
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.delete().url("http://api.vendor.example/api/v2/shares/"+shareID)
                        .addHeader("Authorization",mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType,""))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.cancelShareFailed(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                // Declared final so that the runnable posted below can read it
                                // after this method returns.
                                final CommonDao commonDao = new Gson().fromJson(s,CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.cancelShareFailed();
                                        }
                                    });
                                    return;
                                }
                                // Here the code and data are checked inside the posted runnable,
                                // so that decision runs on the handler's thread, unlike in
                                // getShareList.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The share counts as cancelled only when the code is 1
                                        // and the data's string form is exactly "true". Any other
                                        // pair reports a plain failure.
                                        if(commonDao.getCode() == 1 && commonDao.getData().toString().equals("true")){
                                            listener.cancelShareSuccess();
                                        }else{
                                            listener.cancelShareFailed();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }
}
