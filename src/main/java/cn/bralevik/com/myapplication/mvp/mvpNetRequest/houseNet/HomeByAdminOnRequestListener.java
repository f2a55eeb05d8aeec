/*
 * Loads the houses returned by the admin endpoint and moves devices into a house. Both methods
 * follow the same pattern as the other house requests: build a signed Authorization header, run
 * the OkHttpUtils call on an executor, gate on CommonDao code and data, and post the outcome to a
 * Handler. getAdminHouseList parses a successful body twice: first as CommonDao for the check,
 * then as HouseListDao for the list. transferDevice calls DialogUtil.dismissDialog on its three
 * failure paths but not on success.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.dao.TransferAdminHouseDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.HomeByAdminInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class HomeByAdminOnRequestListener implements HomeByAdminInterface {


    /**
     * Executor used by getAdminHouseList; transferDevice builds its own instead.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    Gson gson = new Gson();
    SharedPreferences sp = Utils.getSp2();


    /**
     * Signs with the preferences alone, with no field map, because the request sends no
     * parameters.
     */
    @Override
    public void getAdminHouseList(final Handler handler, final onHomeByAdminFinishedListener listener) {

        String mAuthorization = HeaderUtils.getAuthorization(sp);

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.homecloud.example/api/v2/houses/admin")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On error the failure call comes before the finished
                                        // call; both run in the same posted Runnable.
                                        listener.onGetAdminHouseListFailed(e.getMessage(), e);
                                        listener.onGetHouseListBySelfFinished();
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("rrrrrrrrrrrrr", response);
                                // This call is made directly in the callback, not through the
                                // handler. It therefore runs on the callback's thread and before
                                // any posted success or failure call, which is the reverse of the
                                // order on the error path.
                                listener.onGetHouseListBySelfFinished();
                                // Final so the posted failure Runnables can read getMessage from
                                // it.
                                final CommonDao commonDao = gson.fromJson(response, CommonDao.class);

                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Unlike the house methods, the admin list failures
                                            // pass the server's message on.
                                            listener.onGetAdminHouseListFailed(commonDao.getMessage());
                                        }
                                    });


                                } else {
                                    // Data must be non-false; an empty list still passes and
                                    // reaches the success call.
                                    if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                        // Re-parses the whole body into the typed list DAO, only
                                        // once the gate has passed.
                                        final HouseListDao dao = gson.fromJson(response, HouseListDao.class);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Cast to ArrayList to match the listener's
                                                // parameter type.
                                                ArrayList<HouseListDao.DataBean> data = (ArrayList<HouseListDao.DataBean>) dao.getData();
                                                listener.onGetAdminHouseListSuccess(data);
                                            }
                                        });

                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onGetAdminHouseListFailed(commonDao.getMessage());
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
     * Moves devices into a house with a JSON PUT. HouseID and DeviceIDs are both signed and sent,
     * and deviceIDs is passed through as one string. Success requires code 1 and data exactly
     * "true".
     */
    @Override
    public void transferDevice(String houseID, String deviceIDs, final Handler handler, final onHomeByAdminFinishedListener listener) {


        // A local Gson that hides the field; the body below is serialized with it.
        final Gson gson = new Gson();


        Map<String, String> map = new HashMap<>();
        map.put("HouseID", houseID);
        map.put("DeviceIDs", deviceIDs);
        // Final because the Runnable reads it; the signed values are the same two that go into the
        // body.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        final TransferAdminHouseDao transferAdminHouseDao = new TransferAdminHouseDao();

        transferAdminHouseDao.setDeviceIDs(deviceIDs);
        transferAdminHouseDao.setHouseID(houseID);

        gson.toJson(transferAdminHouseDao);


        // Builds a new cached executor for this call instead of using fixedThreadPool.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put().url("https://api.homecloud.example/api/v2/devices/transfer/house")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(transferAdminHouseDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog is dismissed before the listener is told of
                                        // the failure, so the listener's code runs with the dialog
                                        // already gone.
                                        DialogUtil.dismissDialog();
                                        listener.onDeviceMoveBySelfFailed(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Final so the posted Runnables can report the server message.
                                final CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);

                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            listener.onDeviceMoveBySelfFailed(commonDao.getMessage());

                                        }
                                    });

                                } else {
                                    // Only the exact text "true" with code 1 counts as moved; no
                                    // dialog is dismissed on this branch.
                                    if (commonDao.getCode() == 1 && commonDao.getData().toString().equals("true")) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onDeviceMoveBySelfSuccess();
                                            }
                                        });


                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.dismissDialog();
                                                // Covers both a non-1 code and data other than
                                                // "true", with the server's message.
                                                listener.onDeviceMoveBySelfFailed(commonDao.getMessage());
                                            }
                                        });
                                    }
                                }

                            }
                        });
            }
        });
    }
}
