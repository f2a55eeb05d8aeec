/*
 * Sends account, house-list and transfer requests to the home-control REST API and reports each
 * outcome to a listener through the caller's Handler. Every method follows one pattern: build any
 * Authorization value and request body on the calling thread, hand the HTTP call to the executor
 * field, then post one listener callback to the Handler for each response or error. Replies are
 * first read as a CommonDao envelope whose code, message and data choose the callback; the house
 * list is then parsed a second time into its own type. The gson, executor and sp fields are shared
 * by all four methods, and no method has to be called before another.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.EnsureUserDao;
import cn.bralevik.com.myapplication.dao.HouseListDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.DeviceMoveInterface;
import cn.bralevik.com.myapplication.object.DeviceMoveRequestDao;
import cn.bralevik.com.myapplication.object.HouseMoveRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * Holds no per-request state, so concurrent calls on one instance share only the Gson instance,
 * the executor and the preferences used for signing.
 */
public class DeviceMoveOnRequestListener implements DeviceMoveInterface{

    private Gson gson = new Gson();
    /**
     * Executor that runs every HTTP call of this instance, built from ThreadPoolHelp's cached
     * builder; each request is submitted as its own task.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    /**
     * Preferences handed to HeaderUtils.getAuthorization for signing; the object is obtained once,
     * when the instance is created.
     */
    private SharedPreferences sp = Utils.getSp2();
    /**
     * Checks whether a phone number has an account by fetching its name resource, and is the only
     * request here sent without an Authorization header. The reply is parsed on the Handler's
     * thread with a fresh Gson; only code 1 together with data equal to the string "true" counts
     * as registered, and any other parsed reply calls noRegistered. Transport errors go to
     * isRegisteredError with the exception message and the exception.
     */
    @Override
    public void onIsRegister(final String userPhone, final Handler handler, final OnDeviceMoveFinishedListener listener) {
        // Even this unsigned lookup runs inside an executor task, so the calling thread only
        // submits it and returns.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("http://api.homecontrol.example/api/v2/users/" + userPhone + "/name")
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                // Listener methods are only ever called from Runnables posted to
                                // the Handler, so they run on that Handler's Looper thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.isRegisteredError(e.getMessage(),e);
                                    }
                                });
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(final String response, int id) {
                                // Parsing happens inside the posted Runnable, so the JSON is read
                                // on the Handler's thread rather than in the HTTP callback.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        EnsureUserDao ensureUserDao = new Gson().fromJson(response, EnsureUserDao.class);
                                        if (ensureUserDao.getCode() == 1 && "true".equals(ensureUserDao.getData())){
                                            listener.isRegistered();
                                        } else {
                                            listener.noRegistered();
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Transfers a set of devices into a house. The IDs are joined into one comma-separated string
     * that goes both into the signed parameter map and into the JSON body, so the signature and
     * the body carry the same value; the three map keys mirror the three body fields.
     */
    @Override
    public void onDeviceMove(String userPhone, ArrayList<String> deviceIDs, String houseID, final Handler handler, final OnDeviceMoveFinishedListener listener) {
        // join the device IDs with commas
        StringBuffer stringBuffer = new StringBuffer();
        // A null or empty list leaves the buffer empty, so DeviceIDs is sent as an empty string
        // rather than left out.
        if (deviceIDs != null) {
            // Commas go only between items: ["d1","d2","d3"] appends "d1," and "d2," and then the
            // bare "d3", giving "d1,d2,d3"; a one-item list gives just "d1".
            for (int i = 0 ; i < deviceIDs.size() ; i ++) {
                if (deviceIDs.size() == 1) {
                    stringBuffer.append(deviceIDs.get(i));
                    break;
                }
                if (i == deviceIDs.size() - 1) {
                    stringBuffer.append(deviceIDs.get(i));
                    break;
                }
                stringBuffer.append(deviceIDs.get(i) + ",");
            }
        }
        Map<String,String> map = new HashMap<>();
        // Adding "" turns the buffer into its String content for the map.
        map.put("DeviceIDs",stringBuffer+"");
        map.put("HouseID", houseID);
        map.put("UserName", userPhone);
        // The Authorization value is computed here on the calling thread from these parameters and
        // sp, then captured by the task, so the signing runs before the request is queued.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        final DeviceMoveRequestDao deviceMoveRequestDao = new DeviceMoveRequestDao();
        deviceMoveRequestDao.setDeviceIDs("" + stringBuffer);
        deviceMoveRequestDao.setUserName(userPhone);
        deviceMoveRequestDao.setHouseID(houseID);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // PUT with the request object serialized as JSON, using AppContant.mediaType2 as
                // the body's media type.
                OkHttpUtils.put()
                        .url("http://api.homecontrol.example/api/v2/devices/transfers")
                        .addHeader("Authorization",mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,gson.toJson(deviceMoveRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                // Transport errors pass the message and exception; server-side
                                // rejections below use the no-argument onDeviceMoveFailed
                                // overload.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDeviceMoveFailed(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("sssssssssss", response);
                                // The envelope picks one of three outcomes: a null parse result or
                                // any unmatched reply fails, code 1 with the exact message
                                // "success" succeeds, and the message "DeviceState:Share" reports
                                // a shared device whatever the code is.
                                final CommonDao commonDao = gson.fromJson(response,CommonDao.class);
                                if (commonDao == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeviceMoveFailed();
                                        }
                                    });
                                    return;
                                }
                                // Prefixing "" makes a null message read as "null", so the
                                // comparison cannot throw; the match is case-sensitive, unlike the
                                // house-list check.
                                if (commonDao.getCode() == 1 && "success".equals("" +commonDao.getMessage()))
                                {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeviceMoveSuccess();
                                        }
                                    });
                                } else if ("DeviceState:Share".equals(commonDao.getMessage())) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeviceIsShared();
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeviceMoveFailed();
                                        }
                                    });
                                }
                            }
                        });

            }
        });
    }

    /**
     * Fetches the houses of a user, signed over UserName only. Success needs non-null data, code 1
     * and a message equal to "success" ignoring case, so "Success" also passes; the same response
     * text is then parsed again as HouseListDao to get typed entries, and a null list there is
     * also reported as failure.
     */
    @Override
    public void onGetHouseList(final String userPhone, final Handler handler, final OnDeviceMoveFinishedListener listener ) {
        final Map<String,String> map = new HashMap<>();
        map.put("UserName",userPhone);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("http://api.homecontrol.example/api/v2/houses/" + userPhone + "/list")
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
                                CommonDao commonDao = gson.fromJson(response,CommonDao.class);
                                // The data check comes before the code check, so a reply without
                                // data fails whatever its code and message are.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetHouseListFailed();
                                        }
                                    });
                                    return;
                                }
                                if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage().toLowerCase())) {
                                    // Second parse of the same JSON; the CommonDao pass above only
                                    // inspects the envelope.
                                    final HouseListDao houseListDao = gson.fromJson(response, HouseListDao.class);
                                    if (houseListDao.getData() == null) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onGetHouseListFailed();
                                            }
                                        });
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The cast needs the parsed data to be an ArrayList
                                                // at runtime; any other List type throws
                                                // ClassCastException here.
                                                listener.onGetHouseListSuccess((ArrayList<HouseListDao.DataBean>)houseListDao.getData());
                                            }
                                        });
                                    }
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetHouseListFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Transfers a whole house to a user; the signed map and the JSON body both hold HouseID and
     * UserName. A reply without data fails before the code is looked at, and otherwise only code 1
     * with the exact, case-sensitive message "success" calls onHouseMoveSuccess.
     */
    @Override
    public void onHouseMove(String userPhone, String houseID, final Handler handler, final OnDeviceMoveFinishedListener listener) {
        Map<String,String> map = new HashMap<>();
        map.put("HouseID", houseID);
        map.put("UserName", userPhone);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        final HouseMoveRequestDao houseMoveRequestDao = new HouseMoveRequestDao();
        houseMoveRequestDao.setHouseID(houseID);
        houseMoveRequestDao.setUserName(userPhone);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Same PUT pattern as the device transfer, sent to the houses transfer path.
                OkHttpUtils.put()
                        .url("http://api.homecontrol.example/api/v2/houses/transfer")
                        .addHeader("Authorization",mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,gson.toJson(houseMoveRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onHouseMoveFailed(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                final CommonDao commonDao = gson.fromJson(response,CommonDao.class);
                                // Because this check comes first, a reply with code 1 and
                                // "success" but no data still reports onHouseMoveFailed.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onHouseMoveFailed();
                                        }
                                    });
                                    return;
                                }
                                if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onHouseMoveSuccess();
                                        }
                                    });

                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onHouseMoveFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });

    }

}
