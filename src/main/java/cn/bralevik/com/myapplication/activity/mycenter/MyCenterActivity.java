/*
 * Shows the user's avatar, nickname and account name taken from the launching Intent, and lets the
 * user change them unless loginType is 502, in which case each edit tap only shows a toast. An
 * avatar change runs popup → permission checks → camera or gallery → ClipImageActivity crop →
 * presenter.getUrl with the cropped file's path. The presenter then reaches this screen through
 * the MyCenterMvpView methods at the end of the class. Nickname edits come back through
 * onActivityResult. The two change flags are read on leaving, by the back icon or the back key, to
 * decide whether USER_INFORMATION_UPDATE is returned to the caller.
 */
package cn.bralevik.com.myapplication.activity.mycenter;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdateNiChengActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.UpdateUsernameActivity;
import cn.bralevik.com.myapplication.headImage.ClipImageActivity;
import cn.bralevik.com.myapplication.headImage.FileUtil;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet.MyCenterOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.mycenterp.MyCenterPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.mycenterv.MyCenterMvpView;

import com.google.gson.Gson;

import java.io.File;

import utils.IosDia.IosAlertDialog;
import utils.PermissionsPromptDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.PermissUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;

/**
 * 个人中心界面
 */
public class MyCenterActivity extends BaseActivity implements View.OnClickListener, MyCenterMvpView {

    private Gson gson;
    private ImageView ivCenterBack;//返回按钮
    private RelativeLayout llFragCenterHead; //头像部分布局
    private ImageView ivCenterUserImage; //用户头像
    private RelativeLayout llFragCenterTextname; //用户昵称部分布局
    private TextView tvMyCenterTextname; //用户昵称文本内容
    private RelativeLayout llFragCenterUsername; //用户账号部分布局
    private TextView tvMyCenterUsername; //用户账号文本内容
    /**
     * Result code handed to the caller when the nickname or avatar changed; it is set both in the
     * back icon handler and in onBackPressed.
     */
    private static final int USER_INFORMATION_UPDATE = 3;//获取新信息
    private static final int UPDATE_NICHENG = 6; //修改昵称请求码
    /**
     * onActivityResult accepts a new nickname only when UpdateNiChengActivity returns this code;
     * any other result leaves the name as it is.
     */
    private static final int UPDATE_NICHENG_SUCCESS = 100; //昵称修改成功结果码
    private SharedPreferences sp;
    private String userID;//用户id
    private int loginType;//登录类型
    private String imageUrl;//头像地址
    private String niCheng;//昵称
    private String userName; //用户账户名称
    /**
     * Request codes for the camera, gallery and crop screens; onActivityResult chains them as
     * capture → crop, pick → crop and crop → upload.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    private String token;//token值
    /**
     * Set only on a successful nickname result; together with userImageIsChanged it decides
     * whether a result code is returned on exit.
     */
    private boolean nichengIsUpdate; //修改标记
    /**
     * Set only by updateImage, a presenter callback.
     */
    private boolean userImageIsChanged;//图像修改信息
    //弹窗显示通知
    private PopupWindow popupWindow;
    /**
     * Target file of the latest camera launch; gotoCamera writes it and the REQUEST_CAPTURE result
     * reads it back, because the capture result Intent is not used for the path.
     */
    private File file;
    private LinearLayout linearTrunkBar;
    private Handler handler;
    //mvp中连接网络请求层和显示层的presenter
    private MyCenterPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_center);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Both flags start false, so leaving without edits returns no result code.
        nichengIsUpdate = false;
        userImageIsChanged = false;
        Intent intent = getIntent();
        handler = new Handler();
        //获取上一个页面传递过来的数据
        userID = intent.getExtras().getString("userID", "");//获取用户id
        niCheng = intent.getExtras().getString("niCheng", "");//获取昵称
        userName = intent.getExtras().getString("userName", "");//获取用户账户名称
        imageUrl = intent.getExtras().getString("imageUrl", "");//获取头像地址
        gson = new Gson();
        //初始化登陆类型
        sp = Utils.getSp(this);
        // Read before the views are bound, because the account text's display mode and every edit
        // handler depend on it.
        loginType = Utils.getLoginType(sp);
        token = sp.getString("Token", ""); //获取token值
        ivCenterBack = (ImageView) findViewById(R.id.iv_center_back);
        llFragCenterHead = (RelativeLayout) findViewById(R.id.ll_frag_center_head);
        ivCenterUserImage = (ImageView) findViewById(R.id.iv_center_user_image);
        llFragCenterTextname = (RelativeLayout) findViewById(R.id.ll_frag_center_textname);
        tvMyCenterTextname = (TextView) findViewById(R.id.tv_my_center_textname);
        llFragCenterUsername = (RelativeLayout) findViewById(R.id.ll_frag_center_username);
        tvMyCenterUsername = (TextView) findViewById(R.id.tv_my_center_username);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);

        if (loginType == 502) {
            //游客登陆：加密展示用户账号
            tvMyCenterUsername.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            //明文展示用户账号
            tvMyCenterUsername.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // The presenter receives this activity as its view, which is how the upload callbacks
        // further down reach the screen.
        presenter = new MyCenterPresenter(this, new MyCenterOnRequestListener());
    }

    @Override
    protected void initData() {
        ivCenterBack.setOnClickListener(this);
        llFragCenterHead.setOnClickListener(this);
        llFragCenterTextname.setOnClickListener(this);
        llFragCenterUsername.setOnClickListener(this);
        //初始化头像
        if (TextUtils.isEmpty(imageUrl)) {
            // An empty or null URL shows the grey default drawable instead of asking Glide to load
            // nothing.
            ivCenterUserImage.setImageResource(R.drawable.touxiang_hui);
        } else {
            GlideUtils.LoadCircleImage(MyCenterActivity.this, imageUrl, ivCenterUserImage);
        }
        //初始化用户昵称文本
        tvMyCenterTextname.setText(niCheng);
        tvMyCenterUsername.setText(userName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, so the status bar styling of linearTrunkBar holds after
        // returning from the child screens.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_center_back://返回按钮
                // Same exit rule as onBackPressed; the two places have to be kept in step when
                // either is changed.
                if (userImageIsChanged || nichengIsUpdate) {
                    setResult(USER_INFORMATION_UPDATE); //返回请求传递信息
                }
                finish();
                break;
            case R.id.ll_frag_center_head://头像部分布局
                //游客登陆
                if (loginType == 502) {
                    // Visitor accounts get this same toast for all three editable rows.
                    ToastUtils.showToast(this, getResources().getString(R.string.visitor_no_support));
                } else {
                    //上传头像
                    uploadHeadImage();
                }
                break;
            case R.id.ll_frag_center_textname://昵称部分布局
                //游客登陆
                if (loginType == 502) {
                    ToastUtils.showToast(this, getResources().getString(R.string.visitor_no_support));
                } else {
                    //修改昵称
                    intent = new Intent(MyCenterActivity.this, UpdateNiChengActivity.class);
                    intent.putExtra("type", 1); //数据传递
                    intent.putExtra("userID", userID);
                    // Concatenating with "" turns the TextView's CharSequence into a String, so
                    // the edit screen starts from the nickname currently on screen, including an
                    // earlier successful edit.
                    intent.putExtra("niCheng", "" + tvMyCenterTextname.getText());
                    startActivityForResult(intent, UPDATE_NICHENG); //返回请求传递信息
                }
                break;
            case R.id.ll_frag_center_username://用户账号部分布局
                //游客登陆
                if (loginType == 502) {
                    ToastUtils.showToast(this, getResources().getString(R.string.visitor_no_support));
                } else {
                    //修改用户账号名称
                    intent = new Intent(MyCenterActivity.this, UpdateUsernameActivity.class);
                    intent.putExtra("userName", userName);
                    intent.putExtra("userID", userID);
                    // Started without a request code, so a changed account name is neither shown
                    // here nor counted in the change flags.
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    // 上传头像弹出的界面
    private void uploadHeadImage() {
        //弹出框显示布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_popupwindow, null);
        //拍照
        TextView btn_camera = (TextView) contentView.findViewById(R.id.btn_camera);
        //相册
        TextView btn_photo = (TextView) contentView.findViewById(R.id.btn_photo);
        //取消
        TextView btn_cancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        //父布局包含着这三个布局
        RelativeLayout rl_root = (RelativeLayout) contentView.findViewById(R.id.rl_root_setImage);
        //创建全屏弹出框
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置透明背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        //设置点击外部可消失
        popupWindow.setOutsideTouchable(true);
        // Used only as the anchor view passed to showAtLocation below.
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_my_center, null);
        //设置由下至上动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //在底部显示
        popupWindow.showAtLocation(rootView,
                Gravity.BOTTOM, 0, 0);
        //设置透明度
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to half opacity while the popup is shown; the dismiss
        // listener captures this same params object to set alpha back to 1.0.
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        //当弹出PopupWindow时，背景变半透明，当点击屏幕其他部分及返回时，背景恢复成不透明。
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        //点击屏幕任意位置销毁弹出窗
        rl_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //销毁弹出窗
                popupWindow.dismiss();
            }
        });
        //拍照
        btn_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path needs storage read access first. Without it an explanation
                // dialog is shown and the popup stays open, because the return skips the dismiss.
                // The dialog's request button asks for storage under READ_EXTERNAL_CAMERA_CODE,
                // and that result handler then checks the camera permission.
                if (ContextCompat.checkSelfPermission(MyCenterActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    //先说明用途再申请存储权限，弹出窗保持显示
                    if (iosAlertDialog == null) {
                        iosAlertDialog = IosAlertDialog.getInstance(MyCenterActivity.this);
                    }
                    iosAlertDialog
                            .setTitle(getResources().getString(R.string.request_for_accessompt))//
                            .setMsg(String.valueOf(Html.fromHtml(getResources().getString(R.string.相机储存权限))))//
                            .setPositiveButton(getResources().getString(R.string.request), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ActivityCompat.requestPermissions(MyCenterActivity.this,
                                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_EXTERNAL_CAMERA_CODE);
                                }
                            }).setNegativeButton(getResources().getString(R.string.reject), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    })
                            .show();
                    return;
                } else {
                    // With storage granted, camera access is requested under
                    // WRITE_EXTERNAL_STORAGE_REQUEST_CODE, whose grant handler opens the camera;
                    // if it is already granted, the camera opens at once.
                    if (ContextCompat.checkSelfPermission(MyCenterActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //动态加入权限
                        ActivityCompat.requestPermissions(MyCenterActivity.this, new String[]{Manifest.permission.CAMERA}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        //摄像头
                        gotoCamera();
                    }
                }
                //销毁弹出窗
                popupWindow.dismiss();
            }
        });
        //进入相册
        btn_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the camera path, the prompt dialog and the system permission request are
                // shown together here, and the popup is dismissed in both branches.
                if (ContextCompat.checkSelfPermission(MyCenterActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    showPermissionsPromptDialog("开启存储权限是为了选择相册功能,也可以去权限管理打开所需权限");
                    //请求存储权限
                    ActivityCompat.requestPermissions(MyCenterActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            READ_EXTERNAL_STORAGE_REQUEST_CODE);
                } else {
                    gotoPhoto();
                }
                //关闭弹出窗
                popupWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭弹出窗
                popupWindow.dismiss();
            }
        });
    }

    /**
     * ACTION_PICK on the external images collection, wrapped in a chooser; the chosen image's Uri
     * comes back in the REQUEST_PICK result data.
     */
    private void gotoPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        MyCenterActivity.this.startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.please_select_picture)), REQUEST_PICK);
    }

    private void gotoCamera() {

        // Builds a target under an image folder on external storage, named by the current time in
        // milliseconds, and keeps it in the file field because the camera writes to EXTRA_OUTPUT.
        file = new File(FileUtil.checkDirPath(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        MyCenterActivity.this.startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Permission request codes routed in onRequestPermissionsResult: 105 is the storage step of
     * the camera path, 104 its camera step and 103 the gallery path.
     */
    private static final int READ_EXTERNAL_CAMERA_CODE = 105;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    /**
     * Created on first use and reused across taps.
     */
    private IosAlertDialog iosAlertDialog;
    private PermissionsPromptDialog permissionsPromptDialog;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //判断是否动态加入权限
        {
            // Only the first entry of grantResults is checked because each request here asks for a
            // single permission; an empty array, as after an interrupted request, counts as a
            // refusal.
            if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
                //判断授权状态
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoCamera();
                } else {
                    //弹出框告诉用户
                    PermissUtils.showMissingPermissionDialog(MyCenterActivity.this);
                }
            } else if (requestCode == READ_EXTERNAL_STORAGE_REQUEST_CODE) {
                //判断授权状态
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    gotoPhoto();
                } else {
                    //弹出框告诉用户
                    PermissUtils.showMissingPermissionDialog(MyCenterActivity.this);
                }
            } else if (requestCode == READ_EXTERNAL_CAMERA_CODE) {
                //判断授权状态
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage is now granted, so the camera chain continues exactly as in the
                    // button handler: request camera access next, or open the camera if it is
                    // already allowed.
                    if (ContextCompat.checkSelfPermission(MyCenterActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //动态加入权限
                        ActivityCompat.requestPermissions(MyCenterActivity.this, new String[]{Manifest.permission.CAMERA}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
                    } else {
                        //摄像头
                        gotoCamera();
                    }
                } else {
                    //弹出框告诉用户
                    PermissUtils.showMissingPermissionDialog(MyCenterActivity.this);
                }
            }
        }
    }


    // 裁剪获取到的图片
    public void gotoClipActivity(Uri uri) {
        // A null Uri ends the flow without opening the crop screen.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        this.startActivityForResult(intent, REQUEST_CROP_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case UPDATE_NICHENG: //修改昵称回调
                // The default argument keeps the previous nickname if the returned extras lack
                // newNiCheng, but the change flag is still set.
                if (resultCode == UPDATE_NICHENG_SUCCESS) {
                    //获取到新的昵称
                    niCheng = data.getExtras().getString("newNiCheng", niCheng);
                    tvMyCenterTextname.setText(niCheng);
                    nichengIsUpdate = true;
                }
                break;
            case REQUEST_CAPTURE: //调用照相机返回图片文件
                if (resultCode == RESULT_OK) {
                    // The photo was written to the file chosen in gotoCamera, so its Uri is
                    // rebuilt from that field rather than read from data.
                    gotoClipActivity(Uri.fromFile(file));
                }
                break;
            case REQUEST_PICK:  //直接从相册获取
                if (resultCode == RESULT_OK) {
                    gotoClipActivity(data.getData());
                }
                break;
            case REQUEST_CROP_PHOTO:  //获取裁剪后的图片并上传
                if (resultCode == RESULT_OK) {
                    // The crop screen returns the cropped image's Uri; it is turned into a
                    // filesystem path because presenter.getUrl takes a file name.
                    final Uri uri = data.getData();
                    if (uri == null) {
                        return;
                    }
                    String fileName = FileUtil.getRealFilePathFromUri(MyCenterActivity.this, uri);
                    //上传头像
                    presenter.getUrl(fileName);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the back icon handler; setResult has to run before super.onBackPressed finishes
        // the activity, or the caller would not see it.
        if (userImageIsChanged || nichengIsUpdate) {
            setResult(USER_INFORMATION_UPDATE); //返回请求传递信息
        }
        super.onBackPressed();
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

    /**
     * Presenter callback that forwards the given URL to presenter.uploadUrl without touching any
     * view.
     */
    @Override
    public void upLoadHeadImage(String imageUrl) {
        //上传头像
        presenter.uploadUrl(imageUrl);
    }

    @Override
    public void loadDefaultImage() {
        ivCenterUserImage.setImageResource(R.drawable.touxiang_hui);
    }

    @Override
    public void loadNewImage(String imageUrl) {
        GlideUtils.LoadCircleImage(MyCenterActivity.this, imageUrl, ivCenterUserImage);
    }

    /**
     * Only records the change; the result code returned on exit is what tells the caller that the
     * avatar changed.
     */
    @Override
    public void updateImage() {
        userImageIsChanged = true;
    }

    /**
     * 权限提示框
     */
    private void showPermissionsPromptDialog(String content) {
        // Created on first use and reused; each call sets the title and message again before
        // showing.
        if (permissionsPromptDialog == null) {
            permissionsPromptDialog = PermissionsPromptDialog.getInstance(this);
        }
        permissionsPromptDialog
                .setTitle(getResources().getString(R.string.prompt))//
                .setMsg(content)//
                .show();
    }


}
