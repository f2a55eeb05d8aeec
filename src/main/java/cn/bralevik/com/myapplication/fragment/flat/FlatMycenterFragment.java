/*
 * Shows the signed-in user's profile panel (nickname, user name, avatar) and a set of rows that
 * each open a settings or information screen. When the view is created, it locks the host's drawer
 * closed and reads cached identity values from shared preferences. It then hides the About row for
 * some distribution channels and starts a profile request on a worker thread. The response is
 * parsed with Gson, and view updates are posted through a Handler created in initView, so initView
 * must run before connectNet. The nickname works as a loaded flag: showing the fragment again with
 * no nickname refetches, and so does returning from the profile screen with result code 3.
 */
package cn.bralevik.com.myapplication.fragment.flat;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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
import cn.bralevik.com.myapplication.activity.flat.FlatMainActivity;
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
 * A simple {@link Fragment} subclass.
 */
public class FlatMycenterFragment extends Fragment implements View.OnClickListener {
    /**
     * Clickable rows of the panel; initData registers this fragment as their listener, and onClick
     * tells them apart by view id.
     */
    private RelativeLayout rlCenterMessage;

    private RelativeLayout rlCenterQuestion;
    private RelativeLayout rlCenterAbout;
    private RelativeLayout rlCenterSet;
    private RelativeLayout rlCenterPrompt;
    private RelativeLayout rlCenterReport;
    private LinearLayout llFragCenterHead;
    private ImageView ivMycenterHeadview;
    private TextView tvCenterUserName;
    private TextView tvCenterUserNumber;
    private DrawerLayout drawerLayout;
    /**
     * The host activity, cast once in initView; the request's error callback uses it to show a
     * prompt dialog.
     */
    private FlatMainActivity mainActivity;
    private IosAlertDialog dialog;
    /**
     * Nickname from the latest successful profile response; it stays empty until then, and
     * onHiddenChanged refetches while it is empty.
     */
    private String niCheng;
    private String url;
    private LinearLayout llCenterTitbar;
    /**
     * Login type read from preferences; the value 502 makes the user-name text masked after a
     * fetch.
     */
    private int loginType;
    private String currentHouse;
    private SharedPreferences.Editor editor;
    private String userName;
    private String userID;
    private String cache;

    /**
     * Request code for MyCenterActivity; onActivityResult only reacts to this code.
     */
    private static final int USER_INFORMATION_CHANGE = 5;
    private static final int PHONE_VALUE_ADD_CHANGE = 6;
    private SharedPreferences sp;
    /**
     * Created in initView, so its posted runnables run on the thread that created the view, where
     * views may be touched.
     */
    private Handler handler;
    /**
     * Service data from the last profile response; it is null until a fetch succeeds and is
     * forwarded to SystemSetActivity and SetActivity.
     */
    private MainDao.DataBean.ServiceBean serviceBean;

    public FlatMycenterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flat_frag_mycenter, null);
        // Drawer setup and initView run only while attached; otherwise the bare inflated view is
        // returned with no listeners or data.
        if (isAdded() && getActivity() != null) {
            drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
            drawerLayout.setBackgroundColor(getResources().getColor(R.color.colorTitleBar));
            // Locking closed stops the drawer from being swiped open while this page is shown.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            initView(view);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Colors the status bar for this page before the base onCreate runs.
        if (isAdded() && getActivity() != null) {
            StatusBarCompat.setStatus(getActivity(),getResources().getColor(R.color.colorBack));
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-locks the drawer on every visibility change, whether the fragment is being hidden or
        // shown.
        if (this.drawerLayout != null) {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (!hidden) {
            // Refetches only when no nickname was ever loaded, for example after an earlier
            // request failed or there was no network.
            if (TextUtils.isEmpty(niCheng)) {
                connectNet();
            }
            // Passes false to the host's setUserImageChange each time the panel is shown;
            // onActivityResult passes true after a profile edit.
            if (getActivity() != null) {
                ((FlatMainActivity) getActivity()).setUserImageChange(false);

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView(View view) {
        mainActivity = (FlatMainActivity) getActivity();
        // The user ID, user name and login type all come from the same preferences, so cached
        // values show before the network answers.
        sp = Utils.getSp(getActivity());
        loginType = Utils.getLoginType(sp);
        editor = sp.edit();
        currentHouse = sp.getString("currentHouse", "");
        userID = sp.getString("userID", "");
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
        // Shows the cached user name at once; connectNet later replaces it with the server's
        // value.
        tvCenterUserNumber.setText(userName);//设置用户名
        // The avatar key is the user ID plus "_userHead", e.g. "42_userHead" for user "42"; an
        // empty result leaves the layout's default image in place.
        String imageUrl = sp.getString(userID + "_userHead", "");

        if (getActivity() != null) {
            int top = StatusBarCompat.getStatusBarHeight(getActivity());
            // On API 19 and above, the title bar gets a top margin equal to the status bar height
            // so its content starts below the status bar.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {  //4.4

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llCenterTitbar.getLayoutParams();
                layoutParams.topMargin = top;
                llCenterTitbar.setLayoutParams(layoutParams);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                GlideUtils.LoadCircleImage(getActivity(), imageUrl, ivMycenterHeadview);
            }
        }
        // Channel rules for the About row: each listed channel hides it, electrician_doctor sets
        // it visible, and any other channel keeps the layout's default; each check asks the
        // analytics config for the channel again.
        if ("default_sassin".equals(getChannelName(getActivity()))) {
            rlCenterAbout.setVisibility(View.GONE);

        }
        if ("default_wisdom".equals(getChannelName(getActivity()))) {//展厅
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
        if ("fengji_intelligent".equals(getChannelName(getActivity()))){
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

        // Wires the click listeners and starts the first profile fetch.
        initData();//初始化
    }

    private void initData() {
        rlCenterMessage.setOnClickListener(this);
        rlCenterQuestion.setOnClickListener(this);
        rlCenterAbout.setOnClickListener(this);
        rlCenterSet.setOnClickListener(this);
        rlCenterPrompt.setOnClickListener(this);
        rlCenterReport.setOnClickListener(this);
        llFragCenterHead.setOnClickListener(this);
        // Fetches only while attached, since connectNet reads the activity and its resources.
        if (isAdded() && getActivity() != null) {
            connectNet();

        }
    }

    private void connectNet() {
        // With no network it shows a toast and returns; niCheng stays empty, so the next time the
        // panel is shown it retries.
        if (!NetStateUtils.getNetState(getActivity())) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.adddevice_check_net));
            return;
        }

        final Gson gson = new Gson();
        // The authorization header is built from preferences on the calling thread and captured
        // for use inside the worker task.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        // The HTTP call is started from a cached thread pool; both callbacks go through the
        // handler before touching views.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.smarthome.example/api/v2/users/")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {

                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                // The error is shown through the host's dialog only if the
                                // fragment is still attached when the posted runnable runs.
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

                                // A first parse into CommonDao checks the status code and data
                                // before the full MainDao parse.
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // A response with no data changes nothing, so the nickname stays
                                // empty and a later show retries.
                                if (commonDao.getData() == null) {
                                    return;
                                }
                                // Success needs code 1 and data whose text form is not "false";
                                // for example, a code of 1 with data false is ignored.
                                if (commonDao.getCode() == 1 && !(commonDao.getData() + "").equals("false")) {

                                    final MainDao mainDao = gson.fromJson(response, MainDao.class);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            tvCenterUserName.setText(mainDao.getData().getNickName() + "");
                                            // Login type 502 shows the user name masked as dots;
                                            // any other type shows it as plain text.
                                            if (loginType == 502) {
                                                tvCenterUserNumber.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                            } else {
                                                tvCenterUserNumber.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                                            }

                                            // These fields feed onClick: the nickname, user name
                                            // and avatar URL go to MyCenterActivity, and the
                                            // service data goes to the settings screens.
                                            niCheng = mainDao.getData().getNickName();
                                            userName = mainDao.getData().getUserName();
                                            url = mainDao.getData().getProfile() + "";
                                            tvCenterUserNumber.setText(userName);
                                            serviceBean = mainDao.getData().getService();

                                            // A non-empty avatar URL is loaded as a circle;
                                            // otherwise a default drawable is cropped to a circle
                                            // and shown.
                                            if (!TextUtils.isEmpty(url) && url != null) {
                                                if (getActivity() != null) {
                                                    GlideUtils.LoadCircleImage(FlatMycenterFragment.this.getActivity(), url, ivMycenterHeadview);

                                                }
                                            } else {
                                                if (getActivity() != null) {
                                                    Bitmap bitmap = ImageTools.createCircleImage(ImageTools.drawableToBitmap(getResources().getDrawable(R.drawable.touxiang_hui)));
                                                    ivMycenterHeadview.setImageBitmap(bitmap);
                                                }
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
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_center_message:
                intent = new Intent(getActivity(), SystemSetActivity.class);
                intent.putExtra("userID", userID);
                // Sends false for value-added while no profile has loaded.
                intent.putExtra("value-added", serviceBean == null ? false : serviceBean.isEnabled());
                startActivity(intent);
                break;

            case R.id.rl_center_question:
                intent = new Intent(getActivity(), ProblemsActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_center_about:
                intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_center_set:
                intent = new Intent(getActivity(), SetActivity.class);
                // May put a null service extra when no fetch has succeeded yet.
                intent.putExtra("serviceBean", serviceBean);
                intent.putExtra("userID", userID);
                startActivity(intent);
                break;
            case R.id.rl_center_prompt:
                intent = new Intent(getActivity(), PromptSetActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_frag_center_head:
                intent = new Intent(getActivity(), MyCenterActivity.class);
                intent.putExtra("userID", userID);
                intent.putExtra("niCheng", niCheng);
                intent.putExtra("userName", userName);
                intent.putExtra("imageUrl", url);
                // Started for a result so that onActivityResult can refresh the panel after the
                // profile is edited.
                startActivityForResult(intent, USER_INFORMATION_CHANGE);
                break;

            case R.id.rl_center_report:
                intent = new Intent(getActivity(), RunReportActivity.class);
                startActivity(intent);

                break;
        }

    }

    /**
     * Returns the channel name configured for Umeng analytics; initView compares it against fixed
     * channel names.
     */
    public String getChannelName(Context ctx) {
        return AnalyticsConfig.getChannel(ctx);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 from the profile screen triggers a refetch and tells the host that the
        // user image changed; any other code or request is ignored.
        if (requestCode == USER_INFORMATION_CHANGE && resultCode == 3) {
            connectNet();
            if (getActivity() != null) {
                ((FlatMainActivity) getActivity()).setUserImageChange(true);
            }
        }

    }
}
