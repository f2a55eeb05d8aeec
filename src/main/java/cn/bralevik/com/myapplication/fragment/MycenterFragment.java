/*
 * Builds the user-centre page, filling its header first from values cached in SharedPreferences
 * and then from a profile request to the server. The request is sent from a cached thread pool,
 * and its callback posts every view update and error dialog through a Handler made on the main
 * thread. A successful response stores the nickname, user name, avatar URL and service data in
 * fields, and onClick later passes these to the activities it opens. The profile is fetched again
 * when the page is shown while the nickname is still empty, and after the profile screen returns
 * result code 3. While this page is in use, the host's drawer is locked closed.
 */
package cn.bralevik.com.myapplication.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.MainActivity;
import cn.bralevik.com.myapplication.activity.mycenter.AboutActivity;
import cn.bralevik.com.myapplication.activity.mycenter.MyCenterActivity;
import cn.bralevik.com.myapplication.activity.mycenter.ProblemsActivity;
import cn.bralevik.com.myapplication.activity.mycenter.RunReportActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.PromptSetActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.SetActivity;
import cn.bralevik.com.myapplication.activity.mycenter.set.SystemSetActivity;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.MainDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ImageTools;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * 描述：我的功能界面
 */

public class MycenterFragment extends Fragment implements View.OnClickListener{
    private RelativeLayout rlCenterMessage;
    private RelativeLayout rlCenterQuestion;
    private RelativeLayout rlCenterAbout;
    private RelativeLayout rlCenterSet;
    private RelativeLayout rlCenterPrompt;
    private RelativeLayout rlCenterReport;
    private ImageView ivMycenterHeadview;
    private TextView tvCenterUserName;
    private TextView tvCenterUserNumber;
    private LinearLayout llCenterTitbar;
    private LinearLayout llFragCenterHead;
    private String niCheng;
    private String userName;
    /**
     * Request code for the profile screen; onActivityResult checks for it to decide whether to
     * refetch the profile.
     */
    private static final int USER_INFORMATION_CHANGE = 5;
    private static final int PHONE_VALUE_ADD_CHANGE = 6;
    private IosAlertDialog dialog;
    private String cache;
    private String url;
    private SharedPreferences sp;
    private String userID;
    private String currentHouse;
    private SharedPreferences.Editor editor;
    private DrawerLayout drawerLayout;
    private int loginType;
    /**
     * Created in initView on the main thread, so runnables posted from the network callback touch
     * the views on the UI thread.
     */
    private Handler handler;
    /**
     * Stays null until the first successful profile response, so onClick has to handle a null
     * value.
     */
    private MainDao.DataBean.ServiceBean serviceBean;
    private MainActivity mainActivity;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's XML layout params are not applied
        // here.
        View inflate = inflater.inflate(R.layout.frag_mycenter, null);
        // initView and the first fetch run only when the fragment is attached to an activity;
        // otherwise the bare view is returned with no listeners or data.
        if(isAdded()&&getActivity() != null){
            drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            // 或者内容界面 背景颜色
            drawerLayout.setBackgroundColor(getResources().getColor(R.color.colorTitleBar));
            // 禁用抽屉
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            initView(inflate);

        }
        return inflate;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar colour is applied only when an activity is already attached, and before
        // the superclass call.
        if(isAdded()&&getActivity() != null) {
            StatusBarCompat.setStatus(getActivity(), getResources().getColor(R.color.colorBack));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // The lock is set again on every hide or show, so the drawer stays closed in both states.
        if(drawerLayout!=null){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if(!hidden) {
            // niCheng is assigned only in a successful response, so an empty value means the
            // profile has not loaded (or came back with an empty nickname), and showing the page
            // retries.
            if (TextUtils.isEmpty(niCheng)) {
                connectNet();
            }
            // Clears the host's image-changed flag; onActivityResult sets it to true after a
            // profile edit.
            if (getActivity() != null) {
                ((MainActivity)getActivity()).setUserImageChange(false);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        // Reads the cached login type, house, user ID and user name, so the header shows something
        // before the network answers.
        mainActivity = (MainActivity) getActivity();
        sp = Utils.getSp(getActivity());
        loginType = Utils.getLoginType(sp);
        editor = sp.edit();
        currentHouse = sp.getString("currentHouse", "");
        userID = sp.getString("userID","");
        handler = new Handler();
        userName = sp.getString("UserName", "");

        rlCenterMessage = (RelativeLayout) view.findViewById(R.id.rl_center_message);
        rlCenterQuestion = (RelativeLayout) view.findViewById(R.id.rl_center_question);
        rlCenterAbout = (RelativeLayout) view.findViewById(R.id.rl_center_about);
        rlCenterSet = (RelativeLayout) view.findViewById(R.id.rl_center_set);
        rlCenterPrompt = (RelativeLayout) view.findViewById(R.id.rl_center_prompt);
        rlCenterReport = (RelativeLayout) view.findViewById(R.id.rl_center_report);
        llFragCenterHead = (LinearLayout) view.findViewById(R.id.ll_frag_center_head);
        ivMycenterHeadview = (ImageView) view.findViewById(R.id.iv_mycenter_headview);
        tvCenterUserName = (TextView) view.findViewById(R.id.tv_center_user_name);
        tvCenterUserNumber = (TextView) view.findViewById(R.id.tv_center_user_number);
        llCenterTitbar = (LinearLayout) view.findViewById(R.id.ll_center_titbar);
        tvCenterUserNumber.setText(userName);
        // The cached avatar key is built per user, e.g. userID "42" reads "42_userHead"; an empty
        // value skips loading it.
        String userHead = sp.getString(userID+"_userHead", "");
        if (getActivity() != null) {
            int statusBarHeight = StatusBarCompat.getStatusBarHeight(getActivity());
            // On API 19 and above, the title bar is moved down by the status bar height so it does
            // not sit under the status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llCenterTitbar.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
                llCenterTitbar.setLayoutParams(layoutParams);
            }
            if(!TextUtils.isEmpty(userHead)){
                GlideUtils.LoadCircleImage(getActivity(),userHead,ivMycenterHeadview);
            }
        }
        //  渠道切换
        if ("default_sassin".equals(getChannelName(getActivity()))) {
            // Each check reads the analytics channel again; every listed channel hides the About
            // row except electrician_doctor, which shows it, and any other channel keeps the
            // layout's default visibility.
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("default_wisdom".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("an_yi_yun".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("electric_general".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("shuang_liang".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("enji_technology".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("shihlin_electric".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("zhongzhiwei".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("fengji_intelligent".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("emergency_management_gency".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("electric_general".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }
        if ("electrician_doctor".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.VISIBLE);
        }
        if ("nan_dong".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);
        }


        // initData wires the click listeners and starts the first profile fetch.
        initData();
    }

    private void initData() {
        rlCenterMessage.setOnClickListener(this);
        rlCenterQuestion.setOnClickListener(this);
        rlCenterAbout.setOnClickListener(this);
        rlCenterSet.setOnClickListener(this);
        rlCenterPrompt.setOnClickListener(this);
        rlCenterReport.setOnClickListener(this);
        llFragCenterHead.setOnClickListener(this);
        if(isAdded()&&getActivity() != null){
            connectNet();
        }
    }

    private void connectNet() {
        // With no network, a toast is shown and the fields keep whatever values they already had.
        if(!NetStateUtils.getNetState(getActivity())){
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.adddevice_check_net));
            return;
        }
        // The parser and the Authorization header are created on the calling thread and captured
        // by the background runnable.
        final Gson gson = new Gson();
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        ThreadPoolHelp.Builder.cached().builder().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        // Sends a GET for the current user's profile, authorised by the header
                        // built from the stored preferences.
                        OkHttpUtils
                                .get()
                                .url("https://api.smarthome.example/api/v2/users/")
                                .addHeader("Authorization", mAuthorization)
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, final Exception e, int id) {
                                        // Errors are printed and then passed to the host's prompt
                                        // dialog on the UI thread, but only while the fragment is
                                        // still attached.
                                        e.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (getActivity() != null) {
                                                    mainActivity.showPromptDialog(e.getMessage(), e);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // The response is first parsed into the generic wrapper to
                                        // check its code and data before it is parsed as the full
                                        // profile type.
                                        final CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                        if(commonDao.getData()==null){
                                            return;
                                        }

                                        // Only code 1 with data whose string form is not "false"
                                        // counts as success; for example, data holding the boolean
                                        // false is skipped without any message.
                                        if (commonDao.getCode() == 1 && !(commonDao.getData() + "").equals("false")) {
                                            final MainDao mainDao = gson.fromJson(response, MainDao.class);

                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    tvCenterUserName.setText(mainDao.getData().getNickName() + "");

                                                    // When the login type is 502, the user-name line is
                                                    // masked with dots; for any other type it is shown
                                                    // as plain text.
                                                    if(loginType ==502){
                                                        tvCenterUserNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                                    }else{
                                                        tvCenterUserNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                                    }

                                                    // These fields feed onClick's extras and the
                                                    // empty-nickname check in onHiddenChanged.
                                                    niCheng = mainDao.getData().getNickName();
                                                    userName = mainDao.getData().getUserName();
                                                    url = mainDao.getData().getProfile() + "";
                                                    tvCenterUserNumber.setText(userName);

                                                    serviceBean = mainDao.getData().getService();
                                                    // A non-empty URL is loaded as a circular image;
                                                    // otherwise the bundled default avatar is drawn as a
                                                    // circle.
                                                    if (!(TextUtils.isEmpty(url)) && url != null) {
                                                        if(getActivity() != null){
                                                            GlideUtils.LoadCircleImage(getActivity(),url,ivMycenterHeadview);
                                                        }
                                                    } else {
                                                        if(getActivity() != null){
                                                            ivMycenterHeadview.setImageBitmap(ImageTools.createCircleImage(ImageTools.drawableToBitmap(getResources().getDrawable(R.drawable.touxiang_hui))));
                                                        }
                                                    }
                                                }

                                            });
                                        }
                                    }
                                });
                    }
                }
        );
    }

    @Override
    public void onClick(View view) {
        // One Intent variable serves the branches that need extras; the other branches start their
        // activities directly.
        Intent intent = null;
        switch (view.getId()) {
            case R.id.rl_center_message:
                intent = new Intent(getActivity(), SystemSetActivity.class);
                intent.putExtra("userID",userID);
                // Until the profile has loaded, the value-added flag is sent as false.
                intent.putExtra("value-added",serviceBean == null ? false:serviceBean.isEnabled());
                startActivity(intent);
                break;
            case R.id.rl_center_question:
                startActivity(new Intent(getActivity(), ProblemsActivity.class));
                break;
            case R.id.rl_center_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rl_center_set:
                intent = new Intent(getActivity(), SetActivity.class);
                // The service data is sent as-is, so the settings screen gets null if no fetch has
                // succeeded yet.
                intent.putExtra("serviceBean",serviceBean);
                intent.putExtra("userID",userID);
                startActivity(intent);
                break;
            case R.id.rl_center_prompt:
                startActivity(new Intent(getActivity(), PromptSetActivity.class));
                break;
            case R.id.rl_center_report:
                startActivity(new Intent(getActivity(), RunReportActivity.class));
                break;
            case R.id.ll_frag_center_head:
                intent = new Intent(getActivity(), MyCenterActivity.class);
                intent.putExtra("userID",userID);
                intent.putExtra("niCheng",niCheng);
                intent.putExtra("userName",userName);
                intent.putExtra("imageUrl",url);
                // Opened for a result so that a profile edit can trigger a refetch in
                // onActivityResult.
                startActivityForResult(intent, USER_INFORMATION_CHANGE);
                break;
            default:
                break;
        }
    }

    /**
     * 渠道
     */
    public String getChannelName(Context ctx) {
        // Returns the channel name that the analytics SDK reports for this build; initView uses it
        // to choose whether the About row is visible.
        String channelName = null;
        channelName = AnalyticsConfig.getChannel(ctx);
        return channelName;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the profile request coming back with result code 3 refetches the profile and tells
        // the host that the user image changed.
        if (requestCode == USER_INFORMATION_CHANGE && resultCode == 3) {
            connectNet();
            if(getActivity() != null){
                ((MainActivity)getActivity()).setUserImageChange(true);
            }
        }
    }
}
