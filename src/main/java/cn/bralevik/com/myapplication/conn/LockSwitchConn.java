/*
 * Sends a lock or unlock command for one device line by HTTP PUT and reports the outcome to a
 * Handler. Both public methods build a JSON body and share put, which shows a progress dialog,
 * signs the ids and state into an Authorization header and runs the request on a cached thread
 * pool. The reply is parsed into CommonDao and mapped to a message code; the two commands differ
 * only in their success code, 4 or 5.
 */
package cn.bralevik.com.myapplication.conn;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.object.LincLockRequestDao;
import cn.bralevik.com.myapplication.object.RemoteLockRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 *  锁定回路 / 远程锁定
 */

public class LockSwitchConn {
    /**
     * Locks (1) or unlocks (0) one line. The result reaches mHandler as message what: 0 network
     * error, 1 null data, 2 user not admin, 3 other failure, 4 success with the Integer state sent.
     */
    public static void setSwitchIsLock(Activity mContext, int state, String deviceID, String lineID, Gson gson, Handler mHandler) {
        LincLockRequestDao lockRequestDao = new LincLockRequestDao();
        // The lock body carries the state as a string, e.g. 1 becomes "1", while the remote lock
        // body below takes it as an int.
        lockRequestDao.setEnabled(state + "");
        put(mContext, "Enabled", "lock", 4, state, deviceID, lineID, gson.toJson(lockRequestDao), gson, mHandler);
    }

    /**
     * Same as setSwitchIsLock for the remote lock; success is message 5 with the Integer state.
     */
    public static void setRemoteLock(Activity mContext, int state, String deviceID, String lineID, Gson gson, Handler mHandler) {
        RemoteLockRequestDao remoteLockRequestDao = new RemoteLockRequestDao();
        remoteLockRequestDao.setRemoteLock(state);
        put(mContext, "RemoteLock", "remotelock", 5, state, deviceID, lineID, gson.toJson(remoteLockRequestDao), gson, mHandler);
    }

    /**
     * key names the state field in the signed map, path is the last URL segment, and successWhat
     * is the only per-command part of the reply handling.
     */
    private static void put(Activity mContext, String key, final String path, final int successWhat, final int state,
                            final String deviceID, final String lineID, final String body, final Gson gson, final Handler mHandler) {
        // A null Activity skips the progress dialog; the request still runs.
        if (mContext != null) {
            DialogUtil.showDialog(mContext, "");
        }
        Map<String, String> maps = new HashMap<>();
        maps.put("DeviceID", deviceID);
        maps.put("LineID", lineID);
        maps.put(key, state + "");
        // 签名字段与请求体一致
        final String mAuthorization = HeaderUtils.getAuthorization(maps, Utils.getSp2());
        // The request leaves the calling thread; results come back only as Handler messages, so UI
        // work runs on the Handler's thread.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("https://api.smarthome.example/api/v2/devices/" + deviceID + "/lines/" + lineID + "/" + path)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, body))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                //超时
                                e.printStackTrace();
                                // Any transport failure ends here as message 0 with no obj.
                                mHandler.sendEmptyMessage(0);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // Null data is checked first, so a reply with code 1 but no data
                                // still reports 1, not success.
                                if (commonDao.getData() == null) {
                                    mHandler.sendEmptyMessage(1);
                                } else if ((commonDao.getCode() == 1) && ("true".equals(commonDao.getData() + ""))) {
                                    //设置成功了
                                    Message message = Message.obtain();
                                    // Success needs code 1 and data whose string form is exactly
                                    // "true"; the requested state is then echoed back as an
                                    // Integer in obj.
                                    message.what = successWhat;
                                    message.obj = state;
                                    mHandler.sendMessage(message);
                                } else if ("user not admin".equals(commonDao.getMessage() + "")) {
                                    // The admin check compares the server message text exactly;
                                    // any other wording falls through to 3.
                                    mHandler.sendEmptyMessage(2);
                                } else {
                                    //设置失败
                                    mHandler.sendEmptyMessage(3);
                                }
                            }
                        });
            }
        });
    }
}
