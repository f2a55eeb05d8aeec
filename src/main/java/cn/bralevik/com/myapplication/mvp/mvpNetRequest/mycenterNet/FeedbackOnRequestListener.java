/*
 * Submits one piece of user feedback text. The text is put into a map for the Authorization header
 * and also sent as the Content form parameter of a POST, started from the instance's thread pool.
 * The whole decision about the response is made inside the Handler post, so the listener is always
 * called on the Handler's thread.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet;

import android.content.SharedPreferences;
import android.os.Handler;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri.FeedbackInterface;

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

/**
 * 意见反馈的网络请求
 */
public class FeedbackOnRequestListener implements FeedbackInterface {
    private Gson gson;
    private ExecutorService fixedThreadPool;
    private SharedPreferences sp;
    /**
     * Each instance gets its own Gson, its own pool from ThreadPoolHelp's cached builder, and the
     * SharedPreferences from Utils.getSp2().
     */
    public FeedbackOnRequestListener() {
        gson = new Gson();
        fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
        sp = Utils.getSp2();
    }


    @Override
    public void sendFeedback(final String advice, final Handler handler, final OnFeedbackFinishedListener listener) {
        // The advice text is the only auth map entry and also the form parameter, so the header is
        // computed from the same content that is sent.
        Map<String,String> map=new HashMap<>();
        map.put("Content",advice);

        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .post()
                        .url("http://api.vendor.example/api/v2/advices")
                        .addHeader("Authorization", mAuthorization)
                        .addParams("Content",advice)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFeedbackFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(final String response, int id) {

                                // Parsed on the callback thread; only the checks and listener
                                // calls run after posting.
                                final CommonDao commonDao=gson.fromJson(response,CommonDao.class);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Null data is a failure, and checking it first keeps
                                        // toString() below from being called on null.
                                        if(commonDao.getData()==null){
                                            listener.onFeedbackFailed();
                                            return;
                                        }
                                        // Success needs code 1 and data printing exactly as
                                        // "true"; code 1 with data false calls onFeedbackFailed().
                                        if(commonDao.getCode()==1&&"true".equals(commonDao.getData().toString())){
                                            listener.onFeedbackSuccess();
                                        }else {
                                            listener.onFeedbackFailed();
                                        }

                                    }
                                });
                                }

                        });
            }
        });
    }
}
