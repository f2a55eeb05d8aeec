/*
 * Handles the profile image in two steps. getUrl uploads a local image file and returns the server
 * URL read from the response. upLoadUrl PUTs a URL string, the kind getUrl yields, as the user's
 * profile. Both start their request from the instance's thread pool, parse the response first as
 * CommonDao, and post every result through the caller's Handler to the same listener type. Only
 * upLoadUrl carries an Authorization header and a JSON body, which includes the user ID read from
 * SharedPreferences.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ImageDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri.MyCenterInterface;
import cn.bralevik.com.myapplication.object.UpdateImageDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 头像相关的网络请求
 */
public class MyCenterOnRequestListener implements MyCenterInterface {
    private Gson gson;
    private ExecutorService fixedThreadPool;
    private SharedPreferences sp;

    /**
     * Gson, a pool from ThreadPoolHelp's cached builder and the SharedPreferences from
     * Utils.getSp2() are created once per instance and shared by both methods.
     */
    public MyCenterOnRequestListener() {
        gson = new Gson();
        fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
        sp = Utils.getSp2();
    }

    /**
     * 上传图片并获取图片地址
     *
     * @param path
     * @param handler
     * @param listener
     */
    @Override
    public void getUrl(final String path, final Handler handler, final OnMyCenterFinishedListener listener) {

        // path serves both as the multipart file name and to build the File that is uploaded.
        final File newfFile = new File(path);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Multipart POST with one file part named fieldNameHere, the same name whose value
                // is read back through ImageDao below.
                OkHttpUtils
                        .post()
                        .url("http://api.vendor.example/api/v2/images/profile")
                        .addFile("fieldNameHere", path, newfFile)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                // A transport failure reports the message and exception;
                                // response-level failures below use the no-argument
                                // onGetUrlFailed.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onGetUrlFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao dao = gson.fromJson(response, CommonDao.class);

                                // Checked before the success test, which calls toString() on data.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetUrlFailed();
                                        }
                                    });
                                    return;
                                }
                                // Success is code 1 with data not printing as "false"; only then
                                // is the response parsed again as ImageDao to reach the URL.
                                if (dao.getCode() == 1 && !"false".equals(dao.getData().toString())) {
                                    final ImageDao imageDao = gson.fromJson(response, ImageDao.class);
                                    // The URL is extracted on the callback thread, so the posted
                                    // Runnable only delivers a ready string.
                                    final String imageUrl = imageDao.getData().getFieldNameHere();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetUrlSuccess(imageUrl);
                                        }
                                    });

                                } else {
                                    //请求失败
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onGetUrlFailed();
                                        }
                                    });
                                }

                            }

                        });
            }
        });


    }


    /**
     * 更新用户头像地址
     *
     * @param imageUrl
     * @param handler
     * @param listener
     */
    @Override
    public void upLoadUrl(final String imageUrl, final Handler handler, final OnMyCenterFinishedListener listener) {
        // Only the new profile URL goes into the auth map; the user ID sent in the body is not
        // part of it.
        Map<String,String> map=new HashMap<>();
        map.put("Profile",imageUrl);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        // JSON body pairing the current user ID from Utils.getUserID(sp) with the new URL, sent
        // with the content type AppContant.mediaType2.
        final UpdateImageDao dao = new UpdateImageDao();
        dao.setUserID(Utils.getUserID(sp));
        dao.setProfile(imageUrl);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("http://api.vendor.example/api/v2/users/profile")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,gson.toJson(dao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onUpLoadUrlFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // This local dao shadows the request-body dao captured above.
                                CommonDao dao = gson.fromJson(response, CommonDao.class);

                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onUpLoadUrlFailed();
                                        }
                                    });
                                    return;
                                }
                                // Unlike getUrl, success here needs data printing exactly as
                                // "true", not merely something other than "false".
                                if (dao.getCode() == 1 && "true".equals(dao.getData().toString())) {
                                    //刷新成功
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // imageUrl is the value this call was given, not
                                            // anything from the response: null or empty calls
                                            // onLoadDefault, and any other value calls
                                            // onUpLoadUrlSuccess with it.
                                            if (imageUrl == null) {
                                                listener.onLoadDefault();
                                            } else {
                                                // imageUrl is non-null here, so prefixing "" leaves
                                                // it unchanged and this only tests for an empty
                                                // string; for example, "" gives onLoadDefault.
                                                if (TextUtils.isEmpty("" + imageUrl)) {
                                                    listener.onLoadDefault();
                                                } else {
                                                    listener.onUpLoadUrlSuccess(imageUrl);
                                                }
                                            }
                                        }
                                    });

                                } else {
                                    //请求失败
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onUpLoadUrlFailed();
                                        }
                                    });
                                }

                            }

                        });
            }
        });
    }
}
