/*
 * Implements the splash screen's network work: checking for a newer app version, validating a
 * stored login token, and downloading a new installer package. Each public method hands its
 * request to a shared thread pool and reports back through an onSplashFinishedListener. Nearly
 * every listener call is wrapped in mHandler.post, so it runs on the caller's Handler thread
 * rather than the network thread. checkVersion relies on versionCompareTo to decide between
 * offering an update and moving on via onTimeOut. A caller would normally use downNewVersion with
 * the packageID and path2 values that onShowUpdateDialog supplied.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.UpdateAppDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.SplashNetInterface;
import cn.bralevik.com.myapplication.object.ExitLoginDao;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Md5Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * http请求Model层
 */

public class SplashOnRequestListener implements SplashNetInterface {
    /**
     * Shared by all three requests; built from ThreadPoolHelp's cached() builder, so the field
     * name does not describe the pool type.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    /**
     * Used only by checkVersion; checkToken builds its own Gson instances.
     */
    Gson gson = new Gson();
    //==========================请求检测版本更新====================================================
    @Override
    public void checkVersion(final String currentVersion , final Handler mHandler , final onSplashFinishedListener listener) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Both the call outcome and every result below are routed through mHandler, so the
                // listener never runs on the network callback thread.
                OkHttpUtils.get().url("https://api.vendor.example/api/v2/android/version").build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        e.printStackTrace();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTimeOut();
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("444444444444444",response);
                        // An empty body is treated the same as a network error: the splash flow
                        // continues through onTimeOut.
                        if(TextUtils.isEmpty(response)){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onTimeOut();
                                }
                            });
                            return;
                        }
                        try {
                            final UpdateAppDao  updateAppDao = gson.fromJson(response,UpdateAppDao.class);
                            // An update is offered only when the server version is strictly
                            // greater. Equal, older or unparseable versions all compare as not
                            // greater, because versionCompareTo returns 0 when it fails.
                            if (versionCompareTo(updateAppDao.getVersion(),currentVersion)>0){
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onShowUpdateDialog(updateAppDao.getVersion(),updateAppDao.getPackageID(),
                                                updateAppDao.getPath2() , updateAppDao.getLength() , updateAppDao.getDesc());
                                    }
                                });

                            }else {
                                // No newer version also ends in onTimeOut, so that callback means
                                // "proceed" as well as "failed".
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onTimeOut();
                                    }
                                });
                            }

                        } catch (JsonSyntaxException e) {
                            // Malformed JSON falls back to the same continue path instead of
                            // surfacing an error.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onTimeOut();
                                }
                            });
                            return;
                        }
                    }
                });
            }
        });
    }
    /**
     * Returns 1, -1 or 0, like compareTo, by comparing dot-separated numeric parts. For example,
     * "1.10" against "1.9" gives [1,10] vs [1,9], which returns 1.
     */
    public static int versionCompareTo(String version1, String version2) {
        try {
            // Strips everything except digits and dots, so "v1.2.3-beta" becomes "1.2.3". A null
            // becomes "", which later fails parseInt and so yields 0.
            version1 = version1 == null ? "" : version1.replaceAll("[^\\d\\.]+", "");
            version2 = version2 == null ? "" : version2.replaceAll("[^\\d\\.]+", "");
            String[] versionArr1 = version1.split("\\.");
            String[] versionArr2 = version2.split("\\.");
            List<Integer> versionArrList1 = new ArrayList<>();
            List<Integer> versionArrList2 = new ArrayList<>();
            // Integer.parseInt throws on an empty segment, such as the one from "1..2" or "". The
            // catch below turns that into a 0 result.
            for (int i = 0; i < versionArr1.length; i++) {
                versionArrList1.add(Integer.parseInt(versionArr1[i]));
            }
            for (int i = 0; i < versionArr2.length; i++) {
                versionArrList2.add(Integer.parseInt(versionArr2[i]));
            }
            // Pads the shorter list with zeros so "2" and "2.0" become [2,0] and [2,0], which
            // compare equal.
            int max = versionArrList1.size() > versionArrList2.size() ?
                    versionArrList1.size() : versionArrList2.size();
            while (versionArrList1.size() < max) {
                versionArrList1.add(0);
            }
            while (versionArrList2.size() < max) {
                versionArrList2.add(0);
            }
            // The first differing segment decides the result, and later segments are ignored.
            for (int i = 0; i < max; i++) {
                if (versionArrList1.get(i) > versionArrList2.get(i)) {
                    return 1;
                } else if (versionArrList1.get(i) < versionArrList2.get(i)) {
                    return -1;
                }
            }
        } catch (Exception e) {
        }
        // Reached both when all segments are equal and when any parse step throws.
        return 0;
    }
    //==========================效验token是否过期==================================================
    @Override
    public void checkToken(final Handler mHandler, final String userID, final String token, final onSplashFinishedListener listener) {
        //获取当前系统时间
        final long timeStamp = System.currentTimeMillis()/1000;
        //生成随机字符串Nonce
        final String Nonce =HeaderUtils.createRandom(false,6);
        // Signs the request by taking an MD5 of the nonce, a timestamp in seconds, the user id and
        // the token, joined in this exact field order.
        final String signature = Md5Utils.md5Encode("Nonce="+Nonce+"&TimeStamp="+timeStamp+"&UserID="+userID+"&Token="+token);
        // The token itself is left out of this object. It contributes only through the signature,
        // and the object is serialized to JSON to build the Authorization header.
        ExitLoginDao loginDao = new ExitLoginDao();
        loginDao.setUserID(userID);
        loginDao.setTimeStamp(""+timeStamp);
        loginDao.setNonce(Nonce);
        loginDao.setSignature(signature);
        Gson gson = new Gson();
        final String json =gson.toJson(loginDao);
        // The header value is computed once on the calling thread, before the task is queued.
        final String mAuthorization = HeaderUtils.addHeaderSign(json);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("http://api.vendor.example/api/v2/users/"+userID+"//token").addHeader("Authorization",mAuthorization).build().execute
                        (new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.checkTokenFailed(e.getMessage(),e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // A JSON parse failure leaves parsed null, which the check below
                                // treats as a failed token.
                                CommonDao parsed = null;
                                try {
                                    parsed = new Gson().fromJson(response,CommonDao.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                // Copied into a final local so the posted Runnable can capture it.
                                final CommonDao commonDao = parsed;
                                // A missing body or missing data sends the user to login, not to
                                // checkTokenFailed. That listener method is reserved for transport
                                // errors.
                                if(commonDao==null||commonDao.getData()==null){
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onLoginAct();
                                        }
                                    });
                                    return;
                                }
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Valid only when code is 1 and data prints as the string
                                        // "true"; any other combination routes to login.
                                        if(commonDao.getCode()==1&&"true".equals(commonDao.getData().toString())){
                                            // The server's token must also match the stored token.
                                            // The ""+ turns a null server token into the text
                                            // "null", so the comparison never throws.
                                            if(token.equals(""+commonDao.getToken())){
                                                listener.onMainAct(userID);
                                            }else{
                                                listener.onLoginAct();
                                            }
                                        }else{
                                            listener.onLoginAct();
                                        }
                                    }
                                });
                            }
                        });
            }
        });

    }
    //==========================下载最新版安装包====================================================
    @Override
    public void downNewVersion( final Context mContext , final Handler mHandler, final String packageID, final String path2, final onSplashFinishedListener listener) {
        Log.e("path2",path2);
        // Both branches download to the app's external files directory as HomeApp.apk. On SDK 29
        // and above the path is resolved before the task is queued, while below 29 it is resolved
        // inside the task.
        if (Build.VERSION.SDK_INT >= 29){
            final String filepath = String.valueOf(mContext.getExternalFilesDir(null));
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    OkHttpUtils.get().url(path2).build().execute(new FileCallBack(filepath, "HomeApp.apk")
                    {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Unlike the other callbacks here, this error report is not posted
                            // through mHandler.
                            listener.onDownNewVersion(e.getMessage(),e);
                        }
                        @Override
                        public void onResponse(final File file, int id) {
                            // Hands the finished file to the listener, which is expected to start
                            // the install.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onUpdateNewVersion(file);
                                }
                            });
                        }
                        @Override
                        public void inProgress(final float progress, long total, int id)
                        {
                            super.inProgress(progress, total, id);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Converts the fractional progress to a whole percentage that
                                    // is truncated, not rounded; for example, 0.456 becomes 45.
                                    listener.onUpdateProgress((int)(100 * progress));
                                }
                            });
                        }
                    });
                }
           });
        }else{
            fixedThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Same download as the SDK 29+ branch, with the target directory looked up on
                    // the pool thread.
                    OkHttpUtils.get().url(path2).build().execute(new FileCallBack(String.valueOf(mContext.getExternalFilesDir(null)), "HomeApp.apk")
                    {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // As in the other branch, download errors reach the listener directly
                            // rather than through mHandler.
                            listener.onDownNewVersion(e.getMessage(),e);
                        }
                        @Override
                        public void onResponse(final File file, int id) {
                            // Logs where the APK was written before handing it to the listener.
                            Log.e("file_absolute",file.getAbsolutePath());
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onUpdateNewVersion(file);
                                }
                            });
                        }

                        @Override
                        public void inProgress(final float progress, long total, int id) {
                            super.inProgress(progress, total, id);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Same truncating percentage conversion as the SDK 29+ branch.
                                    listener.onUpdateProgress((int)(100 * progress));
                                }
                            });

                        }
                    });
                }
            });
        }

    }




}
