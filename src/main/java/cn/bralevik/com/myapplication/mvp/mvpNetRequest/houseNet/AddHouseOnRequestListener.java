/*
 * Sends the requests that fetch one house, create a house and update a house, and reports each
 * outcome back through a Handler. Each method first puts the request fields in a key/value map and
 * passes it, with the SharedPreferences field, to HeaderUtils.getAuthorization to get the
 * Authorization header. It then hands the OkHttpUtils call to the thread pool. The response
 * callbacks parse the body as CommonDao and count it as success only when data is non-null, code
 * is 1 and the data text passes a check that differs by method. Every outcome is posted to the
 * handler, so the listener runs on that handler's thread.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.AddHouseInterface;
import cn.bralevik.com.myapplication.object.AddHomeRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class AddHouseOnRequestListener implements AddHouseInterface {


    /**
     * Each method submits its OkHttpUtils call to this executor instead of starting the call on
     * the thread that invoked the method.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    /**
     * Shared by all three methods to serialize request bodies; getHouseMessage also parses
     * responses with it, while the addHouse and editHouse callbacks parse with a new Gson instead.
     */
    Gson gson = new Gson();
    /**
     * Passed to HeaderUtils whenever an Authorization header is built.
     */
    SharedPreferences sp = Utils.getSp2();


    private DecimalFormat df = new DecimalFormat("0.00");

    /**
     * On success no listener method is called: the raw response string goes to the handler as a
     * Message with what 201, so the handler's handleMessage has to recognize that code and parse
     * the body itself; failures go to getHouseMessageFailed.
     */
    @Override
    public void getHouseMessage(final String houseID, final Handler handler, final onAddHouseFinishedListener listener) {

        // Only HouseID is signed, because the request carries nothing but the ID in its URL path.
        Map<String, String> map = new HashMap<>();
        map.put("HouseID", houseID);
        // The header is computed on the calling thread before submission, so the preferences are
        // read when the method is called, not when the request runs.
        String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.homecloud.example/api/v2/houses/" + houseID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                // The stack trace is printed on the callback thread; the listener
                                // gets both the message and the exception, posted to the handler.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.getHouseMessageFailed(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(final String response, int id) {
                                // The body is parsed here only to gate on code and data; on
                                // success the untouched response string is what reaches the
                                // handler.
                                CommonDao dao = gson.fromJson(response, CommonDao.class);
                                // A body whose data is missing or explicitly null is reported
                                // through the no-argument failure overload.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getHouseMessageFailed();
                                        }
                                    });

                                } else {
                                    // Data is compared by its toString text. With code 1 and data
                                    // false the request fails, while data true or an object both
                                    // pass. editHouse is stricter and accepts only the text
                                    // "true".
                                    if (dao.getCode() == 1 && !dao.getData().toString().equals("false")) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Message.obtain takes a pooled Message. Sending it
                                                // from inside a posted Runnable queues the 201
                                                // message behind this Runnable, so it is handled one
                                                // loop turn later.
                                                Message message = Message.obtain();
                                                message.what = 201;
                                                message.obj = response;
                                                handler.sendMessage(message);
                                            }
                                        });

                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.getHouseMessageFailed();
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
     * Creates a house with a JSON POST. The signed map and the body carry the same nine fields, so
     * the signature covers what is sent. City is signed as the raw string but sent as the int from
     * Integer.parseInt. For example, code "110" is signed as "110" and sent as 110. If code is not
     * a decimal integer, NumberFormatException is thrown on the calling thread and nothing is
     * submitted.
     */
    @Override
    public void addHouse(String houseName, String address, String price, String detailAdress, String code, String imageUrl, String image, final Handler handler, String longitude, String latitude, final onAddHouseFinishedListener listener) {


        Map<String, String> map = new HashMap<>();
        // The signed Address has its spaces stripped, and the body below strips them the same
        // way, so the signed and sent addresses match.
        map.put("Address", address.replaceAll(" ", ""));
        map.put("City", code);
        map.put("DetailedAddress", detailAdress);
        map.put("Image1", image);
        map.put("Name", houseName);
        map.put("Price", price);
        map.put("Thumbnail", imageUrl);
        map.put("Longitude", longitude);
        map.put("Latitude", latitude);

        // The header is built before the body object exists; it depends only on the map and the
        // preferences.
        String mAuthorization = HeaderUtils.getAuthorization(map, sp);


        // Final so the pooled Runnable can serialize it when it runs.
        final AddHomeRequestDao requestDao = new AddHomeRequestDao();
        requestDao.setAddress(address.replaceAll(" ", ""));
        requestDao.setCity(Integer.parseInt(code));
        requestDao.setDetailedAddress(detailAdress);
        requestDao.setImage1(image);
        requestDao.setName(houseName);
        requestDao.setPrice(price);
        requestDao.setThumbnail(imageUrl);
        requestDao.setLongitude(longitude);
        requestDao.setLatitude(latitude);


        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                // postString sends the JSON text of requestDao with an explicit UTF-8 JSON media
                // type. editHouse instead uses AppContant.mediaType2 through requestBody.
                OkHttpUtils
                        .postString()
                        .url("https://api.homecloud.example/api/v2/houses")
                        .addHeader("Authorization", mAuthorization)
                        .content(gson.toJson(requestDao))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                // Printed on the callback thread, before the failure is posted to
                                // the handler.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Log.i is given e.getMessage(). When an exception has no
                                        // message, the text "null" is logged instead.
                                        Log.i("qwertyu", String.valueOf(e.getMessage()));
                                        listener.addHouseFailed(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Parsed with a new Gson instance instead of the shared field.
                                CommonDao dao = new Gson().fromJson(response, CommonDao.class);

                                // Missing or null data goes to the no-argument addHouseFailed; the
                                // server message is not passed on.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.addHouseFailed();
                                        }
                                    });


                                } else {
                                    // This is the same code/data check as getHouseMessage. On
                                    // success addHouseSuccess takes no arguments, so the created
                                    // house is not handed back.
                                    if (dao.getCode() == 1 && !dao.getData().toString().equals("false")) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.addHouseSuccess();
                                            }
                                        });
                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.addHouseFailed();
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
     * Updates an existing house with a PUT to the house's path. HouseID is signed together with
     * the nine fields addHouse signs, but the JSON body carries only those nine. The ID travels in
     * the URL, so the signed ID and the path ID must be the same value. The Integer.parseInt
     * precondition on code from addHouse applies here too.
     */
    @Override
    public void editHouse(final String houseID, String houseName, String address, String price, String detailAdress, String code, String imageUrl, String image, final Handler handler, String longitude, String latitude, final onAddHouseFinishedListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("HouseID", houseID);
        map.put("Address", address.replaceAll(" ", ""));
        map.put("City", code);
        map.put("DetailedAddress", detailAdress);
        map.put("Image1", image);
        map.put("Name", houseName);
        map.put("Price", price);
        map.put("Thumbnail", imageUrl);
        map.put("Longitude", longitude);
        map.put("Latitude", latitude);

        // The signature covers ten keys, while the body built below serializes nine.
        String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        final AddHomeRequestDao requestDao = new AddHomeRequestDao();
        requestDao.setAddress(address.replaceAll(" ", ""));
        requestDao.setCity(Integer.parseInt(code));
        requestDao.setDetailedAddress(detailAdress);
        requestDao.setImage1(image);
        requestDao.setName(houseName);
        requestDao.setPrice(price);
        requestDao.setThumbnail(imageUrl);
        requestDao.setLongitude(longitude);
        requestDao.setLatitude(latitude);
        // Logs the exact JSON that will be sent, computed here on the calling thread.
        Log.i("参数gggggggggg", gson.toJson(requestDao));
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The body is built from a RequestBody using AppContant.mediaType2 rather than
                // postString's media type.
                OkHttpUtils.put().url("https://api.homecloud.example/api/v2/houses/" + houseID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(requestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.editHouseFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Logs the raw body before it is parsed.
                                Log.i("gggggggggg", response);

                                CommonDao dao = new Gson().fromJson(response, CommonDao.class);
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.editHouseFailed();
                                        }
                                    });
                                } else {
                                    // Stricter than the other success checks in this document:
                                    // data must render exactly as "true". An object or any other
                                    // non-false value still counts as failure here.
                                    if (dao.getCode() == 1 && "true".equals(dao.getData().toString())) {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.editHouseSuccess();
                                            }
                                        });

                                    } else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.editHouseFailed();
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
