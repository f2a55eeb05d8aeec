/*
 * Looks up lines by name within a house. It makes one GET whose URL and Authorization header are
 * both built from the house ID and line name, and starts it from a task on the instance's thread
 * pool. The response envelope is parsed as CommonDao, and only when it signals success is it
 * parsed again as SearchLineInfoDao. Results and failures are posted through the caller's Handler
 * to the listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet;

import android.content.SharedPreferences;
import android.os.Handler;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SearchLineInfoDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.linei.SearchLineInterface;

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
 * 线路搜索的网络请求
 */
public class SearchLineOnRequestListener implements SearchLineInterface  {

    /**
     * Per-instance pool from ThreadPoolHelp's cached builder; each getSearchLineList call queues
     * one task on it.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    /**
     * Loaded in the constructor and used only for the Authorization header.
     */
    SharedPreferences sp ;
    public SearchLineOnRequestListener() {
        sp = Utils.getSp2();

    }

    /**
     * 获取搜索到的路线信息
     *
     * @param lineName
     * @param houseID
     * @param handler
     * @param listener
     */
    @Override
    public void getSearchLineList(final String lineName, final String houseID, final Handler handler, final onSearchLineFinishedListener listener) {
        // HouseID and LineName are the same two values that form the path segments of the lookup
        // URL.
        Map<String,String> map=new HashMap<>();
        map.put("HouseID",houseID);
        map.put("LineName",lineName);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // GET lines/{houseID}/{lineName}/lookup, with lineName concatenated unchanged into
                // the path.
                OkHttpUtils
                        .get()
                        .url("http://api.vendor.example/api/v2/lines/"+houseID+"/"+lineName+"/lookup")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                // Transport failures use the two-argument
                                // onGetSearchLineListFailed with message and exception;
                                // response-level failures below use the one-argument form with the
                                // server message.
                                e.printStackTrace();
                                //返回错误消息
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onGetSearchLineListFailed(e.getMessage(), e);
                                    }
                                });
                                }

                            @Override
                            public void onResponse(String response, int id) {
                                final CommonDao commonDao = gson.fromJson(response, CommonDao.class);

                                // Checked first because the success test below calls
                                // getData().toString(), which needs a non-null value.
                                if(commonDao.getData()==null){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetSearchLineListFailed(commonDao.getMessage());
                                        }
                                    });
                                    return;
                                }

                                // Success is code 1 with data whose string form is not "false";
                                // for example, code 1 with data false reports the server message
                                // as a failure, while code 1 with a list goes on to
                                // SearchLineInfoDao.
                                if (commonDao.getCode()==1&&!"false".equals(commonDao.getData().toString())) {
                                    //解析数据
                                    final SearchLineInfoDao searchLineResultObject  = gson.fromJson(response,SearchLineInfoDao.class);
                                    //将返回数据通知处理
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // lineName is passed back to the listener alongside
                                            // the parsed results.
                                            listener.onGetSearchLineListSuccess(searchLineResultObject.getData(),lineName);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetSearchLineListFailed(commonDao.getMessage());
                                        }
                                    });
                                }
                            }
                        });
            }
        });

    }
}
