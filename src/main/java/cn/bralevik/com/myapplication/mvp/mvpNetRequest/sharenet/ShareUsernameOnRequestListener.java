/*
 * Runs three share operations against the server: checking that a user name is registered, sharing
 * one device with a user, and sharing a list of devices with a user. Each method sends its request
 * on a cached thread pool. The two share calls first compute an Authorization header from a map of
 * their parameters and the preferences in sp. The replies are parsed into EnsureUserDao or
 * CommonDao and reduced to one listener callback. signRegister and shareUser post every callback
 * through the given Handler, so the listener runs on that handler's thread. batchShare calls the
 * listener directly inside the HTTP callback.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.sharenet;

import android.content.SharedPreferences;
import android.os.Handler;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.EnsureUserDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.sharei.ShareUsernameInterface;
import cn.bralevik.com.myapplication.object.BatchShareRequestDao;
import cn.bralevik.com.myapplication.object.ShareUsernameRequestdao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class ShareUsernameOnRequestListener implements ShareUsernameInterface{

    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    Gson gson = new Gson();

    SharedPreferences sp = Utils.getSp2();

    @Override
    public void signRegister(final String username,final Handler handler,final OnShareUsernameFinishedListener listener) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("http://api.vendor.example/api/v2/users/"+ username + "/name")
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                // The error is delivered through the handler, so the listener runs
                                // on the handler's thread rather than on the HTTP callback's
                                // thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.signRegisterFailed(e.getMessage(),e);
                                    }
                                });
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(final String s, int i) {
                                // Parsed with a fresh Gson rather than the shared field. The
                                // result is the same, because neither instance has custom
                                // settings.
                                EnsureUserDao dao = new Gson().fromJson(s,EnsureUserDao.class);
                                // A reply with no data counts as not registered. The return skips
                                // the code check below, which reads the data.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.signRegisterFailed();
                                        }
                                    });
                                    return;
                                }
                                // Only code 1 together with data equal to "true" counts as
                                // registered. Any other code or data value goes to the same
                                // failure callback as missing data.
                                if (dao.getCode() == 1 && "true".equals(dao.getData())){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.signRegisterSuccess();
                                        }
                                    });
                                }else{
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.signRegisterFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void shareUser(String deviceID, String username, String controlPassword, final Handler handler, final OnShareUsernameFinishedListener listener) {
        // The header is signed over DeviceID, UserName and ControlPwd, which are the same three
        // values that go into the JSON body built next.
        Map<String,String> map = new HashMap<>();
        map.put("DeviceID",deviceID);
        map.put("UserName",username);
        map.put("ControlPwd",controlPassword);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        final ShareUsernameRequestdao requestdao = new ShareUsernameRequestdao();
        requestdao.setDeviceID(deviceID);
        requestdao.setUserName(username);
        requestdao.setControlPwd(controlPassword);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // postString sends the serialised request object as the raw body, with
                // AppContant.mediaType3 as its content type.
                OkHttpUtils.postString().url("http://api.vendor.example/api/v2/shares")
                        .addHeader("Authorization",mAuthorization)
                        .content(gson.toJson(requestdao))
                        .mediaType(AppContant.mediaType3)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.shareFailed(e.getMessage(),e);
                                    }
                                });
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao dao = new Gson().fromJson(s,CommonDao.class);
                                // Missing data ends in a plain failure before any message is
                                // inspected. The message-specific callbacks below are therefore
                                // reached only when data is present.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.shareFailed();
                                        }
                                    });
                                    return;
                                }
                                // Known server messages are checked before the code. Each one
                                // selects its own callback whatever the code is, and returns so
                                // that only one callback fires.
                                if (dao.getMessage() != null){
                                    // This message is matched with contains, so any text that
                                    // includes "user not exist" is reported as an unregistered
                                    // user.
                                    if (dao.getMessage().toString().contains("user not exist")){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.shareUsernameNoRegister();
                                            }
                                        });
                                        return;
                                    } else if (dao.getMessage().toString().equals("upper limit")){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.shareUserLimit();
                                            }
                                        });
                                        return;
                                    } else if (dao.getMessage().toString().equals("userDevice exist")){
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.shareOwn();
                                            }
                                        });
                                        return;
                                    }
                                }
                                // Every other reply is success only when the code is 1 and the
                                // data's string form is "true". Anything else gives the plain
                                // failure callback.
                                if (dao.getCode() == 1 && "true".equals(dao.getData().toString())){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.shareSuccess();
                                        }
                                    });
                                }else{
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.shareFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void batchShare(String deviceIDs, String username, String controlPassword, final Handler handler, final OnShareUsernameFinishedListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("DeviceIDs",deviceIDs);
        map.put("UserName",username);
        map.put("ControlPwd",controlPassword);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        final BatchShareRequestDao requestdao = new BatchShareRequestDao();
        requestdao.setDeviceIDs(deviceIDs);
        requestdao.setUserName(username);
        requestdao.setControlPwd(controlPassword);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.postString().url("http://api.vendor.example/api/v2/shares/list")
                        .addHeader("Authorization",mAuthorization)
                        .content(gson.toJson(requestdao))
                        .mediaType(AppContant.mediaType3)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.batchShareFailed(e.getMessage(),e);
                                    }
                                });
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                // Unlike shareUser, this branch does not check data. The outcome
                                // depends on the code and message alone, and the listener is
                                // called directly instead of through the handler.
                                CommonDao dao = new Gson().fromJson(s,CommonDao.class);
                                // Code 0 is a failure that carries a reason. Three known server
                                // messages are replaced by fixed localized texts, and any other
                                // message is passed through unchanged.
                                if (dao.getCode() == 0){
                                    if (dao.getMessage() != null){
                                        if ("shares is repeat".equals(dao.getMessage())){
                                            listener.batchShareFailed("设备已共享，请勿重复发送");
                                            return;
                                        } else if ("Is not administrator".equals(dao.getMessage())){
                                            listener.batchShareFailed("非管理员");
                                            return;
                                        }else if ("upper limit".equals(dao.getMessage())){
                                            listener.batchShareFailed("最大共享数量");
                                            return;
                                        }
                                        // An unrecognised message reaches the listener as the raw
                                        // server text.
                                        listener.batchShareFailed(dao.getMessage());
                                    }else{
                                        // With code 0 and no message, a fixed generic text is
                                        // reported.
                                        listener.batchShareFailed("失败");
                                    }
                                }else if (dao.getCode() == 1) {
                                    listener.batchShareSuccess();
                                }else{
                                    listener.batchShareFailed("失败");
                                }
                            }
                        });
            }
        });
    }
}
