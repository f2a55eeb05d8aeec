/*
 * Shows the signed-in user's personal center. On start it reads the user ID, user name and login
 * type from shared preferences and shows the cached name at once. It then fetches the user's
 * profile on a pool thread and posts the result to the main thread, which fills in the nickname,
 * account text and round avatar. The fetched nickname, user name, avatar URL and service bean are
 * kept in fields and passed as extras to the screens opened by the click handler. Returning from
 * the profile screen with request code 5 and result code 3 fetches the profile again, so edits
 * show up here.
 */
package cn.bralevik.com.myapplication.activity.flat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.mycenter.AboutActivity;
import cn.bralevik.com.myapplication.activity.mycenter.MyCenterActivity;
import cn.bralevik.com.myapplication.activity.mycenter.ProblemsActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.PromptSetActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.SetActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.SystemSetActivity;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.MainDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ImageTools;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;
import utils.myCallbcak.MyStringCallback;

public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivPersonCenterBack;
    private RelativeLayout rlCenterMessage;
    private RelativeLayout rlCenterQuestion;
    private RelativeLayout rlCenterAbout;
    private RelativeLayout rlCenterSet;
    private LinearLayout llFragCenterHead;
    private LinearLayout llCenterTitbar;
    private ImageView ivMycenterHeadview;
    private RelativeLayout rlCenterPrompt;
    private RelativeLayout rlSafeSet;
    private TextView tvCenterUserName;
    private TextView tvCenterUserNumber;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private String currentHouse;
    private String userID;
    /**
     * Created in initView, which runs from onCreate on the main thread, so runnables posted from
     * the HTTP callbacks run where views may be touched.
     */
    private Handler handler;
    //传咯6表示增值服务发生改变，传了5表示用户信息发生改变
    private static final int USER_INFORMATION_CHANGE = 5;
    private static final int PHONE_VALUE_ADD_CHANGE = 6;
    private String userName;
    private String url;
    private String niCheng;
    private LinearLayout linearTrunkBar;
    /**
     * Stays null until a successful profile response arrives; clicks before that send false or
     * null extras to the next screens.
     */
    private MainDao.DataBean.ServiceBean serviceBean;
    /**
     * Read once in initView; connectNet compares it with 502 to choose how the account text is
     * shown.
     */
    private int loginType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        initView();
        initData();
    }
    @Override

    protected void initView() {
        ivPersonCenterBack = (ImageView) findViewById(R.id.iv_person_center_back);
        sp = Utils.getSp(this);
        // The login type is read here, before any network call, because the response handler needs
        // it when it styles the account text.
        loginType = Utils.getLoginType(sp);
        editor =sp.edit();
        currentHouse = sp.getString("currentHouse", "");
        userID =sp.getString("userID", "");
        handler=new Handler();
        userName = sp.getString("UserName", "");
        rlCenterMessage = (RelativeLayout) findViewById(R.id.rl_center_message);
        rlCenterQuestion = (RelativeLayout) findViewById(R.id.rl_center_question);
        rlCenterAbout = (RelativeLayout) findViewById(R.id.rl_center_about);
        rlCenterAbout.setVisibility(View.VISIBLE);
        rlCenterSet = (RelativeLayout) findViewById(R.id.rl_center_set);
        llFragCenterHead = (LinearLayout) findViewById(R.id.ll_frag_center_head);
        ivMycenterHeadview = (ImageView) findViewById(R.id.iv_mycenter_headview);
        tvCenterUserName = (TextView) findViewById(R.id.tv_center_user_name);
        tvCenterUserNumber = (TextView) findViewById(R.id.tv_center_user_number);
        llCenterTitbar = (LinearLayout) findViewById(R.id.ll_center_titbar);

        // Shows the cached user name right away; a successful profile response replaces it with
        // the server's value.
        tvCenterUserNumber.setText(userName);
        rlCenterPrompt = (RelativeLayout) findViewById(R.id.rl_center_prompt);
        rlSafeSet = (RelativeLayout) findViewById(R.id.rl_safe_set);

        sp.getString(userID + "_userHead", "");
        linearTrunkBar= (LinearLayout) findViewById(R.id.linear_trunk_bar);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the status bar styling is reapplied after returning from any
        // child screen.
        Utils.setStatusCommon(linearTrunkBar,this,1);
    }
    @Override
    protected void initData() {
        ivPersonCenterBack.setOnClickListener(this);
        rlCenterMessage.setOnClickListener(this);
        rlCenterQuestion.setOnClickListener(this);
        rlCenterAbout.setOnClickListener(this);
        rlCenterSet.setOnClickListener(this);
        llFragCenterHead.setOnClickListener(this);
        rlCenterPrompt.setOnClickListener(this);
        rlSafeSet.setOnClickListener(this);

        // The profile fetch is the last step, so every view and listener above is set before a
        // response can arrive.
        connectNet();
    }
    private void connectNet() {
        // With no network, a toast is shown and no request is made; the screen keeps the cached
        // name and the layout's default avatar.
        if (!NetStateUtils.getNetState(this)){
            ToastUtils.showToast(this,getResources().getString(R.string.adddevice_check_net));
            return;
        }
        Gson gson = new Gson();
        // The header value is read from preferences on the calling thread, before the work is
        // handed to the pool.
        String mAuthorization = HeaderUtils.getAuthorization(sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.smarthome.example/api/v2/users/")
                        .addHeader("Authorization", mAuthorization).build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showPromptDialog(e.getMessage(), e);
                            }
                        });

                    }

                    @Override
                    public void onResponse(String response, final int id) {
                        // The body is parsed twice: first as CommonDao to check the code and data,
                        // then as MainDao for the profile fields. A body with code 1 but data
                        // false gives the string "false" at the next check and is skipped, as is
                        // any other code.
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        // With no data, the method returns quietly: no views change and no error
                        // is shown.
                        if (dao.getData() == null) return;
                        if (dao.getCode() == 1 && !(dao.getData() + "").equals("false")) {
                            final MainDao mainDao = gson.fromJson(response, MainDao.class);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    tvCenterUserName.setText(mainDao.getData().getNickName()+"");
                                    // At 502 the account text is masked with the password
                                    // transformation; for every other type it is shown as typed.
                                    if (loginType==502){
                                        tvCenterUserNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                    }else {
                                        tvCenterUserNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                    }
                                    // These fields are later handed to the profile screen, so they
                                    // must hold the latest server values.
                                    niCheng = mainDao.getData().getNickName();
                                    userName = mainDao.getData().getUserName();
                                    url = mainDao.getData().getProfile() + "";
                                    tvCenterUserNumber.setText(userName);
                                    serviceBean = mainDao.getData().getService();

                                    // A non-empty URL is loaded as a circle image; otherwise the
                                    // bundled grey drawable is turned into a bitmap and cropped to
                                    // a circle, so the avatar always has an image.
                                    if (!TextUtils.isEmpty(url) && url != null) {
                                        GlideUtils.LoadCircleImage(PersonalCenterActivity.this, url, ivMycenterHeadview);
                                    } else {
                                        ivMycenterHeadview.setImageBitmap(
                                                ImageTools.createCircleImage(ImageTools.drawableToBitmap(
                                                        getResources().getDrawable(R.drawable.touxiang_hui))));
                                    }
                                }
                            });
                        }
                    }

                });
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_person_center_back:
                finish();
                break;
            //消息
            case R.id.rl_center_message:
                Intent message_intent = new Intent(this, SystemSetActivity.class);
                message_intent.putExtra("userID", userID);
                // A service bean that has not arrived yet is sent as false instead of calling
                // isEnabled on null.
                message_intent.putExtra("value-added", serviceBean == null ? false : serviceBean.isEnabled());
                startActivity(message_intent);
                break;
            //问题帮助
            case R.id.rl_center_question:
                Intent help_intent = new Intent(this, ProblemsActivity.class);
                startActivity(help_intent);
                break;
            //关于
            case R.id.rl_center_about:
                Intent about_intent = new Intent(this, AboutActivity.class);
                startActivity(about_intent);
                break;
            //设置
            case R.id.rl_center_set:
                Intent set_intent = new Intent(this, SetActivity.class);
                // The service bean is sent as is, so this extra is null if the profile has not
                // loaded.
                set_intent.putExtra("serviceBean", serviceBean);
                set_intent.putExtra("userID", userID);
                startActivity(set_intent);
                break;
            //头像区域
            case R.id.ll_frag_center_head:
                Intent head_intent = new Intent(this, MyCenterActivity.class);
                head_intent.putExtra("userID", userID);
                head_intent.putExtra("niCheng", niCheng);
                head_intent.putExtra("userName", userName);
                head_intent.putExtra("imageUrl", url);
                // Request code 5 is the same value as USER_INFORMATION_CHANGE, which
                // onActivityResult checks before it fetches again.
                startActivityForResult(head_intent, 5);
                break;
            //全面提醒
            case R.id.rl_center_prompt:
                Intent prompt_intent = new Intent(this, PromptSetActivity.class);
                startActivity(prompt_intent);
                break;
            //安全密码
            case R.id.rl_safe_set:
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //主界面和个人中心更新用户名
        if (requestCode == USER_INFORMATION_CHANGE && resultCode == 3) {
            // Only request 5 with result code 3 fetches again; any other result leaves the screen
            // unchanged.
            connectNet();
        }
    }
}
