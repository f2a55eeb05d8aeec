/*
 * Sends a leak protection setting for one line of one device as an authorized HTTP PUT and reports
 * the result to the caller's Handler by message code. Each method shows the shared progress
 * dialog, builds a parameter map that HeaderUtils turns into the Authorization value and a
 * LineLeakageRequestDao that Gson writes as the JSON body, both holding Err_LeakValue and
 * Enable_Leak, then runs the request on a cached thread pool. Codes are shared: 0 for a request
 * error with an ErrorMessageDao, 1 for a response without data, 4 for success with the sent value,
 * 3 for failure, and in the first two methods 2 when the server replies user not admin.
 */
package cn.bralevik.com.myapplication.conn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ErrorMessageDao;
import cn.bralevik.com.myapplication.object.LineLeakageRequestDao;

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
 *  漏电保护开关
 */

public class LeakageProtectionSwitchConn {
    /**
     * Takes the leak value as text and infers the enable flag from it: "6000" sends Enable_Leak 0
     * and "0" sends Enable_Leak 1. Any other value is sent as Err_LeakValue alone, with no
     * Enable_Leak in the map and the body's own default left in place.
     */
    public static void setLeakageSwitchStatus(Activity mContext,final String deviceID, final String lineID, final String leakageActionValue, final Gson gson, final Handler mHandler) {
        // A null activity only skips the dialog; the request is still sent.
        if(mContext!=null){
            DialogUtil.showDialog(mContext,"");
        }
        // These preferences and the finished map together produce the Authorization value below.
        final SharedPreferences sp = Utils.getSp2();
        Map<String, String> maps = new HashMap<>();
        maps.put("DeviceID", deviceID);
        maps.put("Err_LeakValue", leakageActionValue);
        // The map holds Enable_Leak as text while the body holds it as an int; the same value
        // tests fill both, so "6000" puts "0" in the map and 0 in the body.
        if ("6000".equals(leakageActionValue)) {
            maps.put("Enable_Leak", "0");
        }
        if ("0".equals(leakageActionValue)) {
            maps.put("Enable_Leak", "1");
        }
        maps.put("LineID", lineID);
        final LineLeakageRequestDao leakageRequestDao=new LineLeakageRequestDao();
        leakageRequestDao.setErr_LeakValue(leakageActionValue);
        if ("6000".equals(leakageActionValue)) {
            leakageRequestDao.setEnable_Leak(0);
        }
        if ("0".equals(leakageActionValue)) {
            maps.put("Enable_Leak", "1");
            leakageRequestDao.setEnable_Leak(1);
        }
        // Built on the calling thread from the completed map, before the pool task starts.
        final String mAuthorization = HeaderUtils.getAuthorization(maps, sp);
        // The request and its callbacks run off the UI thread, so results reach the UI only
        // through mHandler, which delivers them on its own thread.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("https://api.smarthome.example/api/v2/devices/"+deviceID+"/lines/"+lineID+"/Err_Leak")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(leakageRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                //超时
                                e.printStackTrace();
                                // Message.obtain reuses a pooled Message; what 0 carries the
                                // exception and its message text in an ErrorMessageDao.
                                Message message = Message.obtain();
                                ErrorMessageDao errorMessageDao =new ErrorMessageDao();
                                errorMessageDao.setMsgCode(e.getMessage());
                                errorMessageDao.setMessage(e);
                                message.what=0;
                                message.obj=errorMessageDao;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // A missing data field reports what 1 before the code is read, so
                                // even code 1 without data is not counted as success.
                                if (commonDao.getData() == null) {
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    mHandler.sendMessage(message);
                                    return;
                                }
                                // Success needs code 1 and data whose text is "true", so a JSON
                                // boolean true and the string "true" both pass. obj carries the
                                // sent value, such as "6000".
                                if ((commonDao.getCode() == 1) && ("true".equals(commonDao.getData() + ""))) {
                                    //设置成功了
                                    Message message = Message.obtain();
                                    message.what = 4;
                                    message.obj=leakageActionValue;
                                    mHandler.sendMessage(message);
                                } else if ("user not admin".equals(commonDao.getMessage() + "")) {
                                    Message message = Message.obtain();
                                    message.what = 2;
                                    mHandler.sendMessage(message);
                                } else {
                                    //设置失败
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    mHandler.sendMessage(message);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Takes the enable flag as an int and derives the leak value: 0 sends Err_LeakValue "6000" and
     * any other number sends "0", with Enable_Leak equal to the number. Example: 1 gives
     * Enable_Leak 1 with "0"; 2 gives Enable_Leak 2, also with "0".
     */
    public static void set3pLeakageSwitchStatus(Activity mContext,final String deviceID, final String lineID, final int leakageActionValue, final Gson gson, final Handler mHandler) {
        if(mContext!=null){
            DialogUtil.showDialog(mContext,"");
        }
        final SharedPreferences sp = Utils.getSp2();
        Map<String, String> maps = new HashMap<>();
        maps.put("DeviceID", deviceID);
        // The flag is turned into text for the map, while the body keeps it as an int.
        maps.put("Enable_Leak", leakageActionValue+"");
        if (leakageActionValue==0) {
            maps.put("Err_LeakValue", "6000");
        }else{
            maps.put("Err_LeakValue", "0");
        }
        maps.put("LineID", lineID);
        final LineLeakageRequestDao leakageRequestDao=new LineLeakageRequestDao();
        // Uses the same test as the map above, so map and body carry the same leak value.
        if (leakageActionValue==0) {
            leakageRequestDao.setErr_LeakValue("6000");
        }else{
            leakageRequestDao.setErr_LeakValue("0");
        }
        leakageRequestDao.setEnable_Leak(leakageActionValue);
        final String mAuthorization = HeaderUtils.getAuthorization(maps, sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("https://api.smarthome.example/api/v2/devices/"+deviceID+"/lines/"+lineID+"/Err_Leak")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(leakageRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                //超时
                                e.printStackTrace();
                                Message message = Message.obtain();
                                ErrorMessageDao errorMessageDao =new ErrorMessageDao();
                                errorMessageDao.setMsgCode(e.getMessage());
                                errorMessageDao.setMessage(e);
                                message.what=0;
                                message.obj=errorMessageDao;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    mHandler.sendMessage(message);
                                    return;
                                }
                                if ((commonDao.getCode() == 1) && ("true".equals(commonDao.getData() + ""))) {
                                    //设置成功了
                                    Message message = Message.obtain();
                                    message.what = 4;
                                    // On success obj is the flag as text, such as "1", not the
                                    // leak value sent.
                                    message.obj=leakageActionValue+"";
                                    mHandler.sendMessage(message);
                                } else if ("user not admin".equals(commonDao.getMessage() + "")) {
                                    Message message = Message.obtain();
                                    message.what = 2;
                                    mHandler.sendMessage(message);
                                } else {
                                    //设置失败
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    mHandler.sendMessage(message);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Sends both values exactly as given, with no mapping between them, so the caller decides how
     * they relate. There is no user not admin branch: that reply arrives as what 3, and every
     * failure passes the server message in obj.
     */
    public static void setLeakageSwitchStatus(Activity mContext, final String deviceID, final String lineID, final String leakageActionValue,  final int Enable_Leak,final Gson gson, final Handler mHandler){
        if(mContext!=null){
            DialogUtil.showDialog(mContext,"");
        }
        final SharedPreferences sp = Utils.getSp2();
        Map<String, String> maps = new HashMap<>();
        maps.put("DeviceID", deviceID);
        maps.put("Err_LeakValue", leakageActionValue);
        maps.put("LineID", lineID);
        // String.valueOf puts the flag in the map as text, while the body below holds the int.
        maps.put("Enable_Leak", String.valueOf(Enable_Leak));
        final LineLeakageRequestDao leakageRequestDao=new LineLeakageRequestDao();
        leakageRequestDao.setErr_LeakValue(leakageActionValue);
        leakageRequestDao.setEnable_Leak(Enable_Leak);
        final String mAuthorization = HeaderUtils.getAuthorization(maps, sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("https://api.smarthome.example/api/v2/devices/"+deviceID+"/lines/"+lineID+"/Err_Leak")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(leakageRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                //超时
                                e.printStackTrace();
                                Message message = Message.obtain();
                                ErrorMessageDao errorMessageDao =new ErrorMessageDao();
                                errorMessageDao.setMsgCode(e.getMessage());
                                errorMessageDao.setMessage(e);
                                message.what=0;
                                message.obj=errorMessageDao;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    Message message = Message.obtain();
                                    message.what = 1;
                                    mHandler.sendMessage(message);
                                    return;
                                }
                                if ((commonDao.getCode() == 1) && ("true".equals(commonDao.getData() + ""))) {
                                    //设置成功了
                                    Message message = Message.obtain();
                                    message.what = 4;
                                    message.obj=leakageActionValue;
                                    mHandler.sendMessage(message);
                                }  else {
                                    //设置失败
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    // obj may be null when the server sends no message.
                                    message.obj=commonDao.getMessage();
                                    mHandler.sendMessage(message);
                                }
                            }
                        });
            }
        });
    }
}
