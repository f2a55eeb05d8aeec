/*
 * Runs the app's main screen: a drawer layout whose bottom bar switches between a home fragment
 * and a personal-center fragment, and which shows incoming push messages in a dialog. onCreate
 * inflates the layout, looks up views, wires listeners, shows the home fragment through initState,
 * starts two services and registers with EventBus; onDestroy unregisters. Tab changes go through
 * switchContent, which keeps both fragments attached and only hides or shows them, while
 * currentFragment and the static currentState record which one is visible. Push events arrive on
 * the main thread, and the dialog is attached to whatever activity ActivityCollector reports as
 * current, not necessarily this one.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.ActivityCollector;
import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.fragment.HomeFragment;
import cn.bralevik.com.myapplication.fragment.MycenterFragment;
import cn.bralevik.com.myapplication.service.AlarmPollingService;
import cn.bralevik.com.myapplication.service.MyService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.umeng.analytics.AnalyticsConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.IosDia.IosAlertDialog;
import utils.MessageUtils.PushMessageData;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class MainActivity extends BaseActivity
        implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Checked first in onBackPressed so that back closes an open drawer before the exit logic
     * runs.
     */
    private DrawerLayout drawer;

    // 底部导航按钮
    private ImageView btnHome, btnMe;
    private TextView tvHome, tvMe;
    private LinearLayout headview;

    private FragmentManager fm;
    /**
     * Reassigned for every transaction; it only holds a value between beginTransaction and the
     * commit that follows.
     */
    private FragmentTransaction ft;

    // 各Fragment
    private Fragment rfHomeFragment, rfCenterFragment;

    // 常量 各界面对应的状态
    private static final int STATE_HOME = 0;
    private static final int STATE_MALL = 1;
    private static final int STATE_CENTER = 2;

    // 当前状态 默认为首页
    private static int currentState = STATE_HOME;
    /**
     * The fragment that switchContent hides before showing the next one; initState sets it, so
     * switchContent must not run before initState.
     */
    private Fragment currentFragment;

    private RecyclerView rlvHomeLeftView;
    private Button btnHomeLeftMenu;

    private ArrayList<HouseDao.DataBean.HouseListBean> houses;
    private ArrayList<HouseDao.DataBean.DeviceListBean> devices;
    private LinearLayout llShowHome, llShowCenter;
    private Context mContext;

    private IosAlertDialog dialog;
    private Activity dialogActivity;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 guarantees the first
     * press only shows the toast.
     */
    private long exitTime = 0; // 点击返回,连击2次退出程序

    private SharedPreferences sp;
    SharedPreferences.Editor editor;
    private boolean userImageChange;


    public boolean isUserImageChange() {
        return userImageChange;
    }

    public void setUserImageChange(boolean userImageChange) {
        this.userImageChange = userImageChange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initView because findViewById needs the inflated layout,
        // and initView must come before initData because initData uses those views.
        super.onCreate(savedInstanceState);
        mContext = this;
        Utils.clearViewOnStatue(this);
        setContentView(R.layout.activity_main);
        initView();
        initData();

        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void initView() {
        sp = getSharedPreferences("bralevik",MODE_PRIVATE);
        editor = sp.edit();

        // Fresh instances; initState swaps them for any fragments the FragmentManager restored
        // after recreation.
        rfHomeFragment = new HomeFragment();
        rfCenterFragment = new MycenterFragment();

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        btnHome = (ImageView) findViewById(R.id.btn_home);
        btnMe = (ImageView) findViewById(R.id.btn_me);
        tvHome = (TextView) findViewById(R.id.tv_home);
        tvMe = (TextView) findViewById(R.id.tv_me);

        // 可放大点击区域
        llShowHome = (LinearLayout) findViewById(R.id.ll_show_home);
        llShowCenter = (LinearLayout) findViewById(R.id.ll_show_center);

        headview = (LinearLayout) findViewById(R.id.headview);

        rlvHomeLeftView = (RecyclerView) findViewById(R.id.rlv_home_left_view);
        btnHomeLeftMenu = (Button) findViewById(R.id.btn_home_left_menu);

    }

    @Override
    protected void initData() {
        btnHome.setOnClickListener(this);
        btnMe.setOnClickListener(this);
        btnHomeLeftMenu.setOnClickListener(this);

        llShowCenter.setOnClickListener(this);
        llShowHome.setOnClickListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvHomeLeftView.setLayoutManager(manager);
        // Shows the home fragment, so the home button is disabled right after and the center
        // button left enabled.
        initState();

        btnHome.setEnabled(false);
        btnMe.setEnabled(true);

        // The header consumes all its touches through onTouch below.
        headview.setOnTouchListener(this);

        // startService on a service that is already running does not create a second one; it only
        // delivers another start request.
        Intent i = new Intent(this, MyService.class);
        startService(i);

        Intent intent = new Intent(this, AlarmPollingService.class);
        startService(intent);
    }


    @Override
    public void onBackPressed(){
        if(drawer.isDrawerOpen(GravityCompat.START)){
            drawer.closeDrawer(GravityCompat.START);
        }else{
            // Double-press exit: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so the
            // toast shows and exitTime becomes 10000; a second press at 11500 ms gives 1500, which
            // exits, while one at 12500 ms would show the toast again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showToast(MainActivity.this, getResources().getString(R.string.press_exit_app));
                exitTime = System.currentTimeMillis();
            } else {
                ActivityCollector.AppExit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Four ids map onto two targets: the ll_show_* layouts are larger tap areas that repeat
        // the btn_* branches exactly.
        switch (v.getId()) {
            case R.id.btn_home:
                // Returning early keeps repeated taps on the visible tab from running a
                // transaction and restyling the bar.
                if (currentState== STATE_HOME) {
                    return;
                }
                // currentState must change together with switchContent, or the early-return checks
                // would compare against the wrong tab.
                switchContent(rfHomeFragment);
                currentState= STATE_HOME;

                // The button of the visible tab is disabled and the other enabled, matching the
                // blue/grey icon and text colours set next.
                btnHome.setEnabled(false);
                btnMe.setEnabled(true);

                btnHome.setImageResource(R.drawable.home_blue);
                tvHome.setTextColor(getResources().getColor(R.color.colorTitleBar));

                btnMe.setImageResource(R.drawable.zhongxin_hui);
                tvMe.setTextColor(getResources().getColor(R.color.colorNormal));
                break;
            case R.id.btn_me:
                if (currentState== STATE_CENTER) {
                    return;
                }
                switchContent(rfCenterFragment);
                currentState= STATE_CENTER;

                btnHome.setEnabled(true);
                btnMe.setEnabled(false);

                btnHome.setImageResource(R.drawable.home_hui);
                tvHome.setTextColor(getResources().getColor(R.color.colorNormal));

                btnMe.setImageResource(R.drawable.zhongxin_blue);
                tvMe.setTextColor(getResources().getColor(R.color.colorTitleBar));
                break;
            case R.id.ll_show_center:
                if (currentState== STATE_CENTER) {
                    return;
                }
                switchContent(rfCenterFragment);
                currentState= STATE_CENTER;

                btnHome.setEnabled(true);
                btnMe.setEnabled(false);

                btnHome.setImageResource(R.drawable.home_hui);
                tvHome.setTextColor(getResources().getColor(R.color.colorNormal));

                btnMe.setImageResource(R.drawable.zhongxin_blue);
                tvMe.setTextColor(getResources().getColor(R.color.colorTitleBar));
                break;
            case R.id.ll_show_home:
                if (currentState== STATE_HOME) {
                    return;
                }
                switchContent(rfHomeFragment);
                currentState= STATE_HOME;

                btnHome.setEnabled(false);
                btnMe.setEnabled(true);

                btnHome.setImageResource(R.drawable.home_blue);
                tvHome.setTextColor(getResources().getColor(R.color.colorTitleBar));

                btnMe.setImageResource(R.drawable.zhongxin_hui);
                tvMe.setTextColor(getResources().getColor(R.color.colorNormal));
                break;
            default:
                break;
        }
    }

    /**
     * 各状态初始化 默认首页状态
     */
    private void initState() {
        // Home is always the state after initialisation, whatever the static field held before.
        currentState = STATE_HOME;
        fm = getFragmentManager();
        ft = fm.beginTransaction();
        // Fragments restored after recreation are taken over rather than added again, so they keep
        // their state and the results of the screens they started; the home state is shown.
        Fragment restoredHome = fm.findFragmentByTag(HomeFragment.class.getName());
        Fragment restoredCenter = fm.findFragmentByTag(MycenterFragment.class.getName());
        if (restoredCenter != null) {
            rfCenterFragment = restoredCenter;
            ft.hide(restoredCenter);
        }
        if (restoredHome != null) {
            rfHomeFragment = restoredHome;
            ft.show(restoredHome);
        } else {
            // The tag is the class name, the same key used by findFragmentByTag above and by
            // switchContent, so a restored fragment is found again.
            ft.add(R.id.fl_replace, rfHomeFragment, HomeFragment.class.getName());
        }
        // A plain commit is used here because this runs during onCreate, before any instance state
        // is saved.
        ft.commit();
        currentFragment = rfHomeFragment;
    }

    public void switchContent(Fragment to) {
        // Switching to the fragment already shown does nothing.
        if (currentFragment != to) {
            fm = getFragmentManager();
            ft = fm.beginTransaction();
            // The first visit to a fragment adds it; later visits only show it. Example: home to
            // center adds center, center to home shows home, home to center again only shows
            // center.
            if (!to.isAdded()) { // 先判断是否被add过
                // commitAllowingStateLoss does not throw if state has already been saved, but such
                // a change may be lost when the activity is restored.
                ft.hide(currentFragment).add(R.id.fl_replace, to, to.getClass().getName()).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                ft.hide(currentFragment).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            }
            // Updated right after the commit call so the next switch hides the fragment just
            // shown.
            currentFragment = to;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded only on API 23 and later, and only to the home fragment, whichever
        // tab is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            rfHomeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private GoogleApiClient client;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveMessage(PushMessageData event) {
        String message = event.getMessage();
        Log.e("mainMessage",message);
        // Messages containing 定时 are logged and dropped without a dialog.
        if (message.contains("定时")){//定时消息
            Log.e("mainMessage","定时");
            return;
        }
        try {
            // Takes the text after the 21-character marker notificationContent=' up to the next
            // single quote; for "a notificationContent='Door open', b" this yields "Door open".
            // Out-of-range indexes throw and land in the catch below, so no dialog appears.
            String demo = message.substring(message.indexOf("notificationContent='")+21, message.indexOf("'",message.indexOf("notificationContent='")+21));
            // A dialog is created on the first message and again whenever the current activity
            // differs from the one the cached dialog was built for.
            if (dialog==null || dialogActivity != ActivityCollector.currentActivity()){
                // The dialog is bound to the current activity and is reused for later messages
                // until the current activity changes.
                dialogActivity = ActivityCollector.currentActivity();
                dialog = IosAlertDialog.getInstance(dialogActivity);
            }
            // Each setter returns the dialog, so title, message and both buttons are configured in
            // one chain before show.
            dialog.setTitle(mContext.getResources().getString(R.string.prompt)).setMsg(demo)
                    .setNegativeButton(mContext.getResources().getString(R.string.cancel), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            IosAlertDialog.removeDialog(dialog);
                        }
                    })
                    .setPositiveButton(mContext.getResources().getString(R.string.watch), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The intent is started from the current activity rather than this
                            // one, since the dialog may be showing over another screen.
                            Intent intent = new Intent(ActivityCollector.currentActivity(), MessageActivity.class);
                            intent.putExtra("UserID", Utils.getUserID(Utils.getSp2()));
                            intent.putExtra("HouseID", "123456");
                            intent.putExtra("messageType",103);
                            ActivityCollector.currentActivity().startActivity(intent);
                            if (dialog!=null){
                                IosAlertDialog.removeDialog(dialog);
                            }
                        }
                    });
            // Showing a dialog over a missing or finishing activity would fail, so show is skipped
            // in both cases and the message is only logged.
            if (ActivityCollector.currentActivity() != null) {
                Log.e("mainMessage","ActivityCollector.currentActivity()");
                if (!ActivityCollector.currentActivity().isFinishing()) {
                    Log.e("mainMessage"," dialog.show");
                    dialog.show();
                }
            }

        } catch (Exception e) {
            Log.e("mainMessage","Exception:"+e.getMessage());
            e.printStackTrace();
        }


    }

    @Override
    public String getChannelName(Context context) {
        // Reads the distribution channel name from the analytics SDK configuration.
        return AnalyticsConfig.getChannel(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the activity reference held by MyApplication so nothing reaches this destroyed
        // instance through it.
        MyApplication.setMainActivity(null);
        // Mirrors the registration in onCreate so EventBus stops delivering events to this
        // instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    private final String TAG = "hwts";

    private TextView mLogView = null;

    /**
     * A copy-on-write list lets the loop in refreshLogInfo iterate over a snapshot, so entries
     * added meanwhile cannot cause a ConcurrentModificationException.
     */
    public static List<String> logList = new CopyOnWriteArrayList<String>();

    /**
     * Joins every entry followed by a blank line; ["a","b"] becomes "a\n\nb\n\n". mLogView must be
     * assigned before this is called.
     */
    public void refreshLogInfo() {
        String logInfo = "";
        for (String log : logList) {
            logInfo += log + "\n\n";
        }
        mLogView.setText(logInfo);

    }

    private void sendRegTokenToServer(String token) {
        // Only logs the token; nothing is sent.
        Log.i(TAG, "sending token to server. token:" + token);
    }

    /**
     * 从Context的toString中取出类名
     */
    public static String getRunningActivityName(Context context){
        // Relies on the default Object.toString form class@hash: "cn.x.MainActivity@1a2b" gives
        // "MainActivity". Without an "@" the end index is -1 and substring throws.
        String contextString = context.toString();
        return contextString.substring(contextString.lastIndexOf(".")+1,contextString.indexOf("@"));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch on the header, so the event is not passed back to
        // the parent views.
        return true;
    }
}
