/*
 * Shows a paged message list fetched through MessagePresenter: system tips, the operation log or
 * alarms, picked by the "messageType" intent extra. It also offers pull-to-refresh, load-more, an
 * alarm category spinner, a search box and a clear-all action. onCreate runs initView, which reads
 * the extras, sets up the screen for the type and requests page 0. It then runs initData, which
 * wires the listeners. The presenter answers through setMessageDatas, which appends into
 * dataBeens, or through getMessageTimeOut on failure. dataBeens, mLoadCount, isRefresh, mWay and
 * mName are shared by every request path.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.CustomFooterView;
import cn.bralevik.com.myapplication.custome.loadview.SimpleAdapter;
import cn.bralevik.com.myapplication.custome.loadview.XRefreshView;
import cn.bralevik.com.myapplication.custome.otheruse.RecycleViewDivider;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.MessageOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.MessagePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.MessageMvpView;

import com.google.gson.Gson;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import utils.CustomComponent.MyContentLinearLayoutManager;
import utils.IosDia.IosAlertDialog;
import utils.PopupWindowUtil;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class MessageActivity extends BaseActivity implements MessageMvpView,View.OnClickListener {

    private TextView tvMessageTitle;
    private FrameLayout flMessageHead;
    private ImageView ivMessageBack;
    private XRefreshView xRefreshview;
    private RecyclerView reCyclerViewTestRv;
    /**
     * Zero-based page index sent with each request. Refresh, filter and search reset it to 0,
     * load-more raises it, and a failed request lowers it again.
     */
    private int mLoadCount;
    /**
     * The same list instance is handed to SimpleAdapter. The reload paths clear it in place rather
     * than replace it, so the adapter keeps pointing at the list that is being refilled.
     */
    List<SystemMessageDao.DataBean> dataBeens;
    private SimpleAdapter adapter;
    private Handler handler;
    /**
     * 101 is system tips, 102 is the operation log and 103 is alarms with the filter and search.
     * 104 also asks for alarms, through getHongYuanAlarm, but with the spinner, search and clear
     * hidden.
     */
    private int type;
    private String typeParam;//请求的消息类型
    private String houseID;//家庭组id
    private String userID;//用户id
    private MessagePresenter presenter;
    private LinearLayout lvSystemMseeageEmpry;//空界面
    private TextView tvWaringClear;//清空报警信息
    private IosAlertDialog dialog;
    private MaterialSpinner mSpinner;
    private String mWay;//警铃方式，报警兼容
    private int loginType;
    /**
     * True while a refresh or search reload is waiting for its result. It blocks repeated
     * onRefresh calls and swallows list touches, and setShow and getMessageTimeOut set it back to
     * false.
     */
    private boolean isRefresh;
    private Gson gson;
    private LinearLayout linearTrunkBar;
    private SharedPreferences sp;
    private TextView tvSearchType;//搜索方式
    private EditText etSearch;
    private String mName = "";//搜索内容
    private TextView tvSearch;//搜索按钮
    private LinearLayout llSearchAlarm;
    private ImageView ivArrowDown;
    private PopupWindow mPopupWindow;
    private boolean deleteAlarmSuccess;//删除报警信息或清空是否成功

    /**
     * Fills exactly four entries, so the array passed in needs at least four ids; ALARM has four.
     */
    private String[] getStrFromId(int[] alarm) {
        String[] strs = new String[alarm.length];
        strs[0] = getString(alarm[0]);
        strs[1] = getString(alarm[1]);
        strs[2] = getString(alarm[2]);
        strs[3] = getString(alarm[3]);
        return strs;
    }

    /**
     * Spinner labels; the selected position becomes mWay, so "0" asks for every category.
     */
    private final static int[] ALARM = new int[]{R.string.all, R.string.early_warning, R.string.malfunction, R.string.other};
    private final static int[] SEARCH_TYPE = new int[]{R.string.device, R.string.user};
    private int SearchType = 0;//0为设备搜索，1为用户搜索
    private ExecutorService cachedThreadPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cachedThreadPool = Executors.newCachedThreadPool();
        setContentView(R.layout.activity_message);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mWay = "0";
        isRefresh = false;
        gson = new Gson();
        Intent intent = getIntent();
        userID = intent.getExtras().getString("UserID");
        houseID = intent.getExtras().getString("HouseID");
        type = intent.getExtras().getInt("messageType");
        sp = Utils.getSp(this);
        loginType = Utils.getLoginType(sp);
        llSearchAlarm = (LinearLayout) findViewById(R.id.ll_search_alarm);
        tvSearch = (TextView) findViewById(R.id.tv_search);
        etSearch = (EditText) findViewById(R.id.et_search);
        ivMessageBack = (ImageView) findViewById(R.id.iv_message_back);
        flMessageHead = (FrameLayout) findViewById(R.id.fl_message_head);
        tvMessageTitle = (TextView) findViewById(R.id.tv_message_title);
        xRefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        reCyclerViewTestRv = (RecyclerView) findViewById(R.id.recycler_view_test_rv);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        //设置基础的布局管理
        MyContentLinearLayoutManager manager = new MyContentLinearLayoutManager(this);
        reCyclerViewTestRv.setLayoutManager(manager);
        //设置分隔线
        reCyclerViewTestRv.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.colorbackground)));
        lvSystemMseeageEmpry = (LinearLayout) findViewById(R.id.lv_mseeage_empry);
        tvWaringClear = (TextView) findViewById(R.id.tv_waring_clear);
        mSpinner = (MaterialSpinner) findViewById(R.id.sp_Alarm);
        tvSearchType = (TextView) findViewById(R.id.tv_search_type);
        ivArrowDown = (ImageView) findViewById(R.id.iv_arrow_down);
        // Each branch sets the views and the request type for one screen. A type outside 101–104
        // leaves typeParam null, and connetNet then calls getMessage with it.
        if (type == 101) {//系统信息
            mSpinner.setVisibility(View.GONE);
            tvSearchType.setVisibility(View.GONE);
            tvMessageTitle.setText(getResources().getString(R.string.system_message));
            tvWaringClear.setVisibility(View.GONE);
            ivArrowDown.setVisibility(View.GONE);
            typeParam = "tips";
        } else if (type == 102) {//日志
            mSpinner.setVisibility(View.GONE);
            tvSearchType.setVisibility(View.VISIBLE);
            tvMessageTitle.setText(getResources().getString(R.string.operate_log));
            tvWaringClear.setVisibility(View.VISIBLE);
            ivArrowDown.setVisibility(View.VISIBLE);
            typeParam = "journal";
        } else if (type == 103) {//报警
            tvMessageTitle.setVisibility(View.GONE);
            mSpinner.setVisibility(View.VISIBLE);
            tvSearchType.setVisibility(View.GONE);
            ivArrowDown.setVisibility(View.GONE);
            tvWaringClear.setVisibility(View.VISIBLE);
            typeParam = "alarm";
            llSearchAlarm.setVisibility(View.VISIBLE);
            deleteAlarmSuccess = false;
        } else if (type == 104) {
            tvMessageTitle.setVisibility(View.GONE);
            mSpinner.setVisibility(View.GONE);
            tvSearchType.setVisibility(View.GONE);
            ivArrowDown.setVisibility(View.GONE);
            tvWaringClear.setVisibility(View.GONE);
            typeParam = "alarm";
            llSearchAlarm.setVisibility(View.GONE);
            deleteAlarmSuccess = false;
        }
        // connetNet creates the list on demand, so starting from null is fine.
        dataBeens = null;
        mLoadCount = 0;
        // Created on the main thread in onCreate, so setAdapter's posts run on the UI thread.
        handler = new Handler();
        tvWaringClear.setOnClickListener(this);
        presenter = new MessagePresenter(this, new MessageOnRequestListener());
        connetNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 0);
    }

    /**
     * The empty-view click triggers startRefresh, which ends up in the onRefresh handler below.
     */
    private void setRefresh() {
        reCyclerViewTestRv.setHasFixedSize(true);
        // 设置是否可以下拉刷新
        xRefreshview.setPullRefreshEnable(true);
        // 设置刷新完成以后，headerview固定的时间
        xRefreshview.setPinnedTime(1000);
        // 设置是否可以上拉加载
        xRefreshview.setPullLoadEnable(true);
        xRefreshview.setMoveForHorizontal(true);
        //开启自动加载更多
        xRefreshview.setAutoLoadMore(true);
        xRefreshview.setEmptyView(R.layout.layout_emptyview);
        xRefreshview.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshview.startRefresh();
            }
        });
        if (adapter != null) {
            requestData();
        }
        xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The dialog is shown before the isRefresh check, so a repeated pull still shows
                // it but starts no second request.
                DialogUtil.showDialog(MessageActivity.this, "");
                if (isRefresh == true) return;
                // After one second the list is cleared in place, the page goes back to 0, and
                // isRefresh is set. connetNet therefore skips its own loading dialog, and setShow
                // takes its refresh branch.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            requestData();
                        }
                        isRefresh = true;
                        //clear之前加载过的全部数据
                        mLoadCount = 0;
                        if (dataBeens != null) {
                            dataBeens.clear();
                        } else {
                            dataBeens = new ArrayList<>();
                        }
                        connetNet();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page index is advanced before the request; getMessageTimeOut rolls
                        // it back if the request fails.
                        mLoadCount += 1;
                        connetNet();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Attaches the CustomFooterView 200 ms later, and only once. Later calls find the footer
     * already set and change nothing.
     */
    public void requestData() {
        if (adapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        if (adapter.getCustomLoadMoreView() == null) {
                            adapter.setCustomLoadMoreView(new CustomFooterView(MessageActivity.this));
                        }
                    }
                }
            }, 200);
        }
    }

    /**
     * Posted to the main handler so the adapter and XRefreshView are touched on the UI thread. The
     * first call builds the adapter over dataBeens; later calls only notify it of changes.
     */
    private void setAdapter() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                xRefreshview.stopLoadMore();
                if (adapter == null) {
                    adapter = new SimpleAdapter(dataBeens, type, MessageActivity.this);
                    reCyclerViewTestRv.setAdapter(adapter);
                    //加载完了是否隐藏footerview,true表示隐藏，false表示不隐藏
                    xRefreshview.setHideFooterWhenComplete(false);
                } else {
                    adapter.notifyDataSetChanged();
                }
                requestData();
            }
        });
    }

    /**
     * 网络数据请求
     */
    private void connetNet() {
        // Setting up the list here covers callers that reach connetNet before any list exists,
        // such as the first request from initView.
        if (dataBeens == null) {
            dataBeens = new ArrayList<>();
        }
        // The blocking dialog appears only for a first-page load that is not a refresh. Refresh
        // uses the pull header, and load-more uses the footer.
        if (!isRefresh && mLoadCount == 0) {
            DialogUtil.showDialog(this, "");
        }
        // Both alarm types send the category filter and the trimmed search text; the other types
        // send only typeParam.
        if (103 == type) {
            presenter.getAlarm(houseID, mLoadCount, mWay, mName.trim());
        } else if (type == 104) {
            presenter.getHongYuanAlarm(houseID, mLoadCount, mWay, mName.trim());
        } else {
            presenter.getMessage(typeParam, houseID, mLoadCount);
        }
    }

    /**
     * Appends the received page to dataBeens. For example, page 0 with 20 items gives 20 rows, and
     * load-more then raises mLoadCount to 1, so 20 more make 40. An empty first page with nothing
     * loaded shows the empty layout.
     */
    private void setShow(SystemMessageDao messageDao) {
        if (dataBeens == null) {
            dataBeens = new ArrayList<>();
        }
        for (int i = 0; i < messageDao.getData().size(); i++) {
            dataBeens.add(messageDao.getData().get(i));
        }
        if (dataBeens.size() > 0) {
            // Jumps back to the top only for a first page, so load-more keeps the user's scroll
            // position.
            if (mLoadCount == 0) {
                reCyclerViewTestRv.scrollToPosition(0);
            }
            xRefreshview.setVisibility(View.VISIBLE);
            lvSystemMseeageEmpry.setVisibility(View.GONE);
            // Refresh branch: ends the pull animation, records the refresh time, clears isRefresh,
            // and rebuilds or notifies the adapter through setAdapter.
            if (isRefresh) {
                // 设置下拉刷新完成
                xRefreshview.stopRefresh();
                xRefreshview.getLastRefreshTime();
                //加载完了是否隐藏footerview,true表示隐藏，false表示不隐藏
                xRefreshview.setHideFooterWhenComplete(true);
                xRefreshview.restoreLastRefreshTime(System.currentTimeMillis());
                isRefresh = false;
                setAdapter();
            } else {
                // Only a first page opened the loading dialog in connetNet, so only a first page
                // closes it here; isFinishing stops it from acting on a closing screen.
                if (mLoadCount == 0 && !isFinishing()) {
                    hideLoading();
                }
                if (adapter == null) {
                    setAdapter();
                } else {

                    // Keeps the footer visible after load-more so the user can pull up for the
                    // next page.
                    xRefreshview.setHideFooterWhenComplete(false);

                    requestData();

                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // An empty result keeps the empty layout showing, and a first-page request also closes
            // its dialog.
            if (mLoadCount == 0) {
                hideLoading();
            }
            lvSystemMseeageEmpry.setVisibility(View.VISIBLE);
            xRefreshview.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        ivMessageBack.setOnClickListener(this);
        setRefresh();

        // The spinner is filled and styled for every type, but it is only visible for 103.
        mSpinner.setItems(getStrFromId(ALARM));
        mSpinner.setBackgroundColor(Color.parseColor("#1A7EFF"));
        mSpinner.setArrowColor(Color.parseColor("#ffffff"));
        mSpinner.setTextColor(Color.parseColor("#ffffff"));

        mSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // Saves the picked category as mWay and starts again from page 0 with a list
                // cleared in place. isRefresh stays false, so connetNet shows the blocking dialog.
                mWay = String.valueOf(position);
                mLoadCount = 0;
                if (dataBeens != null) {
                    dataBeens.clear();
                } else {
                    dataBeens = new ArrayList<>();
                }
                connetNet();
            }
        });
        mSpinner.setOnNothingSelectedListener(new MaterialSpinner.OnNothingSelectedListener() {
            @Override
            public void onNothingSelected(MaterialSpinner spinner) {
            }
        });
        tvSearchType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(ivArrowDown);
            }
        });
        reCyclerViewTestRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touch events while a reload is in progress, so the list
                // does not react between clearing dataBeens and the arrival of new data.
                if (isRefresh)
                    return true;
                else return false;
            }
        });
        tvSearch.setOnClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updated on every edit, so the next alarm request of any kind, including
                // load-more, uses the current text.
                mName = s.toString().trim();
                // Emptying the search box on the alarm screen reloads the unfiltered list after
                // one second.
                if (mName.isEmpty() && 103 == type) {
                    showLoading();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                requestData();
                            }
                            isRefresh = true;
                            //clear之前加载过的全部数据
                            mLoadCount = 0;
                            if (dataBeens != null) {
                                dataBeens.clear();
                            } else {
                                dataBeens = new ArrayList<>();
                            }
                            connetNet();
                        }
                    }, 1000);
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL arrives together with a key event for the Enter key, so the null check
                // limits this to real key or search actions. Returning false leaves the editor's
                // default handling in place.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH)
                        && event != null) {
                    // Only the 103 alarm screen reloads on search, using the same one-second
                    // clear-and-reload steps as pull-to-refresh.
                    if (103 == type) {
                        showLoading();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter != null) {
                                    requestData();
                                }
                                isRefresh = true;
                                //clear之前加载过的全部数据
                                mLoadCount = 0;
                                if (dataBeens != null) {
                                    dataBeens.clear();
                                } else {
                                    dataBeens = new ArrayList<>();
                                }
                                connetNet();
                            }
                        }, 1000);
                    }
                }
                return false;
            }
        });


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_message_back:
                // A successful alarm delete sends the local broadcast "com.bralevik.update.home"
                // before closing, so that receivers can refresh.
                if (type == 103 && deleteAlarmSuccess) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.bralevik.update.home"));
                }
                finish();
                break;
            case R.id.tv_waring_clear:
                // loginType 502 gets a "visitor not supported" toast instead of the confirm
                // dialog.
                if (loginType == 502) {
                    ToastUtils.showToast(this, getResources().getString(R.string.visitor_no_support));
                } else {
                    // The dialog comes from IosAlertDialog.getInstance and is reused until Cancel
                    // sets the field to null.
                    if (dialog == null) {
                        dialog = IosAlertDialog.getInstance(this);
                    }
                    dialog.setTitle(
                            getResources().getString(R.string.notification_delete_message))
                            .setMsg(getResources().getString(R.string.delete_message))
                            .setPositiveButton(
                                    getResources().getString(R.string.ensure),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Each visible clear button maps to its own
                                            // bulk-delete endpoint: 102 for messages and 103 for
                                            // alarms.
                                            if (type == 102) {
                                                presenter.deleteMessage("https://api.vendor.example/api/v2/messages/messageAll");
                                            } else if (type == 103) {
                                                presenter.deleteMessage("https://api.vendor.example/api/v2/messages/alarmAll");
                                            }
                                        }
                                    })
                            .setNegativeButton(
                                    getResources().getString(R.string.cancel),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog = null;
                                        }
                                    })
                            .show();
                }
                break;
            case R.id.tv_search:
                // Search reloads only the 103 list; the other types ignore this button.
                if (103 == type) {
                    showLoading();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (adapter != null) {
                                requestData();
                            }
                            isRefresh = true;
                            //clear之前加载过的全部数据
                            mLoadCount = 0;
                            if (dataBeens != null) {
                                dataBeens.clear();
                            } else {
                                dataBeens = new ArrayList<>();
                            }
                            connetNet();
                        }
                    }, 1000);
                }
                break;
        }
    }

    /**
     * Removes the confirm dialog and closes the loading dialog, so neither stays attached to a
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        IosAlertDialog.removeDialog(dialog);
        DialogUtil.dismissDialog();
        mLoadCount = 0;
        reCyclerViewTestRv.cancelPendingInputEvents();
    }

    /**
     * Sends the same home-update broadcast as the back arrow, so the system Back key also reports
     * a successful alarm delete.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (type == 103 && deleteAlarmSuccess) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.bralevik.update.home"));
        }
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
     * Also serves as the failure path. For example, after a failed load-more of page 2, mLoadCount
     * goes back to 1, so the next pull-up asks for page 2 again. It then ends any refresh and
     * shows the rows already loaded, or the empty layout.
     */
    @Override
    public void getMessageTimeOut() {
        // Only a first page opened the blocking dialog in connetNet, so only a first page closes
        // it here.
        if (mLoadCount == 0) {
            hideLoading();
        }
        // A failed load-more gives its page index back so the next attempt asks for it again.
        if (mLoadCount > 0) {
            mLoadCount -= 1;
        }
        // Ends a pending refresh and clears isRefresh so list touches and later refreshes work
        // again.
        if (isRefresh) {
            xRefreshview.restoreLastRefreshTime(System.currentTimeMillis());
            xRefreshview.stopRefresh();
            isRefresh = false;
        }
        if (dataBeens == null) {
            dataBeens = new ArrayList<>();
        }
        if (dataBeens.size() > 0) {
            xRefreshview.setVisibility(View.VISIBLE);
            lvSystemMseeageEmpry.setVisibility(View.GONE);
            if (adapter == null) {
                setAdapter();
            } else {
                // With adapter present, the footer stays visible and load-more is stopped so the
                // user can retry.
                xRefreshview.setHideFooterWhenComplete(false);

                xRefreshview.stopLoadMore();
                adapter.notifyDataSetChanged();
            }
        } else {
            lvSystemMseeageEmpry.setVisibility(View.VISIBLE);
            xRefreshview.setVisibility(View.GONE);
        }
    }

    /**
     * A failure is handled the same way as a timeout.
     */
    @Override
    public void getMessageTimeFailed() {
        getMessageTimeOut();
    }

    @Override
    public void deleteMessageTimeOut() {

    }

    @Override
    public void deleteMessageFailed() {

    }

    /**
     * The presenter calls this when no further page is available, so XRefreshView stops offering
     * load-more.
     */
    @Override
    public void setLoadComplete() {
        xRefreshview.setLoadComplete(true);
    }

    @Override
    public void setLoadNoComplete() {
        xRefreshview.setLoadComplete(false);
    }

    @Override
    public void setMessageDatas(SystemMessageDao messageDatas) {
        setShow(messageDatas);
    }

    @Override
    public void deleteMessageSuccess() {
        if (dataBeens != null) {
            dataBeens.clear();
        }
        if (type == 103) {
            deleteAlarmSuccess = true;
        }
        lvSystemMseeageEmpry.setVisibility(View.VISIBLE);
        xRefreshview.setVisibility(View.GONE);
        DialogUtil.dismissDialog();
    }

    /**
     * Opens the search-type menu. The vertical position comes from
     * PopupWindowUtil.calculatePopWindowPos and the left offset is a fixed 10. The focusable flag
     * and the background drawable let the popup take input and be dismissed by touches outside it.
     */
    private void showPopupWindow(View anchorView) {
        final View popupWindowContentView = getPopupWindowContentView();
        mPopupWindow = new PopupWindow(popupWindowContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());
        final int[] pos = PopupWindowUtil.calculatePopWindowPos(anchorView, popupWindowContentView);
        pos[0] -= 20;
        mPopupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.START, 10, pos[1]);
    }

    /**
     * Each menu item sets SearchType to 0 for device or 1 for user, shows the matching label in
     * tvSearchType, and then closes the popup.
     */
    private View getPopupWindowContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.arrow_popup_content_layout, null);
        View.OnClickListener menuItemOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.menu_item1:
                        SearchType = 0;
                        tvSearchType.setText(SEARCH_TYPE[0]);
                        break;
                    case R.id.menu_item2:
                        SearchType = 1;
                        tvSearchType.setText(SEARCH_TYPE[1]);
                        break;
                }
                if (mPopupWindow != null)
                    mPopupWindow.dismiss();
            }
        };
        contentView.findViewById(R.id.menu_item1).setOnClickListener(menuItemOnClickListener);
        contentView.findViewById(R.id.menu_item2).setOnClickListener(menuItemOnClickListener);
        return contentView;
    }
}
