/*
 * Sends two device-registration requests to the server: verifyCode turns a serial number into a
 * controller ID, and addDevice registers that controller under a house with its address and
 * coordinates. Each method builds a parameter map, derives the Authorization header from it and
 * the shared preferences, then starts the HTTP call on the shared thread pool. Responses are
 * parsed with the shared Gson instance into response DAOs, and each outcome is posted through the
 * caller's Handler to a listener callback. addDevice expects a controller ID such as the one
 * verifySuccess delivers.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.DeviceExistDao;
import cn.bralevik.com.myapplication.dao.EnsureSnDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.AddDeviceInterface;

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

public class AddDeviceOnRequestListener implements AddDeviceInterface{
    /**
     * One Gson instance serves every parse in both methods; each branch re-reads the raw body into
     * the DAO type it needs.
     */
    private  Gson gson = new Gson();
    /**
     * Built as a cached pool; each request only hops onto it to start the HTTP call, and results
     * come back through the Handler.
     */
    private  ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    /**
     * These preferences feed both the Authorization header and the stored UserName compared in the
     * exists branch of addDevice.
     */
    private SharedPreferences sp = Utils.getSp2();
    @Override
    public void verifyCode(final String sn, final Handler handler, final OnAddDeviceFinishedListener listener) {
        // The header is derived from this map, so it holds the values the request carries; here
        // only the serial number, which also goes into the URL path.
        final Map<String, String> map = new HashMap<>();
        map.put("SN", sn);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // GET to the verify endpoint with the serial number as a path segment; the header
                // computed on the caller's thread is reused inside the task.
                String url = "https://api.smartdevice.example/api/v2/controllers/" + sn + "/verify";
                OkHttpUtils.get().url(url).addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int i) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.verifyError(e.getMessage(),e);
                            }
                        });
                    }

                    @Override
                    public void onResponse(final String s, int i) {
                        // The body is first read as the generic CommonDao to check code; only code
                        // 1 leads to the second, typed parse.
                        final CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                        if (commonDao.getCode() == 1) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The same raw body is parsed again as EnsureSnDao to reach
                                    // the controller ID, this time on the Handler's thread.
                                    final EnsureSnDao dao = gson.fromJson(s, EnsureSnDao.class);
                                    // A controller ID counts as present only when it is non-null
                                    // and its string form is non-empty; otherwise the server
                                    // message goes to verifyFailed even though code was 1.
                                    if (dao.getData().getControllerID() != null && !TextUtils.isEmpty("" + dao.getData().getControllerID())) {
                                        // The ID is read as an Object and cast, so verifySuccess
                                        // receives it as a String.
                                        final String controllerID = (String) dao.getData().getControllerID();
                                        listener.verifySuccess(controllerID);
                                    }else
                                    {
                                        listener.verifyFailed(commonDao.getMessage());
                                    }
                                }
                            });
                        } else {
                                // Any code other than 1 reports the server message through
                                // verifyFailed.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.verifyFailed(commonDao.getMessage());
                                    }
                                });
                        }
                    }
                });
            }
        });
    }

    @Override
    public void addDevice(final String controllerID, final String houseID, final String name, final String activityName, final String code, final String houseAddress, final String detailAddress, final String longitude, final String latitude, final Handler handler, final OnAddDeviceFinishedListener listener) {
        // Read on the caller's thread before the request starts; a missing entry yields the empty
        // string, which the exists branch compares with the owner name.
        final String username = sp.getString("UserName", "");
        // Without a controller ID nothing is sent and verifyFailed() is called directly on the
        // caller's thread, not through the Handler.
        if (controllerID != null && !TextUtils.isEmpty(controllerID)) {

            // Keys and values here must match the addParams list below, because the header is
            // computed from this map while the body is built separately; changing only one side
            // makes them differ.
            Map<String, String> map = new HashMap<>();
            map.put("ControllerID", controllerID);
            map.put("HouseID", houseID);
            map.put("Name", name);
            map.put("City", code);
            //处理下数据中有" "空格的
            map.put("Address", houseAddress.replaceAll(" ", ""));
            map.put("DetailedAddress", detailAddress);
            // Empty coordinates become "0": longitude "" is sent as "0", while "113.2" passes
            // unchanged. houseAddress, longitude and latitude must be non-null because replaceAll
            // and isEmpty are called on them; the address loses every space, so "12 Main St"
            // becomes "12MainSt".
            map.put("Longitude", longitude.isEmpty() ? "0" : longitude);
            map.put("Latitude", latitude.isEmpty() ? "0" : latitude);
            final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    // POST to the devices endpoint with the same eight values as form parameters,
                    // normalized the same way as in the map.
                    OkHttpUtils.post()
                            .url("https://api.smartdevice.example/api/v2/devices")
                            .addHeader("Authorization", mAuthorization)
                            .addParams("ControllerID", controllerID)
                            .addParams("HouseID", houseID)
                            .addParams("Name", name)
                            .addParams("City", code)
                            .addParams("Address", houseAddress.replaceAll(" ", ""))
                            .addParams("DetailedAddress", detailAddress)
                            .addParams("Longitude", longitude.isEmpty() ? "0" : longitude)
                            .addParams("Latitude", latitude.isEmpty() ? "0" : latitude)
                            .build()
                            .execute(new MyStringCallback() {

                                @Override
                                public void onError(Call call, final Exception e, int i) {
                                    // Transport failures print the stack trace and post
                                    // addDeviceError with the message and the exception.
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.addDeviceError(e.getMessage(),e);
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    // The response is classified in order: missing data, success,
                                    // an already-registered controller, the device-limit message,
                                    // then anything else.
                                    final CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                    // A null data field skips every other check and is reported as
                                    // addDeviceTimeOut.
                                    if(commonDao.getData() != null) {

                                        // Success needs both code 1 and data whose string form is
                                        // exactly "true"; code 1 with data false falls through to
                                        // the message checks.
                                        if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // activityName picks an extra callback:
                                                    // "DeviceActivity" gets deviceResult, "HomeFragment"
                                                    // gets homeResult, any other name gets neither;
                                                    // addDeiceSuccess follows in every case.
                                                    if ("DeviceActivity".equals(activityName)) {
                                                        listener.deviceResult();
                                                    } else if ("HomeFragment".equals(activityName)) {
                                                        listener.homeResult();
                                                    }
                                                    listener.addDeiceSuccess();
                                                }
                                            });
                                        } else if(commonDao.getMessage().contains("exists")){
                                            // Reached when the message contains "exists" anywhere;
                                            // the body is reparsed as DeviceExistDao to learn
                                            // which user holds the controller.
                                            final DeviceExistDao existDao = gson.fromJson(s, DeviceExistDao.class);
                                            if (existDao.getUserName() != null) {
                                                // Comparing against the stored UserName splits the
                                                // case. Equal names mean the current user already
                                                // added it (ownAdded); otherwise otherAdded receives
                                                // the other user's name as a string.
                                                if (username.equals(existDao.getUserName().toString())) {
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            listener.ownAdded();
                                                        }
                                                    });
                                                } else {
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            listener.otherAdded(""+existDao.getUserName());
                                                        }
                                                    });
                                                }
                                            } else {
                                                // With no owner name in the response, the exists
                                                // case is reported as a plain addDeviceError with
                                                // the server message.
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        listener.addDeviceError(commonDao.getMessage());
                                                    }
                                                });
                                            }
                                        }else if("quantity of equipment>=200".equals(commonDao.getMessage()))
                                        {

                                            // Only the exact message "quantity of equipment>=200"
                                            // lands here and is passed on as an error; any other
                                            // wording falls to the final branch.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.addDeviceError(commonDao.getMessage());
                                                }
                                            });

                                        }
                                        else {
                                            // Every other non-success response, whatever its code
                                            // or message, is reported as addDeviceTimeOut.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.addDeviceTimeOut();
                                                }
                                            });
                                        }
                                    }else
                                    {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.addDeviceTimeOut();
                                            }
                                        });
                                    }

                                }


                            });

                }
            });
        }else
        {
            listener.verifyFailed();
        }


    }

}
