/*
 * Loads the catalogue of line icons and renames a device line with a new icon, both over HTTP on a
 * cached thread pool. Each method builds its Authorization header from the stored preferences
 * before queuing the request. It then parses the reply first as CommonDao to choose between three
 * outcomes (no data, success, server error), and posts every listener call through the caller's
 * Handler. getLineImages picks a Chinese or English endpoint from the app's language, and
 * editLineImage sends a PUT whose body holds the name and icon while the device and line IDs go in
 * the path.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet;

import android.content.SharedPreferences;
import android.os.Handler;

import base.AppContant;
import base.MyApplication;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.LineImageDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.linei.LineImageInterface;
import cn.bralevik.com.myapplication.object.UpdateLineIconNameDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class EditLineImageOnrequestListener implements LineImageInterface {
    /**
     * Runs the getLineImages requests; editLineImage builds its own pool from the same builder.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    SharedPreferences sp = Utils.getSp2();
    /**
     * Set on each getLineImages call and read later by the queued task, so it has to be assigned
     * before execute.
     */
    private String imageUrl;

    @Override
    public void getLineImages(final Handler handler, final OnLineImageFinishedListener listener) {
        // LanguageUtils.isZh on the application context selects the base image path; any other
        // language gets the "/en" variant.
        if (LanguageUtils.isZh(MyApplication.getContext()))
            imageUrl = "http://api.vendor.example/api/v2/images/linev2";
        else
            imageUrl = "http://api.vendor.example/api/v2/images/linev2/en";
        // There are no request parameters, so the header is built from the preferences alone,
        // unlike editLineImage, which passes a map.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url(imageUrl)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.getLineImagesFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                final CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                // A reply without data ends here with the no-argument error
                                // callback, and the return keeps the code check below from
                                // running.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getImagesError();
                                        }
                                    });
                                    return;
                                }
                                // Success needs both code 1 and the message exactly "success"; the
                                // constant comes first, so a null message falls into the error
                                // branch instead of throwing.
                                if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())) {
                                    // The same reply string is parsed again into LineImageDao to
                                    // get the typed image data.
                                    final LineImageDao lineImageDao = gson.fromJson(s, LineImageDao.class);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The parsed object is captured as final so the posted
                                            // Runnable can deliver it on the Handler's thread.
                                            listener.getImagesSuccess(lineImageDao);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getImagesError(commonDao.getMessage());
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void editLineImage(final String deviceID, final String lineID, final String lineName, final String lineIcon, final Handler handler, final OnLineImageFinishedListener listener) {
        long time = System.currentTimeMillis();
        String nonce = HeaderUtils.createRandom(false, 6);
        long but = time / 1000;
        String Token = sp.getString("Token", "");
        final UpdateLineIconNameDao updateLineIconNameDao = new UpdateLineIconNameDao();
        updateLineIconNameDao.setName(lineName);
        updateLineIconNameDao.setLineIcon(lineIcon);
        Map<String, String> map = new HashMap<String, String>();
        map.put("DeviceID", deviceID);
        map.put("LineIcon", lineIcon);
        map.put("LineID", lineID);
        map.put("Name", lineName);

        // The signature map carries all four values, including the device and line IDs that travel
        // only in the URL path, while the body carries just the name and icon.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put()
                        .url("http://api.vendor.example/api/v2/devices/" + deviceID + "/lines/" + lineID + "/name")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, new Gson().toJson(updateLineIconNameDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Transport failures use the message-and-exception
                                        // overload of editLineImageError, separate from the
                                        // no-argument and message-only error callbacks below.
                                        listener.editLineImageError(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                final CommonDao commonDao = new Gson().fromJson(s, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Missing data maps to editImageError() with no
                                            // arguments, so the listener gets no server message in
                                            // this case.
                                            listener.editImageError();
                                        }
                                    });
                                    return;
                                }
                                // On success the listener receives the lineName and lineIcon the
                                // caller passed, not values read from the reply.
                                if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.editImageSuccess(lineName, lineIcon);
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.editImageError(commonDao.getMessage());
                                        }
                                    });
                                }

                            }
                        });
            }
        });
    }
}
