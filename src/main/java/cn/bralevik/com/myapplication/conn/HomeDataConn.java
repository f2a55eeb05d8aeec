/*
 * Fetches the user's profile with an authorized GET on a background thread and shows the nickname
 * and avatar in the given text and image views. The Authorization value is built on the calling
 * thread from the preferences, the request runs in a cached thread pool, and every view change is
 * posted through mHandler. Each outcome stops the pull-to-refresh spinner; only a successful body
 * with usable data changes the name and picture, and a non-empty avatar address is also saved to
 * preferences.
 */
package cn.bralevik.com.myapplication.conn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.MainDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.imageUtils.GlideUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * 获取户主的昵称和头像
 */

public class HomeDataConn {
    /**
     * mHandler must run on the UI thread's looper, because the runnables posted to it change views
     * directly.
     */
    public static void connectNetForAll(final Activity mContext, SharedPreferences sp, final String userID,
                                        final Gson gson, final Handler mHandler, final TextView drawUserHeadUsername,
                                        final ImageView drawUserHeadImage, final SharedPreferences.Editor edit, final SwipeRefreshLayout srlHomeRefresh) {
        // Read before the pool task starts, so the header uses the preferences as they are at call
        // time.
        String mAuthorization = HeaderUtils.getAuthorization(sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.smarthome.example/api/v2/users/")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A failed request, such as a timeout, only stops the spinner and
                                // shows the connection timeout text; the name and image keep their
                                // values.
                                e.printStackTrace();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The check lets this run whether or not a pull gesture
                                        // started the call.
                                        if (srlHomeRefresh.isRefreshing()) {
                                            srlHomeRefresh.setRefreshing(false);
                                        }
                                        ToastUtils.showToast(MyApplication.getContext(), mContext.getResources().getString(R.string.device_connect_outtime));
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // The body is parsed a second time as MainDao only when code is 1
                                // and data is not the text false. A null data field takes the
                                // else branch.
                                if (commonDao.getCode() == 1 && commonDao.getData() != null && !commonDao.getData().toString().equals("false")) {
                                    MainDao mainDao = gson.fromJson(response, MainDao.class);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (srlHomeRefresh.isRefreshing()) {
                                                srlHomeRefresh.setRefreshing(false);
                                            }
                                            // A null nickname clears the text view.
                                            String nickname = mainDao.getData().getNickName();
                                            drawUserHeadUsername.setText(nickname);
                                            // The profile is turned into text by concatenation, so
                                            // the empty test only catches an empty string; null is
                                            // caught by the first test. Either case shows the grey
                                            // placeholder and stores nothing.
                                            if ((mainDao.getData().getProfile() == null) || TextUtils.isEmpty(mainDao.getData().getProfile() + "")) {
                                                // The placeholder is set only while the activity is
                                                // alive; a finishing or null activity leaves the
                                                // image as it was.
                                                if (mContext == null || mContext.isFinishing()) {

                                                } else {
                                                    drawUserHeadImage.setImageResource(R.drawable.touxiang_hui);
                                                }
                                            } else {
                                                String image = mainDao.getData().getProfile() + "";
                                                // The avatar address is saved under userID_userHead
                                                // before the activity check, so it is stored even
                                                // when the image is not loaded.
                                                edit.putString(userID + "_userHead", image);
                                                edit.apply();
                                                if (mContext == null || mContext.isFinishing()) {

                                                } else {
                                                    GlideUtils.LoadCircleImage(mContext, image, drawUserHeadImage);
                                                }
                                            }
                                        }
                                    });

                                } else {
                                    // Code other than 1, or data that is null or the text false,
                                    // only stops the spinner.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (srlHomeRefresh.isRefreshing()) {
                                                srlHomeRefresh.setRefreshing(false);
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
