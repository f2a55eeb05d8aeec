/*
 * Sends two signed DELETE requests to a scenes REST API: one removes a single scene, the other
 * clears the scene journal for a user and house. Each method builds its Authorization header on
 * the caller's thread, then runs the request on a cached thread pool. Results reach the caller
 * only as Message codes sent to the given Handler. Each response is parsed with Gson into
 * CommonDao, and code 1 with data "true" counts as success. deleteScene shows a dialog and
 * dismisses it on success; deleteAllSceneRecord can show a loading layout.
 */
package cn.bralevik.com.myapplication.conn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SceneDao;
import cn.bralevik.com.myapplication.object.ExitLoginDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Md5Utils;
import utils.formatUtils.ToastUtils;
import utils.myCallbcak.MyStringCallback;

//场景删除
public class SceneConn {

    /**
     * Handler what codes: 3 to 5 are sent by deleteAllSceneRecord and 6 to 8 by deleteScene, so
     * the receiving Handler must tell them apart by value.
     */
    private static final int DELETE_SCENE_RECORD_ERROR = 3;
    private static final int DELETE_SCENE_RECORD_DEFAULT = 4;
    private static final int DELETE_SCENE_RECORD_SUCCESS = 5;
    private static final int DELETE_SCENE_SUCCESS = 6;
    private static final int DELETE_SCENE_FAILURE = 7;
    private static final int DELETE_SCENE_ERROR = 8;
    private static final int DELETE_SCENE_TIMING_SUCCESS = 9;

    /**
     * position must be a valid index into sceneDaos. It is read here for the header and again on
     * the worker thread for the URL, so the list should not change in between.
     */
    public static void deleteScene(final int position, final Activity activity, SharedPreferences sp, final ArrayList<SceneDao.DataBean> sceneDaos, String userID, Gson gson, final android.os.Handler handler) {
        if (activity != null) {
            DialogUtil.showDialog(activity,"");
        }
        // Only SceneID goes into the map that HeaderUtils.getAuthorization combines with sp. It is
        // computed before the worker starts, so sp is read on the caller's thread.
        Map<String, String> header = new HashMap<>();
        header.put("SceneID", sceneDaos.get(position).getSceneID());
        final String mAuthorization = HeaderUtils.getAuthorization(header,sp);
        // The runnable only issues the request; its outcome comes back solely through handler
        // messages.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // The scene ID is the last path segment, and the body is empty but typed with
                // AppContant.mediaType.
                OkHttpUtils.delete()
                        .addHeader("Authorization", mAuthorization)
                        .url("https://api.vendor.example/api/v2/scenes/" + sceneDaos.get(position).getSceneID())
                        .requestBody(RequestBody.create(AppContant.mediaType, ""))
                        .build()
                        .execute(
                                new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        // Transport or HTTP failure maps to DELETE_SCENE_ERROR,
                                        // which is distinct from a server-reported failure.
                                        e.printStackTrace();
                                        Message message = Message.obtain();
                                        message.what = DELETE_SCENE_ERROR;
                                        handler.sendMessage(message);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                        // A null data field is treated as failure, and the early
                                        // return keeps the toString call below from throwing.
                                        if (commonDao.getData() == null) {
                                            Message message = Message.obtain();
                                            message.what = DELETE_SCENE_FAILURE;
                                            handler.sendMessage(message);
                                            return;
                                        }
                                        // Success needs code 1 and a data value whose string form
                                        // is exactly "true", such as Boolean true or the String
                                        // "true". Code 1 with data false still gives
                                        // DELETE_SCENE_FAILURE.
                                        if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                            // The dismissal and toast run on the handler's thread
                                            // through post, and DELETE_SCENE_SUCCESS is queued
                                            // from there, so the handler sees it after the toast
                                            // has been shown.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DialogUtil.dismissDialog();

                                                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.delete_success));
                                                    Message message1 = Message.obtain();
                                                    message1.what = DELETE_SCENE_SUCCESS;
                                                    handler.sendMessage(message1);
                                                }
                                            });

                                        } else {
                                            Message message = Message.obtain();
                                            message.what = DELETE_SCENE_FAILURE;
                                            handler.sendMessage(message);
                                        }

                                    }

                                });
            }
        });
    }

    //清空场景日志
    public static void deleteAllSceneRecord(boolean sceneRecord, RelativeLayout rlGetSceneRecordLoading, SharedPreferences sp, String huseID,final String userID, Gson gson,  final android.os.Handler handler) {
        // The loading layout is shown only when sceneRecord is true; this method does not hide it.
        if (sceneRecord) {
            rlGetSceneRecordLoading.setVisibility(View.VISIBLE);
        }
        // TimeStamp is in whole seconds; for example, 5123 ms becomes 5.
        long timeStamp = System.currentTimeMillis() / 1000;
        String Nonce = HeaderUtils.createRandom(false, 6);
        String Token = sp.getString("Token", "");
        // The signature input uses the fixed order HouseID, Nonce, TimeStamp, UserID, Token, and
        // any change of order changes the MD5. Token falls back to "" when it is not stored.
        String data = "HouseID=" + huseID + "&Nonce=" + Nonce + "&TimeStamp=" + timeStamp + "&UserID=" + userID + "&Token=" + Token;
        String signture = Md5Utils.md5Encode(data);
        // HouseID and Token are not put in the dao; they enter only through the signed string. The
        // dao's JSON is what addHeaderSign turns into the header.
        ExitLoginDao dao = new ExitLoginDao();
        dao.setUserID(userID);
        dao.setTimeStamp(timeStamp+"");
        dao.setNonce(Nonce);
        dao.setSignature(signture);
        final String mAuthorization = HeaderUtils.addHeaderSign(gson.toJson(dao));
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // This request sends no body, and the path is userID, then the house ID, then
                // journal.
                OkHttpUtils.delete()
                        .url("https://api.vendor.example/api/v2/scenes/" + userID + "/" + huseID + "/journal")

                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Transport or HTTP failure maps to DELETE_SCENE_RECORD_ERROR (3).
                                e.printStackTrace();

                                Message message = Message.obtain();
                                message.what = DELETE_SCENE_RECORD_ERROR;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // Both data and message must be present; a missing one gives
                                // DELETE_SCENE_RECORD_DEFAULT without further checks.
                                if (commonDao.getData() == null || commonDao.getMessage() == null) {
                                    Message message = Message.obtain();
                                    message.what = DELETE_SCENE_RECORD_DEFAULT;
                                    handler.sendMessage(message);
                                    return;
                                }
                                // Success is stricter here: code 1, data string "true" and message
                                // exactly "success". Any other combination falls through to
                                // DELETE_SCENE_RECORD_DEFAULT.
                                if (commonDao.getCode() == 1
                                        && "true".equals(commonDao.getData() + "")
                                        && "success".equals("" + commonDao.getMessage())) {
                                    Message message = Message.obtain();
                                    message.what = DELETE_SCENE_RECORD_SUCCESS;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = Message.obtain();
                                    message.what = DELETE_SCENE_RECORD_DEFAULT;
                                    handler.sendMessage(message);
                                }
                            }
                        });
            }
        });
    }
}
