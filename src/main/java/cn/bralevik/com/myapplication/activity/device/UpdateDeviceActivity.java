/*
 * Runs a device upgrade screen. Versions and IDs arrive as Intent extras. When they differ, the
 * button asks the presenter to request an upgrade for controllerID, and setBack then posts message
 * 102 after 50 s. Message 102 starts MyThread, which posts 101 every 5 s, and each 101 asks the
 * presenter for the version of deviceID unless a query is already pending. After 60 polls the
 * thread posts 103, which restores the start layout and shows a timeout dialog, while 104 stops
 * polling and shows the up-to-date layout. The volatile flag, isOnRequest and isUpdate are the
 * state these paths share.
 */
package cn.bralevik.com.myapplication.activity.device;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.UpdateDeviceOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.devicep.UpdateDevicePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.UpdateDeviceMvpView;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class UpdateDeviceActivity extends BaseActivity implements UpdateDeviceMvpView, View.OnClickListener {
    private String currentVersion;
    private String newVersion;
    private String deviceID;
    private String controllerID;
    private UpdateDevicePresenter presenter;
    private Handler handler;
    /**
     * True while a version query from RequestNetForVersion is outstanding; finishRequest clears
     * it, and every 101 poll arriving meanwhile is dropped.
     */
    private boolean isOnRequest;
    /**
     * Set only by message 104; once true, the back icon and the confirm button finish with result
     * code 101.
     */
    private boolean isUpdate;
    /**
     * Keeps MyThread looping. It is set true in initView and on each button click, and set false
     * by 104, by the thread itself on timeout, and in onDestroy.
     */
    private volatile boolean flag;
    private ImageView ivDeviceUpdateBack;
    private ImageView ivDeviceUpdateProgress;
    private TextView tvDeviceCurrentVersion;
    private TextView tvDeviceNewVersion;
    private Button btnDeviceUpdateShow;
    private RelativeLayout rlUpdateDevicePb;
    private MyThread thread;
    private IosAlertDialog dialog;
    private SharedPreferences sp;
    private String userID;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // getExtras() returns null for an intent without extras, so the screen needs extras to
        // start. A missing key only yields a null string, and initData then applies no layout.
        currentVersion = intent.getExtras().getString("currentVersion");
        newVersion = intent.getExtras().getString("newVersion");
        deviceID = intent.getExtras().getString("deviceID");
        controllerID = intent.getExtras().getString("controllerID");
        //表示当前没有请求网络
        isOnRequest = false;
        //表示没有升级
        isUpdate = false;
        //表示没有停止线程
        flag = true;
        sp = Utils.getSp(this);
        userID = sp.getString("userID", "1");
        ivDeviceUpdateBack = (ImageView) findViewById(R.id.iv_update_back);
        ivDeviceUpdateProgress = (ImageView) findViewById(R.id.iv_device_update_progress);
        tvDeviceCurrentVersion = (TextView) findViewById(R.id.tv_device_current_version);
        tvDeviceNewVersion = (TextView) findViewById(R.id.tv_device_new_version);
        btnDeviceUpdateShow = (Button) findViewById(R.id.btn_device_update_show);
        rlUpdateDevicePb = (RelativeLayout) findViewById(R.id.rl_update_device_pb);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        initHandler();
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(this);
        }
        // The presenter receives this activity as its view; the handler is passed separately with
        // each request.
        presenter = new UpdateDevicePresenter(this, new UpdateDeviceOnRequestListener());
    }

    private void initHandler() {
        // The no-argument Handler binds to the looper of the creating thread, here the UI thread,
        // so every case below runs on the UI thread even when MyThread posts it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    //查询版本信息
                    case 101:
                        if (!isOnRequest) {
                            RequestNetForVersion();
                        }
                        break;
                    //开始升级
                    case 102:
                        // The loading dialog is shown only while the activity is not finishing.
                        if (!UpdateDeviceActivity.this.isFinishing()) {
                            DialogUtil.showDialog(UpdateDeviceActivity.this, "");
                        }
                        // A Thread can be started only once, so a finished thread is replaced and a
                        // running one is left to keep polling. Case 103 nulls the reference so a
                        // retry builds a new thread.
                        if (null == thread || !thread.isAlive()) {
                            thread = new MyThread();
                            thread.start();
                        }
                        break;

                    //升级超时
                    case 103:
                        // Timeout: the start layout is restored so the button offers the upgrade
                        // again. Interrupting the thread wakes it from any sleep; flag is already
                        // false when MyThread posted this, so its loop exits.
                        DialogUtil.dismissDialog();
                        initStart();
                        ivDeviceUpdateProgress.clearAnimation();
                        if (null != thread) {
                            thread.interrupt();
                            thread = null;
                        }
                        if (dialog == null) {
                            dialog = IosAlertDialog.getInstance(UpdateDeviceActivity.this);
                        }
                        dialog.setCancelable(false).setTitle(getResources().getString(R.string.prompt)).setMsg(getResources().getString(R
                                .string.upgrade_timeout)).setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Clearing the reference on confirm makes the next timeout fetch a
                                // fresh instance through the null check above.
                                dialog = null;
                            }
                        }).show();
                        break;

                    //显示最新版本
                    case 104:
                        DialogUtil.dismissDialog();
                        // The thread is not interrupted here, so it may sleep up to 5 s more. Its
                        // inner flag check then keeps it from posting another 101.
                        flag = false;
                        isUpdate = true;
                        ivDeviceUpdateProgress.clearAnimation();
                        showIsNewVersion();
                        break;

                }
                super.handleMessage(msg);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 0);
    }

    @Override
    protected void initData() {
        ivDeviceUpdateBack.setOnClickListener(this);
        btnDeviceUpdateShow.setOnClickListener(this);
        // Equal versions show the up-to-date layout and different ones the start layout; if either
        // is null, the layout is left as inflated.
        if (currentVersion != null && newVersion != null) {
            if (currentVersion.equals(newVersion)) {
                showIsNewVersion();
            } else {
                initStart();
            }
        }

    }

    //初始默认
    private void initStart() {
        btnDeviceUpdateShow.setVisibility(View.VISIBLE);
        btnDeviceUpdateShow.setText(getResources().getString(R.string.updatedevice_upgrade_now));
        ivDeviceUpdateProgress.setImageDrawable(getResources().getDrawable(R.drawable.device_updating));
        tvDeviceCurrentVersion.setText(getResources().getString(R.string.updatedevice_current_version) + currentVersion);
        tvDeviceNewVersion.setText(getResources().getString(R.string.updatedevice_new_version) + newVersion);
        tvDeviceNewVersion.setTextColor(getResources().getColor(R.color.colorText));
        tvDeviceNewVersion.setTextSize(15F);
    }

    //显示最新版本
    private void showIsNewVersion() {
        ivDeviceUpdateProgress.setImageDrawable(getResources().getDrawable(R.drawable.update_new));
        tvDeviceCurrentVersion.setText(getResources().getString(R.string.updatedevice_current_is_new));
        btnDeviceUpdateShow.setVisibility(View.VISIBLE);
        btnDeviceUpdateShow.setText(getResources().getString(R.string.ensure));
        tvDeviceNewVersion.setText(getResources().getString(R.string.updatedevice_current_version) + newVersion);
        tvDeviceNewVersion.setTextColor(getResources().getColor(R.color.colorText));
        tvDeviceNewVersion.setTextSize(15F);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.iv_update_back:
                if (isUpdate) {
                    // Result code 101 is set only after message 104 has marked the upgrade as
                    // done.
                    setResult(101);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.btn_device_update_show:
                // Set back to true because a timeout or 104 leaves it false, and a polling thread
                // started later by 102 would otherwise exit at once.
                flag = true;
                if (currentVersion != null && newVersion != null) {
                    // These fields may have been replaced by setVersion. Once the polled new
                    // version matches, a click closes the screen instead of requesting another
                    // upgrade.
                    if (currentVersion.equals(newVersion)) {
                        if (isUpdate) {
                            setResult(101);
                            finish();
                        } else {
                            finish();
                        }

                    } else {
                        //请求更新网络
                        presenter.toRequestUpdate(controllerID, handler);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IosAlertDialog.removeDialog(dialog);
        DialogUtil.dismissDialog();
        // Setting flag false ends MyThread's loop at its next check.
        flag = false;
    }

    /**
     * 显示版本默认
     */
    @Override
    public void setVersionDefault() {
        this.setDefault();
    }

    /**
     * 显示正在升级
     */
    @Override
    public void setBack() {
        this.setBackShow();
    }

    /**
     * 显示正在升级并延时开始轮询版本
     */
    private void setBackShow() {
        //开始升级的时候发送一条延时信息 50秒
        Message message = Message.obtain();
        message.what = 102;
        // 50000 ms = 50 s before polling starts. Meanwhile the button is hidden, so no second
        // upgrade request can be made from it.
        handler.sendMessageDelayed(message, 50000);
        setUpdateAnim();
        btnDeviceUpdateShow.setVisibility(View.GONE);
        tvDeviceCurrentVersion.setText(getResources().getString(R.string.updatedevice_is_updating));
        tvDeviceNewVersion.setText(getResources().getString(R.string.updatedevice_show));
        tvDeviceNewVersion.setTextSize(15F);

    }

    /**
     * 完成请求
     */
    @Override
    public void finishRequest() {
        isOnRequest = false;
    }


    /**
     * 设置版本
     * currentVersion  当前版本
     * newVersion      最新版本
     *
     * @param mCurrentVersion
     * @param mNewVersion
     */
    @Override
    public void setVersion(String mCurrentVersion, String mNewVersion) {
        // Both fields are overwritten together, so the button handler's next equality check
        // compares against the latest polled values.
        this.currentVersion = mCurrentVersion;
        this.newVersion = mNewVersion;


    }

    /**
     * 设置升级动画
     */
    private void setUpdateAnim() {
        // The static updating image is set first and then rotated by the animation resource at
        // constant speed.
        ivDeviceUpdateProgress.setImageResource(R.drawable.device_updating);
        //获取要执行的动画文件
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.anim_device_update);
        //设置线性匀速转动
        LinearInterpolator lin = new LinearInterpolator();
        //把线性匀速转动设置到动画中
        anim.setInterpolator(lin);
        if (anim != null) {
            //把动画设置到控件中
            ivDeviceUpdateProgress.startAnimation(anim);
        }


    }

    //请求Net 版本
    private void RequestNetForVersion() {
        // Set before the request goes out and cleared only through finishRequest, so at most one
        // query is pending.
        isOnRequest = true;
        presenter.requestVersion(deviceID, handler);
    }

    //设置默认值
    private void setDefault() {
        // Failure layout: the button reads retry, and a click on it goes through the same button
        // branch, requesting the upgrade again while the versions differ.
        ivDeviceUpdateProgress.setImageDrawable(getResources().getDrawable(R.drawable.update_failed));
        tvDeviceCurrentVersion.setText(getResources().getString(R.string.updatedevice_upgrade_failure));
        btnDeviceUpdateShow.setVisibility(View.VISIBLE);
        btnDeviceUpdateShow.setText(getResources().getString(R.string.re_try));

        tvDeviceNewVersion.setText(getResources().getString(R.string.update_device_check_inonline));
        tvDeviceNewVersion.setTextColor(getResources().getColor(R.color.colorNewText));
        tvDeviceNewVersion.setTextSize(13F);

    }


    /**
     * 弹出加载框
     */
    @Override
    public void showLoading() {
        DialogUtil.showDialog(this, "");

    }

    /**
     * 隐藏加载框
     */
    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();

    }

    /**
     * 消息提示
     *
     * @param messageId
     */
    @Override
    public void showMessage(int messageId) {
        ToastUtils.showToast(this, getResources().getString(messageId));

    }

    /**
     * Polling loop that runs off the UI thread and talks to the UI only through handler messages.
     * flag is volatile, so a change made on the UI thread is seen at the next check.
     */
    class MyThread extends Thread {
        @Override
        public void run() {
            // i counts completed sleeps. At 5000 ms each, 60 of them make 300 s, or 5 min, before
            // the timeout branch runs.
            int i = 0;
            while (flag) {
                if (i < 60) {
                    //休眠5秒
                    try {
                        Thread.sleep(5000);
                        i++;
                        // flag is checked again after the sleep, so no poll is posted once 104 or
                        // onDestroy has stopped the loop.
                        if (flag) {
                            Message message = Message.obtain();
                            message.what = 101;
                            handler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //超5分钟 不查网络
                    flag = false;
                    Message message = Message.obtain();
                    message.what = 103;
                    handler.sendMessage(message);
                }
            }
        }
    }
}
