/*
 * Asks the server to upgrade a controller and compares a device's current version with the newest
 * version the server reports, through the home-control API. Each method signs its single ID
 * parameter, builds a new executor from ThreadPoolHelp's cached builder for that one call, and
 * posts the listener result to the caller's Handler. requestVersion also sends a Message with what
 * set to 104 to the same Handler after a success callback, so the Handler's owner gets both the
 * listener call and the message, in that order.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.UpdateDeviceInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * Keeps no device state; only the Gson instance and the signing preferences are shared between
 * calls.
 */
public class UpdateDeviceOnRequestListener implements UpdateDeviceInterface {

    private Gson gson = new Gson();
    private SharedPreferences sp = Utils.getSp2();
    /**
     * Requests a controller upgrade with a GET on its upgrade path, signed over ControllerID. Only
     * code 1 with data whose string form is "true" calls onRequestUpdateSuccess; null data, any
     * other data or any other code calls onRequestUpdateFailed with no arguments, and transport
     * errors pass the message and the exception.
     */
    @Override
    public void requestUpdate(final String controllerID, final Handler handler, final onUpdateDeviceFinishedListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("ControllerID",controllerID);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        // No executor is kept in a field here; a new one is obtained on every call and given just
        // this task.
        ThreadPoolHelp.Builder.cached().builder()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpUtils.get()
                                .url("http://api.homecontrol.example/api/v2/controllers" + "/" + controllerID + "/upgrade")
                                .addHeader("Authorization",mAuthorization)
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, final Exception e, int id) {
                                        e.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onRequestUpdateFailed(e.getMessage(),e);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        final CommonDao commonDao = gson.fromJson(response,CommonDao.class);
                                        // The data check runs before the code check, so a reply
                                        // without data fails whatever its code is.
                                        if (commonDao.getData() == null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onRequestUpdateFailed();
                                                }
                                            });
                                            return;
                                        }
                                        if (commonDao.getCode() == 1 &&  "true".equals(commonDao.getData().toString())) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onRequestUpdateSuccess();
                                                }
                                            });

                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onRequestUpdateFailed();
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });

    }

    /**
     * Fetches one device, signed over DeviceID, and compares its current version with the newest
     * version in the reply. Reaching onRequestVersionSuccess needs non-null data, code 1, data
     * whose string form is not "false", and equal version strings; every other reply calls
     * onRequestVersionFailed with no arguments.
     */
    @Override
    public void requestVersion(final String deviceID, final Handler handler, final onUpdateDeviceFinishedListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("DeviceID",deviceID);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        ThreadPoolHelp.Builder.cached().builder()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpUtils.get()
                                .url("http://api.homecontrol.example/api/v2/devices" + "/" + deviceID)
                                .addHeader("Authorization",mAuthorization)
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, final Exception e, int id) {
                                        e.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onRequestVersionFailed(e.getMessage(),e);
                                            }
                                        });

                                    }

                                    @Override
                                    public void onResponse(String response, final int id) {
                                        final CommonDao commenDao = gson.fromJson(response,CommonDao.class);
                                        if (commenDao.getData() == null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onRequestVersionFailed();
                                                }
                                            });
                                            return;
                                        }
                                        // A passing envelope is parsed again as ControlDao to read
                                        // the version pair from its data.
                                        if (commenDao.getCode() == 1 && !(commenDao.getData().toString()).equals("false")) {
                                            final ControlDao controlDao = gson.fromJson(response, ControlDao.class);
                                            // String equality decides the branch: "2.0" against
                                            // "2.0" reports success with both values, while "2.0"
                                            // against "2.1" goes to onRequestVersionFailed, the
                                            // same no-argument callback used for server
                                            // rejections.
                                            if (controlDao.getData().getVersion().equals(controlDao.getData().getNewVersion())) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        listener.onRequestVersionSuccess(controlDao.getData().getVersion(), controlDao.getData().getNewVersion());
                                                        // The message is sent from inside the posted
                                                        // Runnable, so it is queued only after the listener
                                                        // call has returned; Message.obtain takes an
                                                        // instance from Android's message pool.
                                                        Message message  = Message.obtain();
                                                        message.what = 104;
                                                        handler.sendMessage(message);
                                                    }
                                                });

                                            } else {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        listener.onRequestVersionFailed();
                                                    }
                                                });

                                            }
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onRequestVersionFailed();
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });

    }
}
