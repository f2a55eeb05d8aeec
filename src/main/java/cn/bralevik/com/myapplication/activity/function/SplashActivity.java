/*
 * Runs the launch flow: an optional first-install privacy consent, an intro animation, an optional
 * update check, and then routing to login or a main screen. onCreate calls initView and initData.
 * initData shows the consent dialog or starts the presenter's ExecAnim. setAnimEnd either asks the
 * presenter to check the version or calls navigeOtherAct. navigeOtherAct either asks the presenter
 * to sign the stored token or goes to login. Because the presenter is built with this activity as
 * its view, it can call back into the SplashMvpView methods here: navigeToMainAct, navigeLoginAct,
 * showUpdateDialog, setPregress and installNewApk. All steps share the preferences store from
 * Utils.getSp2, which holds isFirstInstall, Token, regId, isPrompt and ID.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.flat.FlatMainActivity;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SwitchPromptDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.SplashOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.SplashPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.SplashMvpView;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.permission.kit.OnPermissionListener;
import com.permission.kit.PermissionKit;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;

import okhttp3.Call;

import utils.IosDia.BaseDialog;
import utils.IosDia.IosAlertDialog;
import utils.IosDia.NumberProgressBar;
import utils.IosDia.PrivacyPolicyDialog;
import utils.formatUtils.DataCleanManager;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.PermissUtils;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.formatUtils.VersionUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * Implements SplashMvpView so SplashPresenter can drive navigation, update prompts, download
 * progress and install from outside.
 */
public class SplashActivity extends BaseActivity implements SplashMvpView {
    private RelativeLayout rlSplash;
    private TextView tvSplashVersion;
    private Context mContext;
    private Intent intent;
    private SplashPresenter splashPresenter;
    private String currentVersion;

    /**
     * One preferences store shared by every step; navigeOtherAct also writes through the editor
     * field created from it in initData.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Read once in initData. The positive consent button persists false, but this in-memory copy
     * stays true for the rest of this launch.
     */
    private boolean isFirstInstall;
    private PrivacyPolicyDialog privacyPolicyDialog;
    private SharedPreferences.Editor privacyEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatus(this, 0);
        setContentView(R.layout.activity_splash);
        mContext = this;
        // 保证只启动一个 Activity
        if (!this.isTaskRoot()) {
            // A second launcher tap while the app's task already exists would stack a new splash;
            // finishing here returns to the existing task instead.
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                // Only a launcher MAIN intent is dropped; any other intent reaching a non-root
                // splash continues into initView and initData.
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    this.finish();
                    return;
                }
            }
        }
        initView();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void initView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // display is used only by showDialog to size the update dialog. If the window service
            // were missing it stays null.
            display = wm.getDefaultDisplay();
        }
        rlSplash = findViewById(R.id.rl_splash);
        tvSplashVersion = findViewById(R.id.tv_splash_version);
    }

    @Override
    protected void initData() {
        splashPresenter = new SplashPresenter(this, new SplashOnRequestListener());
        sp = Utils.getSp2();
        editor = sp.edit();
        // Written as true on every launch, not just the first.
        editor.putBoolean("isFirstEnter", true);
        editor.apply();
        // The default of true makes a fresh install with nothing stored count as first install.
        // Only the consent dialog's positive button stores false.
        isFirstInstall = sp.getBoolean("isFirstInstall", true);
        if (!isFirstInstall) {
            Log.e("initSdk1", "111");
            Log.e("registrationID", JPushInterface.getRegistrationID(getApplicationContext()));
        }
        // The channel string is fetched again for each comparison. This list includes one channel
        // that setAnimEnd does not send to the version check.
        if ("shiling_huidian".equals(getChannelName(SplashActivity.this))
                || "default_channel".equals(getChannelName(SplashActivity.this))
                || "vivo".equals(getChannelName(SplashActivity.this))
                || "oppo".equals(getChannelName(SplashActivity.this))
                || "wandoujia".equals(getChannelName(SplashActivity.this))
                || "baidu".equals(getChannelName(SplashActivity.this))
                || "c360".equals(getChannelName(SplashActivity.this))
                || "yingyongbao".equals(getChannelName(SplashActivity.this))
                || "anzhi".equals(getChannelName(SplashActivity.this))
                || "huawei".equals(getChannelName(SplashActivity.this))
                || "xiaomi".equals(getChannelName(SplashActivity.this))
                || "meizu".equals(getChannelName(SplashActivity.this))) {
            // On later launches, when isDebug() is true the animation is skipped and routing
            // starts at once.
            if (isFirstInstall) {
                showPrvacyPolicyDialog();
            } else {
                if (isDebug()) {
                    navigeOtherAct();
                } else {
                    splashPresenter.ExecAnim(rlSplash);
                }
            }
        } else {
            // Channels outside the list never see the consent dialog. On non-first launches they
            // store the push registration id before the animation.
            if (!isFirstInstall) {
                String rId = JPushInterface.getRegistrationID(mContext);
                saveRegistrationId(rId);
            }
            splashPresenter.ExecAnim(rlSplash);
        }
    }

    /**
     * Reuses one dialog instance. The two link texts open the agreement and privacy screens
     * without closing the dialog. Agreeing continues the flow through setAnimEnd; declining
     * finishes the activity.
     */
    private void showPrvacyPolicyDialog() {
        //实例化隐私协议提示弹框
        if (privacyPolicyDialog == null) {
            privacyPolicyDialog = PrivacyPolicyDialog.getInstance(this);
        }
        privacyPolicyDialog.setTitle(getResources().getString(R.string.privacy_policy_title))
                .setMsg(getResources().getString(R.string.privacy_policy_content))
                .setCancelable(true)
                //设置不同的显示样式
                .setMsgUrl(getResources().getString(R.string.privacy_msg1), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        //user_agreement
                        intent.setClass(SplashActivity.this, UserAgreementActivity.class);
                        //进入新的Activity
                        startActivity(intent);
                    }
                })
                .setMsgUrl2(getResources().getString(R.string.privacy_msg2), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, PrivacyActivity.class);
                        //进入新的Activity
                        startActivity(intent);
                    }
                })
                .setPositiveButton(getResources().getString(R.string.agreeandcontinuance), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flow continues before the preference is written, so setAnimEnd and
                        // the push setup both run within this click.
                        setAnimEnd();
                        if (isFirstInstall) {
                            Log.e("initSdk1", "111");
                            JPushInterface.setDebugMode(true);
                            // Push collection is authorised and the SDK initialised only here,
                            // after agreement on first install. Later launches only read the
                            // registration id in initData.
                            JCollectionAuth.setAuth(mContext, true);
                            JPushInterface.init(mContext);
                            String registrationID = JPushInterface.getRegistrationID(mContext);
                            //及时保存registrationID
                            saveRegistrationId(registrationID);
                        }
                        // Storing false makes the next launch skip the dialog and follow the
                        // non-first-install branch.
                        privacyEditor = sp.edit();
                        privacyEditor.putBoolean("isFirstInstall", false);
                        privacyEditor.apply();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.notagree), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Finishing without agreeing leaves isFirstInstall unset, so the dialog
                        // appears again on the next launch.
                        privacyPolicyDialog = null;
                        finish();
                    }
                }).show();
    }

    /**
     * Writes the id under "regId" with apply(), which commits asynchronously; a later value simply
     * overwrites it.
     */
    private void saveRegistrationId(String id) {
        SharedPreferences sp = Utils.getSp2();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("regId", id);
        editor.apply();
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(this, "");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int stringId) {
        ToastUtils.showToast(this, getResources().getString(stringId));
    }

    @Override
    public void navigeLoginAct() {
        //进入登录界面
        getToken();
        intent = new Intent(this, LoginActivity.class);
        startActivity(intent);

        finish();
    }

    @Override
    public void navigeToMainAct(final String userID) {

        Gson gson = new Gson();
        SharedPreferences sp = Utils.getSp2();
        SharedPreferences.Editor editor = sp.edit();
        // The header value is built from the same stored preferences that hold the session.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()//
                        .url("https://api.vendor.example/api/v2/users/status/setting")//
                        .addParams("UserID", userID)//
                        .addHeader("Authorization", mAuthorization)//
                        .build()//
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                intent = new Intent(SplashActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Stays null when the JSON cannot be parsed, which then falls
                                // through to the login branch.
                                CommonDao commonDao1 = null;
                                try {
                                    commonDao1 = gson.fromJson(response, CommonDao.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                // Example: a body of {"code":1,"data":false} fails the last check
                                // because data prints as "false", so the user is sent to login.
                                if (commonDao1 != null && commonDao1.getCode() == 1 && commonDao1.getData() != null && !commonDao1.getData().toString().equals("false")) {
                                    SwitchPromptDao switchPromptDao = gson.fromJson(response, SwitchPromptDao.class);
                                    // Each entry with status 1 overwrites isPrompt and ID and
                                    // applies at once, so when several entries qualify the last
                                    // one wins.
                                    for (int i = 0; i < switchPromptDao.getData().size(); i++) {
                                        SwitchPromptDao.SwitchPromptData promptData =
                                                (SwitchPromptDao.SwitchPromptData) switchPromptDao.getData().get(i);
                                        if (promptData.getStatus() == 1) {
                                            if (promptData.getSetting() == 1) {
                                                editor.putBoolean("isPrompt", true);
                                            } else {
                                                editor.putBoolean("isPrompt", false);
                                            }
                                            editor.putString("ID", promptData.getID());
                                            editor.apply();
                                        }
                                    }
                                    // Two box channels get the flat main screen; every other
                                    // channel gets MainActivity.
                                    if ("default_channel_box".equals(getChannelName(mContext)) || "zjnx_box".equals(getChannelName(mContext))) {
                                        intent = new Intent(SplashActivity.this, FlatMainActivity.class);
                                    } else {
                                        intent = new Intent(SplashActivity.this, MainActivity.class);
                                    }
                                    startActivity(intent);
                                    finish();
                                } else {
                                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
            }
        });
    }

    private void getToken() {

    }

    @Override
    public void setAnimEnd() {
        tvSplashVersion.setVisibility(View.VISIBLE);
        currentVersion = VersionUtils.getVersion(this);
        tvSplashVersion.setText(currentVersion);
        //根据渠道判断 是否检查更新
        if ("default_sassin".equals(getChannelName(SplashActivity.this))) {
            navigeOtherAct();
        } else if ("default_channel".equals(getChannelName(SplashActivity.this))
                || "vivo".equals(getChannelName(SplashActivity.this))
                || "oppo".equals(getChannelName(SplashActivity.this))
                || "wandoujia".equals(getChannelName(SplashActivity.this))
                || "baidu".equals(getChannelName(SplashActivity.this))
                || "c360".equals(getChannelName(SplashActivity.this))
                || "yingyongbao".equals(getChannelName(SplashActivity.this))
                || "anzhi".equals(getChannelName(SplashActivity.this))
                || "huawei".equals(getChannelName(SplashActivity.this))
                || "xiaomi".equals(getChannelName(SplashActivity.this))
                || "meizu".equals(getChannelName(SplashActivity.this))) {
            //检查更新
            splashPresenter.checkVersion(currentVersion);
        } else {
            navigeOtherAct();
        }
    }

    @Override
    public void showUpdateDialog(String newVersion, String packageID, String path2, Object length, String desc) {
        if (!this.isFinishing()) {
            showDialog(newVersion, packageID, path2, length, desc);
        }
    }

    @Override
    public void setPregress(int progress) {
        // The bar exists only after showDialog has run, and its max is set to 100, so progress is
        // a percentage from 0 to 100.
        nProgressBar.setProgress(progress);
    }

    @Override
    public void installNewApk(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri fileUri = FileProvider.getUriForFile(SplashActivity.this, "cn.bralevik.com.myapplication.fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
            try {
                startActivity(intent);
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                //为这个新apk开启一个临时的访问权限
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(SplashActivity.this, "cn.bralevik.com.myapplication.fileProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    public void installNewApk() {

    }

    @Override
    public void navigeOtherAct() {
        String name = sp.getString("UserName", "");
        String pwd = sp.getString("Password", "");
        //用户id
        String userId = Utils.getUserID(sp);
        String tk = sp.getString("Token", "");
        //已有用户id和token时直接登录
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(tk)) {
            //判断网络状态是否可用
            if (!NetStateUtils.getNetState(this)) {
                ToastUtils.showToast(this, getResources().getString(R.string.adddevice_check_net));
                editor.putString("Token", "");
                editor.apply();
                navigeLoginAct();
                return;
            }
            splashPresenter.signToken(userId, tk);
        } else {
            navigeLoginAct();
        }
    }

    /**
     * The package id and path are kept in fields because dos() and onRequestPermissionsResult
     * restart the download later without parameters.
     */
    private String mpPackageID;
    private String path2;
    private StringBuffer sb;
    private Display display;
    private Button btnUpdate;
    private NumberProgressBar nProgressBar;
    private IosAlertDialog iosAlertDialog;
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_KEY = "YOUR_APP_KEY";

    /**
     * Builds a non-cancelable update dialog showing the new version, download size and release
     * notes. Close hands control back to the presenter through onTimeOut. Update first obtains
     * storage permissions for the API level, then downloads.
     */
    private void showDialog(String currentVersion, final String packageID, final String path2, Object taskSize, String desc) {
        mpPackageID = packageID;
        this.path2 = path2;
        final BaseDialog baseDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.update_dialog_view);

        final LinearLayout updateDialogRoot = baseDialog.findViewById(R.id.ll_update_dialog_root);
        ImageView updateAppClose = baseDialog.findViewById(R.id.iv_update_app_close);
        btnUpdate = baseDialog.findViewById(R.id.btn_update_app);
        nProgressBar = baseDialog.findViewById(R.id.npb_update_app_progress);
        TextView tvNewVersion = baseDialog.findViewById(R.id.tv_new_version);
        TextView tvNewVersionLength = baseDialog.findViewById(R.id.tv_new_version_length);
        TextView tvUpdateAppText = baseDialog.findViewById(R.id.tv_update_app_text);

        // The width is three quarters of the screen: on a 1080 px wide display the dialog root is
        // 810 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.75),  //宽度为屏幕宽度的0.75
                FrameLayout.LayoutParams.WRAP_CONTENT);
        updateDialogRoot.setLayoutParams(params);

        baseDialog.setCancelable(false);
        baseDialog.show();
        tvNewVersion.setText(getResources().getString(R.string.discover_new_version) + currentVersion);
        // The (double) cast on an Object requires the size to arrive boxed as a Double; any other
        // type throws ClassCastException.
        tvNewVersionLength.setText(getResources().getString(R.string.new_version_size) + DataCleanManager.getFormatSize((double) taskSize));
        // With empty notes a fixed string is shown, and in English a fixed update text replaces
        // the notes. Otherwise the notes are numbered on ";": "Fix A;Add B" becomes "1：Fix A" and
        // "2：Add B" on two lines. split drops trailing empty parts, so "A;" yields just "1：A".
        if (TextUtils.isEmpty(desc)) {
            tvUpdateAppText.setText(getResources().getString(R.string.已是最新版本));
        } else {
            if (LanguageUtils.isEn(SplashActivity.this)) {
                tvUpdateAppText.setText(getResources().getString(R.string.update_app_show));
            } else {
                if (desc.contains(";")) {
                    sb = new StringBuffer();
                    String content[] = desc.split(";");
                    for (int i = 0; i < content.length; i++) {
                        if (i == content.length - 1) {
                            sb.append((i + 1) + "：" + content[i]);
                        } else {
                            sb.append((i + 1) + "：" + content[i] + "\n");
                        }
                    }
                    tvUpdateAppText.setText(sb + "");
                    sb = null;
                } else {
                    tvUpdateAppText.setText(desc);
                }
            }
        }

        updateAppClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseDialog.dismiss();
                // The dialog does not navigate itself; the presenter's onTimeOut decides what
                // follows the dismissal.
                splashPresenter.onTimeOut();
            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // API 33 and later ask for the three media read permissions with request code 200,
                // showing an explanation dialog first when they are missing. Older versions ask
                // for external storage write with request code 5, and a grant is handled in
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!PermissionKit.getInstance().hasPermission(SplashActivity.this, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)) {
                        if (iosAlertDialog == null) {
                            iosAlertDialog = IosAlertDialog.getInstance(SplashActivity.this);
                        }
                        iosAlertDialog.setTitle(getResources().getString(R.string.request_for_accessompt))
                                .setMsg(String.valueOf(Html.fromHtml(getResources().getString(R.string.储存权限))))
                                .setPositiveButton(getResources().getString(R.string.request), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PermissionKit.getInstance().requestPermission(SplashActivity.this, 200, new OnPermissionListener() {
                                            @Override
                                            public void onSuccess(int requestCode, String... permissions) {
                                                // Hiding the button before downloading keeps a
                                                // second tap from starting another download.
                                                btnUpdate.setVisibility(View.GONE);
                                                nProgressBar.setVisibility(View.VISIBLE);
                                                nProgressBar.setMax(100);//设置进度条的最大值
                                                splashPresenter.downloadApk(mContext, packageID, path2);
                                            }

                                            @Override
                                            public void onFail(int requestCode, String... permissions) {
                                                // On denial the user is guided to the system
                                                // settings for the listed permissions.
                                                PermissionKit.getInstance().guideSetting(SplashActivity.this, true, requestCode, null, permissions);
                                            }
                                        }, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.reject), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).show();
                    } else {
                        PermissionKit.getInstance().requestPermission(SplashActivity.this, 200, new OnPermissionListener() {
                            @Override
                            public void onSuccess(int requestCode, String... permissions) {
                                btnUpdate.setVisibility(View.GONE);
                                nProgressBar.setVisibility(View.VISIBLE);
                                nProgressBar.setMax(100);//设置进度条的最大值
                                splashPresenter.downloadApk(mContext, packageID, path2);
                            }

                            @Override
                            public void onFail(int requestCode, String... permissions) {
                                PermissionKit.getInstance().guideSetting(SplashActivity.this, true, requestCode, null, permissions);
                            }
                        }, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                    }
                } else {
                    //判断是否有权限
                    if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //无权限则申请权限
                        ActivityCompat.requestPermissions(SplashActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                5);
                    } else {
                        // Permission already held on an older version, so the download starts
                        // immediately.
                        dos();
                    }
                }
            }
        });
    }

    /**
     * Starts the download from the stored package id and path. It depends on showDialog having set
     * btnUpdate, nProgressBar and mpPackageID.
     */
    private void dos() {
        btnUpdate.setVisibility(View.GONE);
        nProgressBar.setVisibility(View.VISIBLE);
        nProgressBar.setMax(100);//设置进度条的最大值
        splashPresenter.downloadApk(mContext, mpPackageID, path2);
    }

    @Override
    public String getChannelName(Context ctx) {
        return AnalyticsConfig.getChannel(ctx);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5 || requestCode == 200) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                //如果用户没有授权，那么应该说明意图，引导用户去设置里面授权
                PermissUtils.showMissingPermissionDialog(this);
            } else {
                if (!TextUtils.isEmpty(mpPackageID) && nProgressBar != null && btnUpdate != null) {
                    dos();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放对话框资源
        PrivacyPolicyDialog.removeDialog(privacyPolicyDialog);
    }
}
