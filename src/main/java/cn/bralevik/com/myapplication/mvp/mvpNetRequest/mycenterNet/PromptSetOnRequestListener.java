/*
 * Reads and updates a user's prompt switch over HTTP, reporting each outcome to a listener
 * supplied by the caller. getPromptStatus issues a GET for the user's settings, checks the reply's
 * code and data through CommonDao, then re-parses it as SwitchPromptDao and stores the active
 * entry's flag and ID in shared preferences. setSwitchPrompt sends a PUT whose JSON body carries
 * the new setting with Status fixed at 1. Both build the Authorization header on the calling
 * thread and send the request from a pool thread.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet;

import android.content.SharedPreferences;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SwitchPromptDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri.PromptSetInterface;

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

/**
 * 提示设置的网络请求
 */
public class PromptSetOnRequestListener implements PromptSetInterface {


    private Gson gson;
    private ExecutorService fixedThreadPool;
    private SharedPreferences sp;
    /**
     * The fields are used by setSwitchPrompt; getPromptStatus makes its own local Gson,
     * preferences and pool instead.
     */
    public PromptSetOnRequestListener() {
        gson = new Gson();
        fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
        sp = Utils.getSp2();
    }

    @Override
    public void getPromptStatus(final String userId , final onPromptSetFinishedListener listener) {
        final Gson gson=new Gson();
        final SharedPreferences sp=Utils.getSp2();
        final SharedPreferences.Editor editor=sp.edit();
        // The header here is built from preferences alone, whereas setSwitchPrompt also passes the
        // request fields.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {

                // UserID travels as a query parameter; the listener must be non-null because both
                // callbacks call it unconditionally.
                OkHttpUtils
                        .get()
                        .url("https://api.vendor.example/api/v2/users/status/setting")
                        .addParams("UserID", userId)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                listener.getPromptStatusFailed();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao dao = gson.fromJson(response, CommonDao.class);

                                // Success needs code 1 and data whose string form is not "false";
                                // anything else reports failure without detail.
                                if (dao.getCode() == 1&&!dao.getData().toString().equals("false")) {
                                    SwitchPromptDao switchPromptDao = gson.fromJson(response, SwitchPromptDao.class);
                                    // Every entry with Status 1 triggers its own success callback
                                    // and preference write, so with several active entries the
                                    // listener fires repeatedly and the last one's values remain
                                    // stored; with none, the listener is never called.
                                    for (int position = 0; position < switchPromptDao.getData().size(); position++) {
                                        if(switchPromptDao.getData().get(position).getStatus()==1){
                                            // Setting 1 stores true and reports 1; any other
                                            // setting value stores false and reports 0.
                                            if( switchPromptDao.getData().get(position).getSetting()==1){
                                                editor.putBoolean("isPrompt",true);
                                                listener.getPromptStatusSuccess(1, switchPromptDao.getData().get(position).getID());
                                            }else {
                                                editor.putBoolean("isPrompt",false);
                                                listener.getPromptStatusSuccess(0, switchPromptDao.getData().get(position).getID());
                                            }
                                            // The listener has already been notified before the ID
                                            // is added and apply is called.
                                            editor.putString("ID",switchPromptDao.getData().get(position).getID());
                                            editor.apply();
                                        }
                                    }
                                }else {
                                    listener.getPromptStatusFailed();
                                }

                            }
                        });
            }
        });
    }
    @Override
    public void setSwitchPrompt(final String promitId, final int setting,  final onPromptSetFinishedListener listener) {
        // Status is always 1 in the body, matching the "Status" entry in the map below.
        final SwitchPromptDao.SwitchPromptData switchPromptData = new SwitchPromptDao.SwitchPromptData();
        switchPromptData.setID(promitId);
        switchPromptData.setSetting(setting);
        switchPromptData.setStatus(1);

        // The map holds the same three values as the JSON body and is used only to build the
        // Authorization header, so the two must be changed together.
        Map<String, String> map = new HashMap<>();
        map.put("Setting", String.valueOf(setting));
        map.put("Status", "1");
        map.put("ID", promitId);

        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.vendor.example/api/v2/users/status/setting/update")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,new Gson().toJson(switchPromptData)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call,final Exception e, int id) {
                                // Transport errors use the overload carrying the message and
                                // exception.
                                e.printStackTrace();
                                //刷新失败
                                listener.onSetSwitchPromptFailed(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(final String response, int id) {

                                final CommonDao commonDao=gson.fromJson(response,CommonDao.class);
                                // A missing data field is reported as failure with no message, and
                                // this check runs before toString is called below.
                                if(commonDao.getData()==null) {
                                    listener.onSetSwitchPromptFailed();
                                    return;
                                }
                                // On success the listener receives the requested setting, not a
                                // value read from the reply.
                                if(commonDao.getCode()==1&&!"false".equals(commonDao.getData().toString())){
                                    listener.setSwitchPromptSuccess(setting);
                                }else {

                                    // A server rejection forwards the server's own message.
                                    listener.onSetSwitchPromptFailed(commonDao.getMessage());
                                }
                            }

                        });
            }
        });
    }
}
