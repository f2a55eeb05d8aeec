/*
 * Shows a house's scenes and a collapsible panel of scene execution records, handing all network
 * work to ScenePresenter and getting results back through the SceneMvpView callbacks. The scene
 * list is fetched at start, on a header pull-to-refresh, after a delete and when a child screen
 * reports a change; each response refills one list that the adapter shares. Swiping a row offers
 * timing and delete actions, both allowed only for scenes the user created, and tapping a row
 * opens the edit screen. The record panel fetches pages only while it is shown: opening it or
 * tapping refresh starts again at page 0 and scrolls to the top, while reaching the end asks for
 * the next page and appends it. The flags isRefresh, isLoadMore and reQuest carry state from a
 * request to the callback that answers it.
 */
package cn.bralevik.com.myapplication.activity.scene;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.MySceneAdapter;
import cn.bralevik.com.myapplication.adapter.SceneRecordAdapter;
import cn.bralevik.com.myapplication.custome.loadview.CustomFooterView;
import cn.bralevik.com.myapplication.custome.loadview.XRefreshView;
import cn.bralevik.com.myapplication.dao.SceneDao;
import cn.bralevik.com.myapplication.dao.SceneRecordDao;
import cn.bralevik.com.myapplication.init.InitNetReciver;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sceneNet.SceneOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.scenep.ScenePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.scenev.SceneMvpView;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class SceneActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, SceneMvpView {
    private ImageView ivSceneBack, ivSceneAdd, ivSceneRecordShow;
    private RelativeLayout deviceNoConn, rlSceneShowOrHidden, rlSceneRecordRoot, rlGetSceneRecordLoading;
    private LinearLayout tvSceneEmpty, linearTrunkBar;
    private MySceneAdapter mySceneAdapter;
    private Handler handler;
    private String controlPwd = "", userID;
    /**
     * isRefresh is true while a header pull-refresh is running, from the delayed task in onRefresh
     * until onLoad. While it is set, connForScene skips the blocking dialog. reQuest marks a fresh
     * record fetch so that the next record response scrolls back to the top and then clears it.
     */
    private boolean isRefresh, reQuest;
    /**
     * Created by the first scene response and then only cleared and refilled, so the adapter built
     * in setSceneAdapter keeps seeing the same list object.
     */
    private ArrayList<SceneDao.DataBean> sceneDaos;
    /**
     * Same pattern as sceneDaos: the first non-null record response assigns it, and later ones
     * clear it or append to it.
     */
    private ArrayList<SceneRecordDao.DataBean> recordDaos;
    /**
     * One dialog field serves both the delete-scene prompt and the clear-records prompt. Cancel
     * sets it to null so the next prompt gets a new instance.
     */
    private IosAlertDialog dialog;
    private PullToRefreshSwipeMenuListView lvScene;
    private TextView tvSceneRefresh, tvSceneRecordShow, tvSceneRecordClear;
    private ScenePresenter presenter;
    private String huseID;
    private SceneRecordAdapter recordAdapter;
    private XRefreshView sceneRefreshView;
    private RecyclerView rlviewSceneRecord;
    /**
     * Tells getSceneRecordSuccess to append the response instead of replacing the list. It is set
     * by the XRefreshView load-more callback and reset by the record callbacks.
     */
    private boolean isLoadMore;
    private boolean sceneIsShow;
    /**
     * Request code for the timing screen. SCENE_TIMING_CHANGED is the result code that makes
     * onActivityResult reload the scene list.
     */
    private static final int SCENE_TIMING = 10;
    private static final int SCENE_TIMING_CHANGED = 23;
    /**
     * Zero-based record page. Toggling the panel or tapping refresh resets it to 0, and each
     * load-more adds 1 before the request goes out.
     */
    private int sceneRecordCorrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData attaches listeners to the views that
        // initView looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        handler = new Handler();
        Intent intent = getIntent();
        // Both IDs come from the launching intent's extras, so the intent must carry a Bundle with
        // "HouseID" and "UserID".
        huseID = intent.getExtras().getString("HouseID");
        userID = intent.getExtras().getString("UserID");
        sceneIsShow = false;
        sceneRecordCorrentPage = 0;
        isLoadMore = false;
        reQuest = false;
        ivSceneBack = (ImageView) findViewById(R.id.iv_scene_back);
        ivSceneAdd = (ImageView) findViewById(R.id.iv_scene_add);
        deviceNoConn = (RelativeLayout) findViewById(R.id.device_no_conn);
        lvScene = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_scene);
        // The scene list reports header pulls to onRefresh through the listener set below. Its own
        // onLoadMore is empty.
        lvScene.setPullRefreshEnable(true);
        lvScene.setXListViewListener(this);
        isRefresh = false;
        tvSceneEmpty = (LinearLayout) findViewById(R.id.tv_scene_empty);
        tvSceneRefresh = (TextView) findViewById(R.id.tv_scene_refresh);
        /**
         * 场景执行记录
         */
        rlSceneShowOrHidden = (RelativeLayout) findViewById(R.id.rl_scene_show_or_hidden);
        ivSceneRecordShow = (ImageView) findViewById(R.id.iv_scene_record_show);
        tvSceneRecordShow = (TextView) findViewById(R.id.tv_scene_record_show);
        tvSceneRecordClear = (TextView) findViewById(R.id.tv_scene_record_clear);
        sceneRefreshView = (XRefreshView) findViewById(R.id.scene_refresh_view);
        rlviewSceneRecord = (RecyclerView) findViewById(R.id.rlview_scene_record);
        rlSceneRecordRoot = (RelativeLayout) findViewById(R.id.rl_scene_record_root);
        rlGetSceneRecordLoading = (RelativeLayout) findViewById(R.id.rl_get_scene_record_loading);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        presenter = new ScenePresenter(this, new SceneOnRequestListener());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlviewSceneRecord.setLayoutManager(manager);
        // The record view only pages forward: pull-down refresh is off, and loading more starts on
        // its own near the end of the list.
        sceneRefreshView.setPullRefreshEnable(false);
        sceneRefreshView.setPullLoadEnable(true);
        sceneRefreshView.setMoveForHorizontal(true);
        sceneRefreshView.setAutoLoadMore(true);
        rlviewSceneRecord.setHasFixedSize(false);
        sceneRefreshView.setPinnedTime(1000);
        sceneRefreshView.setHideFooterWhenComplete(false);
        sceneRefreshView.enablePullUpWhenLoadCompleted(false);
        sceneRefreshView.enableReleaseToLoadMore(false);
        sceneRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                // After 300 ms the page index goes up and a request is made. connectForSceneRecord
                // does nothing if the panel was hidden in the meantime, but the page index has
                // still been increased.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoadMore = true;
                        sceneRecordCorrentPage += 1;
                        connectForSceneRecord();
                    }
                }, 300);

            }

            @Override
            public void onRefresh(boolean isSilence) {

            }
        });
    }

    /**
     * 显示或隐藏执行记录
     */
    private void setSceneShowOrHidden() {
        // Showing the panel also sizes it and requests the current page through setListviewHeight.
        // Hiding it only changes views and sends no request.
        if (sceneIsShow) {
            tvSceneRefresh.setVisibility(View.VISIBLE);
            tvSceneRecordClear.setVisibility(View.VISIBLE);
            sceneRefreshView.setVisibility(View.VISIBLE);
            rlSceneRecordRoot.setVisibility(View.VISIBLE);
            ivSceneRecordShow.setBackgroundResource(R.drawable.scene_down);
            tvSceneRecordShow.setText(getResources().getString(R.string.hidden_scene_record));
            setListviewHeight();
        } else {
            rlGetSceneRecordLoading.setVisibility(View.GONE);
            tvSceneRefresh.setVisibility(View.GONE);
            tvSceneRecordClear.setVisibility(View.GONE);
            rlSceneRecordRoot.setVisibility(View.GONE);
            sceneRefreshView.setVisibility(View.GONE);
            ivSceneRecordShow.setBackgroundResource(R.drawable.scene_up);
            tvSceneRecordShow.setText(getResources().getString(R.string.show_scene_record));
        }
    }

    private void connectForSceneRecord() {
        // Requests go out only while the panel is visible. The loading overlay stays up until a
        // record callback hides it.
        if (sceneIsShow) {
            rlGetSceneRecordLoading.setVisibility(View.VISIBLE);
            presenter.getScenerecord(huseID, sceneRecordCorrentPage);
        }
    }

    private void setListviewHeight() {
        // Measures one record row with no size limit and makes the record area three rows tall.
        // For example, a row measured at 60 px gives a 180 px area.
        View view = View.inflate(this, R.layout.item_scene_record, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        ViewGroup.LayoutParams params = rlSceneRecordRoot.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = 3 * height;
        // Every time the panel is shown, this call fetches the page in sceneRecordCorrentPage,
        // which the toggle handlers have just set to 0.
        connectForSceneRecord();
    }

    @Override
    protected void initData() {
        ivSceneBack.setOnClickListener(this);
        ivSceneAdd.setOnClickListener(this);
        deviceNoConn.setOnClickListener(this);
        tvSceneRefresh.setOnClickListener(this);
        /**
         * 场景执行记录
         */
        rlSceneShowOrHidden.setOnClickListener(this);
        ivSceneRecordShow.setOnClickListener(this);
        tvSceneRecordShow.setOnClickListener(this);
        tvSceneRecordClear.setOnClickListener(this);
        // After 100 ms this applies the initial hidden state of the record panel (sceneIsShow is
        // false) and starts the first scene-list request. The task goes through the shared
        // handler, so onDestroy cancels it if it has not run yet.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSceneShowOrHidden();
                connForScene();
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with unRegister in onPause, so the no-connection banner is only
        // watched while the activity is in the foreground.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        InitNetReciver.registerReciver(this, deviceNoConn);
    }

    /**
     * 请求场景列表
     */
    private void connForScene() {
        // During a header refresh the list header already shows progress, so the modal dialog is
        // skipped. It is also skipped once the activity is finishing.
        if (!isRefresh && !isFinishing())
            DialogUtil.showDialog(this, "");
        presenter.getSceneList(huseID);
    }

    private void setSceneAdapter() {
        // An empty list shows the empty view. The adapter, the swipe menu and the listeners are
        // created on the first non-empty result only, and later results just notify the adapter.
        if (sceneDaos.size() > 0) {
            tvSceneEmpty.setVisibility(View.GONE);
            lvScene.setVisibility(View.VISIBLE);
            if (mySceneAdapter == null) {
                mySceneAdapter = new MySceneAdapter(this, controlPwd, handler, sceneDaos, userID);
                lvScene.setAdapter(mySceneAdapter);
                // The order in which menu items are added sets the index passed to
                // onMenuItemClick: 0 is the timing item and 1 is the delete item.
                SwipeMenuCreator creator = new SwipeMenuCreator() {
                    @Override
                    public void create(SwipeMenu menu) {
                        SwipeMenuItem setTimingItem = new SwipeMenuItem(MyApplication.getContext());
                        setTimingItem.setBackground(R.color.scene_timing);// 背景
                        setTimingItem.setWidth(Utils.dip2px(SceneActivity.this, 80));// 宽度
                        setTimingItem.setTitle(getResources().getString(R.string.set_timing)); // 设置显示的item文字
                        setTimingItem.setTitleSize(16);// 设置文字的大小
                        setTimingItem.setTitleColor(getResources().getColor(R.color.colorbackground));
                        menu.addMenuItem(setTimingItem);

                        SwipeMenuItem deleteItem = new SwipeMenuItem(MyApplication.getContext());
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63, 0x25)));// 背景
                        deleteItem.setWidth(Utils.dip2px(SceneActivity.this, 80));// 宽度
                        deleteItem.setIcon(R.drawable.ic_delete);// 删除的图标
                        menu.addMenuItem(deleteItem);
                    }
                };
                // LsitView设置creator
                lvScene.setMenuCreator(creator);
                lvScene.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                        // The swipe-menu position is used as the sceneDaos index unchanged. Both
                        // actions stop with a toast when the user is not the scene's creator.
                        switch (index) {
                            case 0:
                                if (!sceneDaos.get(position).isCreator()) {
                                    ToastUtils.showToast(SceneActivity.this, getResources().getString(R.string.no_creator));
                                    return;
                                }
                                Intent sceneTimingIntent = new Intent(SceneActivity.this, SceneTimingListActivity.class);
                                sceneTimingIntent.putExtra("sceneID", sceneDaos.get(position).getSceneID());
                                sceneTimingIntent.putExtra("userID", userID);
                                sceneTimingIntent.putExtra("sceneName", sceneDaos.get(position).getName());
                                sceneTimingIntent.putExtra("sceneIcon", sceneDaos.get(position).getIcon());
                                // The timing screen's result comes back under SCENE_TIMING, and
                                // only the result code SCENE_TIMING_CHANGED causes a reload.
                                startActivityForResult(sceneTimingIntent, SCENE_TIMING);
                                break;
                            case 1:
                                if (!sceneDaos.get(position).isCreator()) {
                                    ToastUtils.showToast(SceneActivity.this, getResources().getString(R.string.no_creator));
                                    return;
                                }
                                if (dialog == null)
                                    dialog = IosAlertDialog.getInstance(SceneActivity.this);
                                dialog.setTitle(getResources().getString(R.string.delete_scene))
                                        .setMsg(getResources().getString(R.string.sure_delete_scene)).setCancelable(true)
                                        .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Only sends the delete request. The list is
                                                // reloaded later in deleteSceneSuccess.
                                                deleteScene(position);
                                            }
                                        })
                                        .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog = null;
                                            }
                                        }).show();
                                break;
                        }
                    }
                });
                lvScene.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 is the list header, so taps on it are ignored, and position 1
                        // maps to sceneDaos index 0.
                        if (position < 1) {
                            return;
                        }
                        Intent intent = new Intent(SceneActivity.this, AddSceneActivity.class);
                        // Type 102 opens AddSceneActivity in edit mode for the tapped scene. The
                        // iv_scene_add branch uses 101 for a new scene.
                        intent.putExtra("type", 102);
                        intent.putExtra("HouseID", huseID);
                        intent.putExtra("UserID", userID);
                        intent.putExtra("SceneID", sceneDaos.get(position - 1).getSceneID());
                        intent.putExtra("sceneName", sceneDaos.get(position - 1).getName());
                        intent.putExtra("sceneIcon", sceneDaos.get(position - 1).getIcon());
                        intent.putExtra("isCreator", sceneDaos.get(position - 1).isCreator());
                        startActivityForResult(intent, 0);
                    }
                });
            } else {
                mySceneAdapter.notifyDataSetChanged();
            }
        } else {
            tvSceneEmpty.setVisibility(View.VISIBLE);
            lvScene.setVisibility(View.GONE);
        }
    }

    /**
     * 删除场景
     */
    public void deleteScene(final int position) {
        // position must be a valid sceneDaos index. On success the presenter calls
        // deleteSceneSuccess, which reloads the whole list.
        presenter.deleteScene(sceneDaos.get(position).getSceneID());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three toggle targets (icon, label and row) share the same logic. Each resets the
            // page to 0, and opening the panel also sets reQuest so the first response scrolls to
            // the top.
            case R.id.iv_scene_record_show:
                sceneRecordCorrentPage = 0;
                if (sceneIsShow) {
                    sceneIsShow = false;
                } else {
                    reQuest = true;
                    sceneIsShow = true;
                }
                setSceneShowOrHidden();
                break;
            case R.id.tv_scene_record_show:
                sceneRecordCorrentPage = 0;
                if (sceneIsShow) {
                    sceneIsShow = false;
                } else {
                    reQuest = true;
                    sceneIsShow = true;
                }
                setSceneShowOrHidden();
                break;

            case R.id.rl_scene_show_or_hidden:
                sceneRecordCorrentPage = 0;
                if (sceneIsShow) {
                    sceneIsShow = false;
                } else {
                    reQuest = true;
                    sceneIsShow = true;
                }
                setSceneShowOrHidden();
                break;

            // This confirmation cannot be dismissed by tapping outside it. Only the positive
            // button clears the records through the presenter.
            case R.id.tv_scene_record_clear:
                if (dialog == null)
                    dialog = IosAlertDialog.getInstance(this);
                dialog.setCancelable(false).setTitle(getResources().getString(R.string.notification_delete_message))
                        .setMsg(getResources().getString(R.string.sure_delete_scene_record))
                        .setPositiveButton(getResources().getString(R.string.ensure), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteAllSceneRecord();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog = null;
                            }
                        }).show();
                break;
            case R.id.tv_scene_refresh:
                // The page is reset and isLoadMore is left unchanged, so after a finished
                // load-more the response replaces the list rather than appending to it.
                reQuest = true;
                sceneRecordCorrentPage = 0;
                connectForSceneRecord();
                break;
            case R.id.iv_scene_back:
                finish();
                break;
            case R.id.device_no_conn:
                // Tapping the no-connection banner opens the system Settings screen.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.iv_scene_add:
                Intent intent = new Intent(this, AddSceneActivity.class);
                intent.putExtra("UserID", userID);
                intent.putExtra("type", 101);
                intent.putExtra("HouseID", huseID);
                // Request code 3 and the edit screen's 0 both end up in the else branch of
                // onActivityResult, where result code 11 triggers a reload.
                startActivityForResult(intent, 3);
                break;
        }
    }

    /**
     * 清除所有 场景记录
     */
    public void deleteAllSceneRecord() {
        // The loading overlay is shown only when the panel is visible. deleteSceneRecordsSuccess
        // or setLoadInvisible hides it again.
        if (sceneIsShow) {
            rlGetSceneRecordLoading.setVisibility(View.VISIBLE);
        }
        presenter.deleteSceneRecord(huseID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SCENE_TIMING uses its own result code (23). Every other request code reloads the scene
        // list only on result code 11.
        if (requestCode == SCENE_TIMING) {
            if (resultCode == SCENE_TIMING_CHANGED) {
                connForScene();
            }
        } else {
            if (resultCode == 11) {
                connForScene();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only callbacks posted on the shared handler are removed here. The one-off Handlers
        // created in the load-more and record callbacks are separate.
        IosAlertDialog.removeDialog(dialog);
        DialogUtil.dismissDialog();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        InitNetReciver.unRegister(this);
    }

    @Override
    public void onRefresh() {
        // isRefresh is set only when the delayed task below runs, so this check blocks repeat
        // pulls only after that first second has passed.
        if (isRefresh)
            return;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The refresh time is saved as month-day hour:minute, for example "03-07 14:05",
                // and onLoad reads it back for the list header.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                RefreshTime.setRefreshTime(MyApplication.getContext(), format.format(new Date()));
                isRefresh = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When there is no network, onLoad closes the header at once, because no
                        // scene callback will come to end it.
                        boolean netState = NetStateUtils.getNetState(SceneActivity.this);
                        if (netState) {
                            connForScene();
                        } else {
                            ToastUtils.showToast(MyApplication.getContext(), getResources().getString(R.string.device_net_connect_outline));
                            onLoad();
                        }
                    }
                });
            }
        }, 1000);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Every scene-list outcome that sees isRefresh set calls this, which stops the header
     * animation and allows the next pull.
     */
    private void onLoad() {
        lvScene.setRefreshTime(RefreshTime.getRefreshTime(MyApplication.getContext()));
        lvScene.stopRefresh();
        isRefresh = false;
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
    public void showMessage(int messgaeId) {
        ToastUtils.showToast(this, getResources().getString(messgaeId));
    }

    @Override
    public void getSceneFailed() {
        // A failed fetch always shows the empty view, even if the list already had scenes.
        if (isRefresh) {
            onLoad();
        }
        tvSceneEmpty.setVisibility(View.VISIBLE);
        lvScene.setVisibility(View.GONE);
    }

    @Override
    public void getSceneSuccess(ArrayList<SceneDao.DataBean> data) {
        // A null result leaves the list as it was, but still ends any running header refresh.
        if (data != null) {
            if (sceneDaos == null) {
                sceneDaos = data;
            } else {
                sceneDaos.clear();
                sceneDaos.addAll(data);
            }
            if (isRefresh) {
                onLoad();
            }
            setSceneAdapter();
        } else if (isRefresh) {
            onLoad();
        }
    }

    @Override
    public void setSceneNoLoad() {
        // Same effect as setLoadInvisible: it hides the record overlay and cancels append mode, so
        // the next record response replaces the list.
        isLoadMore = false;
        rlGetSceneRecordLoading.setVisibility(View.GONE);
    }

    @Override
    public void getSceneRecordSuccess(ArrayList<SceneRecordDao.DataBean> data) {
        // The overlay is hidden first and again at the end of this method. A null response leaves
        // recordDaos as it was, but the adapter is still created or notified.
        rlGetSceneRecordLoading.setVisibility(View.GONE);
        if (data != null) {
            //首次加载则直接给值
            if (recordDaos == null) {
                this.recordDaos = data;
            } else {
                //不是加载更多则先清空
                if (!isLoadMore) {
                    recordDaos.clear();
                }
                isLoadMore = false;
                recordDaos.addAll(data);
            }
        }
        // The adapter is built once around recordDaos, so later appends and clears only need
        // notifyDataSetChanged.
        if (recordAdapter == null) {
            recordAdapter = new SceneRecordAdapter(this, recordDaos);
            rlviewSceneRecord.setAdapter(recordAdapter);
        } else {
            recordAdapter.notifyDataSetChanged();
        }
        //如果是重新请求则回到顶部
        if (reQuest) {
            // The scroll happens only when the list holds more than one record. reQuest is cleared
            // either way, so only the first response after a fresh fetch can scroll.
            if (recordDaos != null && recordDaos.size() > 1) {
                rlviewSceneRecord.scrollToPosition(0);
            }
            reQuest = false;
        }
        if (recordAdapter != null) {
            // After one second the load-more footer is attached, once only, because the check
            // skips adapters that already have a custom footer.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recordAdapter != null && recordAdapter.getCustomLoadMoreView() == null) {
                        recordAdapter.setCustomLoadMoreView(new CustomFooterView(SceneActivity.this));
                    }
                }
            }, 1000);
        }
        rlGetSceneRecordLoading.setVisibility(View.GONE);
    }

    @Override
    public void setLoadInvisible() {
        rlGetSceneRecordLoading.setVisibility(View.GONE);
        isLoadMore = false;
    }

    @Override
    public void deleteSceneRecordsSuccess() {
        // Clears the list in place so the adapter, which holds the same list, redraws as empty.
        rlGetSceneRecordLoading.setVisibility(View.GONE);
        // recordDaos stays null until a record response sets it, so there is nothing to clear
        // before then.
        if (recordDaos != null) {
            recordDaos.clear();
        }
        if (recordAdapter != null) {
            recordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void deleteSceneSuccess() {
        // Reloads the whole scene list instead of removing a single row, so the list stays in the
        // server's order.
        connForScene();
    }

    @Override
    public void onLoadSceneRecordComplete() {
        // The presenter marks the record view's loading as complete (true) or not complete
        // (false), which, together with the settings in initView, controls whether more pages are
        // fetched.
        sceneRefreshView.setLoadComplete(true);
    }

    @Override
    public void onLoadSceneRecordNoComplete() {
        sceneRefreshView.setLoadComplete(false);
    }
}
