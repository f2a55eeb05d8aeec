/*
 * Device-control requests: renaming a device through a dialog, switching all of a controller's
 * lines on or off, and querying a panel's line states. Each request is signed the same way: a
 * key=value string ending in the stored Token is MD5-hashed, packed with user ID, timestamp and
 * nonce into an ExitLoginDao, and that JSON is turned into the Authorization value by
 * HeaderUtils.addHeaderSign. The network call then runs on a thread pool, and results come back as
 * toasts, view updates, Handler messages or a local broadcast.
 */
package cn.bralevik.com.myapplication.conn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.DeviceNameUpdateDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.object.ExitLoginDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.BaseDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Md5Utils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class ControlConn {

    private  static  final int  UPDATE_DEVICE_NAME_CODE=1;

    /**
     * Preferences taken once when the class loads; switchAllChange and LookLines read the Token
     * from here, while showDialogAndRename has its own sp parameter, which hides this field.
     */
    private static SharedPreferences sp;
    /**
     * Pool used by switchAllChange and LookLines; the rename path obtains its executor from
     * ThreadPoolHelp on each click instead.
     */
    private static ExecutorService cachedThreadPool;

    /**
     * what code switchAllChange sends after a successful switch, delayed by 5000 ms.
     */
    private static final int CANCEL_MESSAGE = 5;


    static {
        sp = Utils.getSp2();

        cachedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    }


    /**
     * 重命名设置的弹框
     */
    public static void showDialogAndRename(final Activity context, String preDeviceName, final SharedPreferences sp, final String deviceID, final String userID, final Handler handler, final TextView tvControlDianxiangName, final int currentSelect, final ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos, final TextView tvTitleDeviceName) {
        // Opens the rename dialog prefilled with the current name; nothing is sent until OK. An
        // empty entry shows a toast and keeps the dialog open; otherwise a signed PUT goes out and
        // every outcome dismisses both the loading dialog and this dialog. On success the handler
        // receives what=4 with the new name in obj.
        final BaseDialog updateNameDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.item_rename_text);
        RelativeLayout rlInputRoot = updateNameDialog.findViewById(R.id.rl_update_device_name_root);
        double screenProportion = 0.75;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        if (display != null) {
            // Dialog width is 75% of the display width, e.g. a 1080 px display gives (int)(1080 ×
            // 0.75) = 810 px; without a WindowManager or display the layout keeps its own width.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (display.getWidth() * screenProportion), FrameLayout.LayoutParams.WRAP_CONTENT);
            rlInputRoot.setLayoutParams(params);
        }
        //标题
        TextView titleView = updateNameDialog.findViewById(R.id.tv_rename);
        titleView.setText(context.getResources().getString(R.string.edit_device_name));
        updateNameDialog.setCancelable(true);
        updateNameDialog.show();
        final EditText etNewDevicwName = (EditText) updateNameDialog.findViewById(R.id.et_rename_new);

        EditTextUtils.setEdittext(context, etNewDevicwName);
        etNewDevicwName.setText(preDeviceName);
        // Places the cursor after the prefilled name, e.g. at index 4 for a name of four
        // characters.
        etNewDevicwName.setSelection(etNewDevicwName.getText().toString().length());


        Button cancelButton = updateNameDialog.findViewById(R.id.item_rename_cancel);
        Button okButton = updateNameDialog.findViewById(R.id.item_rename_ok);

        //取消修改
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateNameDialog != null) {
                    updateNameDialog.dismiss();
                }
            }
        });

        //修改设备
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交修改
                final String etNewDevicwNameString = etNewDevicwName.getText().toString();
                if (TextUtils.isEmpty(etNewDevicwNameString)) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.device_name_unable_empty));
                } else {
                    final Gson gson = new Gson();
                    // Seconds since the epoch, e.g. 1234567 ms becomes 1234.
                    long time = System.currentTimeMillis() / 1000;
                    String Nonce = HeaderUtils.createRandom(false, 6);
                    String md5Token = sp.getString("Token", "");
                    // The signed string lists DeviceID, Name, Nonce, TimeStamp and UserID in that
                    // order with Token last, e.g.
                    // DeviceID=D1&Name=Lamp&Nonce=ab12cd&TimeStamp=1234&UserID=U1&Token=T; any
                    // change in order, spelling or value changes the MD5. The new name goes in as
                    // typed, without encoding.
                    String codeContent = "DeviceID=" + deviceID + "&Name=" + etNewDevicwNameString + "&Nonce=" + Nonce + "&TimeStamp=" + time + "&UserID=" + userID + "&Token=" + md5Token;

                    String signature = Md5Utils.md5Encode(codeContent);
                    ExitLoginDao dao = new ExitLoginDao();
                    dao.setUserID(userID);
                    dao.setTimeStamp(time + "");
                    dao.setNonce(Nonce);
                    dao.setSignature(signature);
                    String json = gson.toJson(dao);


                    // Only the ExitLoginDao JSON of user ID, timestamp, nonce and signature feeds
                    // the header; the device ID and new name reach the server through the path and
                    // body.
                    final String mAuthorization = HeaderUtils.addHeaderSign(json);
                    final DeviceNameUpdateDao deviceNameUpdateDao = new DeviceNameUpdateDao();
                    deviceNameUpdateDao.setName(etNewDevicwNameString);
                    deviceNameUpdateDao.setDeviceID(deviceID);
                    DialogUtil.showDialog(context, "");
                    ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                        @Override
                        public void run() {
                            OkHttpUtils.put()
                                    .url("http://api.homecontrol.example/api/v2/devices/" + deviceID + "/name")
                                    .addHeader("Authorization", mAuthorization)
                                    .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(deviceNameUpdateDao)))
                                    .build().execute(new MyStringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    e.printStackTrace();
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            if (updateNameDialog != null) {
                                                updateNameDialog.dismiss();
                                            }
                                            ToastUtils.showToast(context, context.getResources().getString(R.string.device_connect_outtime));
                                        }
                                    });

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Gson gson = new Gson();
                                    CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                    // Data is null-checked before toString, so a reply without
                                    // Data is treated as failure here instead of throwing.
                                    if (commonDao.getCode() == 1 && commonDao.getData() != null && (commonDao.getData().toString()).equals("true")) {

                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.dismissDialog();
                                                ToastUtils.showToast(context, context.getResources().getString(R.string.edit_success));
                                                tvControlDianxiangName.setText(etNewDevicwNameString);
                                                // A negative currentSelect skips the list entry,
                                                // title and broadcast, but the first TextView and
                                                // the handler message still get the new name.
                                                if (currentSelect >= 0) {
                                                    // With a null list only the entry update is skipped;
                                                    // the title and broadcast still happen.
                                                    if (deviceDaos != null)
                                                        deviceDaos.get(currentSelect).setName(etNewDevicwNameString);
                                                    tvTitleDeviceName.setText(etNewDevicwNameString);
                                                    // Sent through LocalBroadcastManager, so only
                                                    // receivers registered with it in this process see
                                                    // the device-list update action.
                                                    Intent intent=new Intent("com.bralevik.update.device.list");
                                                    LocalBroadcastManager.getInstance(context).
                                                            sendBroadcast(intent);
                                                }
                                                if (updateNameDialog != null) {
                                                    updateNameDialog.dismiss();
                                                }
                                                // Sent from inside the posted runnable, after the
                                                // views are updated and the dialog is closed.
                                                Message message = Message.obtain();
                                                message.what = 4;
                                                message.obj = etNewDevicwNameString;
                                                handler.sendMessage(message);
                                            }
                                        });

                                    } else {
                                        // Any refusal, including null Data, gets a failure toast
                                        // and closes both dialogs; the handler gets no message.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                DialogUtil.dismissDialog();
                                                ToastUtils.showToast(context, context.getResources().getString(R.string.edit_failure));
                                                if (updateNameDialog != null) {
                                                    updateNameDialog.dismiss();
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
        });
    }

    /**
     * 全闭或者全开
     */
    public static void switchAllChange(final Activity activity, ArrayList<ControlDao.DataBean.LinesBean> controls, final String controllerID, String userID, final Gson gson, final Handler handler, final String switchStatus) {
        // Switches every line of a controller at once by a PUT whose path ends in switchStatus.
        // Nothing is sent and no dialog appears when isControlsEmpty reports no lines. The signed
        // string is ControllerID, Nonce, TimeStamp, UserID, then Token. Failures dismiss the
        // dialog and toast through runOnUiThread; success does neither and schedules
        // CANCEL_MESSAGE instead.
        if (isControlsEmpty(activity, controls, controllerID))
            return;
        DialogUtil.showDialog(activity,"");
        long time = System.currentTimeMillis() / 1000;
        String Nonce = HeaderUtils.createRandom(false, 6);
        String md5Token = sp.getString("Token", "");
        String codeContent = "ControllerID=" + controllerID + "&Nonce=" + Nonce + "&TimeStamp=" + time + "&UserID=" + userID + "&Token=" + md5Token;
        String signature = Md5Utils.md5Encode(codeContent);
        ExitLoginDao dao = new ExitLoginDao();
        dao.setUserID(userID);
        dao.setTimeStamp(time + "");
        dao.setNonce(Nonce);
        dao.setSignature(signature);
        String json = gson.toJson(dao);
        final String mAuthorization = HeaderUtils.addHeaderSign(json);
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                OkHttpUtils.put()
                        .url("http://api.homecontrol.example/api/v2/status/" + controllerID + "/" + switchStatus)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, ""))
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissDialog();
                                ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_failure));
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        if (commonDao.getData() == null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_failure));
                                }
                            });
                            return;
                        }
                        if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                            //状态调整成功
                            Message message = Message.obtain();
                            message.what = CANCEL_MESSAGE;
                            //5秒后进行取消等待对话框
                            handler.sendMessageDelayed(message, 5000);

                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_failure));
                                }
                            });

                        }
                    }
                });
            }
        });


    }

    /**
     * Returns true after a no_lines toast when controls is null or has no entries; the null test
     * comes first so size is never called on null.
     */
    private static boolean isControlsEmpty(Activity activity, ArrayList<ControlDao.DataBean.LinesBean> controls, String controllerID) {
        if (controls == null) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_lines));
            return true;
        }
        if (controls.size() <= 0) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_lines));
            return true;
        }
        if (TextUtils.isEmpty(controllerID + "")) {
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.no_lines));
            return true;
        }
        return false;
    }

    /**
     * 查看面板所有回路状态
     */
    public static void LookLines(Activity activity, final Handler handler, final String deviceID, final Gson gson) {
        // Asks the server for a panel's own line states. The user ID comes from Utils.getUserID on
        // the static preferences and is read twice, once for the signed string and once for the
        // dao. Outcomes: what=7 on transport error, what=8 on null Data or any reply other than
        // Code 1 with Message success, and what=9 on success; the reply body itself is not passed
        // on.
        DialogUtil.showDialog(activity,"");
        long time = System.currentTimeMillis() / 1000;
        String Nonce = HeaderUtils.createRandom(false, 6);
        String md5Token = sp.getString("Token", "");
        // Same signing pattern as the rename: DeviceID, Nonce, TimeStamp, UserID, then Token.
        String codeContent = "DeviceID=" + deviceID + "&Nonce=" + Nonce + "&TimeStamp=" + time + "&UserID=" + Utils.getUserID(sp) + "&Token=" + md5Token;
        String signature = Md5Utils.md5Encode(codeContent);
        ExitLoginDao dao = new ExitLoginDao();
        dao.setUserID(Utils.getUserID(sp));
        dao.setTimeStamp(time + "");
        dao.setNonce(Nonce);
        dao.setSignature(signature);
        String json = gson.toJson(dao);
        final String mAuthorization = HeaderUtils.addHeaderSign(json);
        cachedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                    .url("http://api.homecontrol.example/api/v2/devices/"+deviceID+"/Self")
                    .addHeader("Authorization",mAuthorization)     .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Message message = Message.obtain();
                        message.what = 7;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        if (commonDao.getData() == null) {
                            Message message = Message.obtain();
                            message.what = 8;
                            //失败
                            handler.sendMessage(message);
                            return;
                        }
                        // Unlike the other checks in this file, success is decided by the Message
                        // text, not by Data printing as true.
                        if (commonDao.getCode() == 1 && "success".equals(commonDao.getMessage())) {

                            //成功
                            Message message = Message.obtain();
                            message.what = 9;
                            handler.sendMessage(message);

                        } else {
                            Message message = Message.obtain();
                            message.what = 8;
                            handler.sendMessage(message);
                        }


                    }
                });
            }
        });

    }


}
