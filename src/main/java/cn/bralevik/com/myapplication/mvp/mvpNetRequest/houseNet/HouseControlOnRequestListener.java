/*
 * Lists the user's houses and deletes a house by ID. Both methods build the Authorization header
 * from the SharedPreferences field on the calling thread, run the OkHttpUtils call on the cached
 * executor, and post every result to the given Handler. Success requires code 1 plus a data check:
 * any non-false value for the list, and exactly "true" for a delete.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.HouseControlInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class HouseControlOnRequestListener implements HouseControlInterface {


    /**
     * Executor shared by both methods.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    /**
     * Used for parsing in getHouseList; the deleteHouse callback creates its own.
     */
    Gson gson = new Gson();
    SharedPreferences sp = Utils.getSp2();

    /**
     * Signs with the preferences only, since the request sends no fields.
     */
    @Override
    public void getHouseList(final Handler handler, final onHouseControlFinishedListener listener) {


        String mAuthorization = HeaderUtils.getAuthorization(sp);

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.homecloud.example/api/v2/houses")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {

                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onGetHouseListFailed(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Logs the raw body before any parsing.
                                Log.i("rrrrrrrrrrrrr", response);
                                // The first parse only gates on code and data; the list comes from
                                // a second parse below.
                                CommonDao dao1 = gson.fromJson(response, CommonDao.class);


                                // Missing or null data leads to the no-argument failure overload
                                // without any server message.
                                if (dao1.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetHouseListFailed();
                                        }
                                    });


                                } else {
                                    // An empty list is not "false", so it passes and reaches
                                    // onGetHouseListSuccess.
                                    if (dao1.getCode() == 1 && !dao1.getData().toString().equals("false")) {
                                        // Parsed off the handler thread; only the typed result is
                                        // captured for the posted Runnable.
                                        final HouseListDao dao = gson.fromJson(response, HouseListDao.class);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Cast to ArrayList to match the listener's
                                                // parameter type.
                                                ArrayList<HouseListDao.DataBean> data = (ArrayList<HouseListDao.DataBean>) dao.getData();
                                                listener.onGetHouseListSuccess(data);
                                            }
                                        });

                                    } else {

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                listener.onGetHouseListFailed();


                                            }
                                        });

                                    }
                                }


                            }
                        });
            }
        });
    }

    /**
     * position is never sent; it is handed back unchanged to onDeleteHouseSuccess, so the listener
     * learns which entry the deleted ID belonged to.
     */
    @Override
    public void deleteHouse(final String houseID, final int position, final Handler handler, final onHouseControlFinishedListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("HouseID", houseID);
        // Only HouseID is signed, the same value that ends the DELETE path.
        String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.delete().url("https://api.homecloud.example/api/v2/houses/" + houseID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDeleteHouseFailed(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Final because the check below runs inside the posted Runnable.
                                final CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);


                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeleteHouseFailed();
                                        }
                                    });


                                } else {
                                    // Unlike the other methods, the code/data check is done inside
                                    // the Runnable on the handler thread rather than in the
                                    // callback.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Exactly "true" with code 1 is required; data such as
                                            // false or an object falls to onDeleteHouseFailed.
                                            if (commonDao.getCode() == 1 && commonDao.getData().toString().equals("true")) {
                                                listener.onDeleteHouseSuccess(position);
                                            } else {

                                                listener.onDeleteHouseFailed();

                                            }
                                        }
                                    });


                                }

                            }
                        });
            }
        });
    }
}
