/*
 * Fetches one page of alarm messages from the server and reports the outcome to a listener. The
 * request runs on a pooled background task, and every result is posted through the caller's
 * Handler. The request values are signed into an Authorization header, and the URL gains an "/en"
 * segment when the app language is not Chinese. The response is first parsed as CommonDao to check
 * its code and data. Only then is it parsed again as SystemMessageDao for display.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import base.MyApplication;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.XianluWarningInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class XianluWarningOnRequestListener implements XianluWarningInterface {
    /**
     * Rebuilt on each getAlarmRcords call and read afterwards by the background task that sends
     * the request.
     */
    private String alertUrl;
    private String url;
    /**
     * Cached pool from ThreadPoolHelp so the request is started off the caller's thread.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    /**
     * Handed to HeaderUtils together with the request values to build the Authorization header.
     */
    SharedPreferences sp = Utils.getSp2();
    //=======================请求数据============================================================
    @Override
    public void getAlarmRcords(final String houseID, int mLoadCount, String mWay, final Handler handler, final XianluWarningInterface.OnXianluWarningFinishedListener listener) {
        // Only used to compute the Authorization header; the same values travel in the URL path.
        Map<String,String> map = new HashMap<>();
        //传参，控制加载的数据量
        String Page = ""+mLoadCount;
        String way = mWay;
        //传参
        map.put("Page",Page);
        map.put("Way",way);
        // Computed before the task starts and held final so the anonymous callbacks can capture
        // it.
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        //中英文控制
        if(LanguageUtils.isZh(MyApplication.getContext())){
            // For example, count 20 and way "up" give a path ending in /20/up/alarm, and the
            // English branch adds /en after it.
            alertUrl ="http://api.vendor.example/api/v2/messages/"+mLoadCount+"/"+mWay+"/"+"alarm";
        }else{
            alertUrl ="http://api.vendor.example/api/v2/messages/"+mLoadCount+"/"+mWay+"/"+"alarm"+"/en";
        }
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url(alertUrl).addHeader("Authorization",mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onLoadFailed(e.getMessage(),e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i("wwwwwwwwwwwwwwwww",response);
                        final CommonDao commonDao;
                        try {
                            // Gson yields null for an empty body, so the null check turns that
                            // case into a parse error and it reaches onLoadFailed like malformed
                            // JSON does.
                            commonDao = gson.fromJson(response,CommonDao.class);
                            if(commonDao==null){
                                throw new JsonParseException("Empty response");
                            }
                        } catch (final JsonParseException e) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onLoadFailed(e.getMessage(),e);
                                }
                            });
                            // Stops here so no further listener call follows a failure.
                            return;
                        }
                        // A missing data field is reported as no data, not as a failure.
                        if(commonDao.getData()==null){
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onNoData();
                                }
                            });
                            return;
                        }
                        // Success needs code 1 and data whose text is not "false"; for example,
                        // code 1 with data false goes to onNoData.
                        if(commonDao.getCode()==1&&(!"false".equals(commonDao.getData().toString()))){
                            commonDao.getData().toString();
                            // The same response text is parsed a second time into the typed
                            // message model.
                            final SystemMessageDao systemMessageDao = gson.fromJson(response,SystemMessageDao.class);
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    // A message containing "No" is taken to mean there are no
                                    // further pages. Either way onDataShow runs after the
                                    // completion callback.
                                    if(commonDao.getMessage().contains("No")){
                                        listener.onLoadComplete();
                                    }else{
                                        listener.onNoLoadComplete();
                                    }
                                            //解析数据显示
                                            listener.onDataShow(systemMessageDao);
                                }
                            });

                        }else{
                            // Reached when the code is not 1 or the data reads "false".
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onNoData();
                                }
                            });
                        }
                    }
                });
            }
        });
    }


}
