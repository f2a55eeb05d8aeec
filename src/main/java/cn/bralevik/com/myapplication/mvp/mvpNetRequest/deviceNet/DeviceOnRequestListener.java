/*
 * Loads the device list of a house and deletes single devices through the home-control API,
 * reporting results to a listener on the caller's Handler. Both methods sign their one request
 * parameter with HeaderUtils and the shared preferences on the calling thread, run the HTTP call
 * in an executor task, and decide the outcome from a CommonDao envelope. getDevice keeps the
 * parsed devices in the deviceDaos field, so successive loads on one instance reuse and refill the
 * same list object.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet;

import android.content.SharedPreferences;
import android.os.Handler;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.DeviceInterface;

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

public class DeviceOnRequestListener implements DeviceInterface {

    private Gson gson = new Gson();
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private SharedPreferences sp = Utils.getSp2();
    /**
     * Set by the first successful load and refilled in place after that; every onDeviceSuccess
     * call receives this same instance, so anyone holding an earlier reference sees later
     * contents. A later successful reply whose data is null leaves the previous contents unchanged
     * and still reports success with them.
     */
    ArrayList<DeviceSetDao.DataBean> deviceDaos;
    /**
     * Fetches the devices of one house, signed over HouseID. Success needs non-null data, code 1
     * and data whose string form is not "false"; a reply whose data is the boolean false, or one
     * with any other code, calls onDeviceDataFailed with no arguments.
     */
    @Override
    public void getDevice(final String houseID, final Handler handler, final OnDeviceFinishedListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("HouseID", houseID);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("http://api.homecontrol.example/api/v2/devices/" + houseID + "/list")
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDeviceDataFailed(e.getMessage(),e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(final String response, int id) {
                                final CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeviceDataFailed();
                                        }
                                    });
                                    return;
                                }
                                // Example: data false prints as "false" and fails; a device array
                                // passes, and the whole body is parsed again as DeviceSetDao to
                                // get typed entries.
                                if (commonDao.getCode() == 1 && !(commonDao.getData().toString()).equals("false")) {
                                    DeviceSetDao deviceSetDao = gson.fromJson(response, DeviceSetDao.class);
                                        // The first load adopts the parsed list, or a new empty
                                        // one when the data is null, so deviceDaos is never null
                                        // after this block.
                                        if (deviceDaos == null) {
                                            if(deviceSetDao.getData() == null) {
                                                deviceDaos = new ArrayList<>();
                                            } else {
                                                deviceDaos = (ArrayList<DeviceSetDao.DataBean>)deviceSetDao.getData();
                                            }
                                        } else {
                                            // Later loads clear and addAll instead of reassigning,
                                            // keeping the list object the listener already holds.
                                            if (deviceSetDao.getData() != null) {
                                                deviceDaos.clear();
                                                deviceDaos.addAll((ArrayList<DeviceSetDao.DataBean>)deviceSetDao.getData());
                                            }
                                        }
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onDeviceSuccess(deviceDaos);
                                            }
                                        });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeviceDataFailed();
                                        }
                                    });
                                }
                            }


                        });
            }
        });

    }

    /**
     * Deletes one device with a DELETE request signed over DeviceID. Only code 1 with data whose
     * string form is exactly "true" succeeds; null data, false or any other code calls
     * onDeleteFailed without arguments, while transport errors pass the message and the exception.
     */
    @Override
    public void deleteDevice(final String deviceID, final Handler handler, final OnDeviceFinishedListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("DeviceID",deviceID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.delete()
                        .url("http://api.homecontrol.example/api/v2/devices/" + deviceID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDeleteFailed(e.getMessage(),e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A new Gson is made here instead of using the field; both use the
                                // default configuration, so they parse the same way.
                                CommonDao commonDao = new Gson().fromJson(response,CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeleteFailed();
                                        }
                                    });
                                    return;
                                }
                                if (commonDao.getCode() == 1 && (commonDao.getData().toString().equals("true"))){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeleteSuccess();
                                        }
                                    });

                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeleteFailed();
                                        }
                                    });
                                }
                            }
                        });

            }
        });
    }

}
