/*
 * Shows a paged list of alarm records for one house. The records come from XianluWarningPresenter,
 * which is called with the HouseID from the launching intent, a page index and the fixed way value
 * "4". Startup reads the intent extras, wires up the RecyclerView and the presenter, and requests
 * page 0 before the pull-to-refresh listeners are installed. The presenter answers through the
 * MvpView callbacks: setMessageDatas appends each page, while timeout and failure settle the view
 * and undo a load-more page increment. The page counter mLoadCount, the isRefresh flag and the
 * growing dataBeens list are shared across these paths and decide whether the loading dialog, the
 * list or the empty layout is shown.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.CustomFooterView;
import cn.bralevik.com.myapplication.custome.loadview.SimpleAdapter;
import cn.bralevik.com.myapplication.custome.loadview.XRefreshView;
import cn.bralevik.com.myapplication.custome.otheruse.RecycleViewDivider;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.XianluWarningOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.XianluWarningPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.XianluWarningMvpView;

import java.util.ArrayList;
import java.util.List;

import utils.CustomComponent.MyContentLinearLayoutManager;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;

public class XianluWarningActivity extends BaseActivity implements XianluWarningMvpView, View.OnClickListener {

    private XianluWarningPresenter presenter;
    private Handler handler;

    /**
     * True from the delayed start of a pull-to-refresh until the response or timeout that ends it.
     * While it is set, connetNet opens no dialog and a further onRefresh returns early.
     */
    private boolean isRefresh;
    /**
     * Zero-based page index sent to getAlarm. Page 0 is the only one that opens and closes the
     * loading dialog and scrolls the list to the top. onLoadMore raises it and a failed load-more
     * lowers it again.
     */
    private int mLoadCount;

    private ImageView ivXianluWarningBack;//返回键
    private LinearLayout lvSystemMseeageEmpry;//空布局
    private RecyclerView reCyclerViewTestRv;//recycleView布局
    private XRefreshView xRefreshview;
    private String houseID;
    private String userID;
    private boolean deleteAlarmSuccess;
    /**
     * Passed unchanged as the third argument of every getAlarm call.
     */
    private String mWay;

    private SimpleAdapter adapter;
    /**
     * Accumulates every page received since the last refresh. onRefresh clears it and setShow
     * appends to it, so its total size, not the size of the latest page, decides between the list
     * and the empty layout.
     */
    List<SystemMessageDao.DataBean> dataBeens;//用于展示的数据集合
    /**
     * Read from the messageType extra, handed to SimpleAdapter and compared with 103 in
     * deleteMessageSuccess.
     */
    private int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xianlu_warning);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no bundle, so this screen must be
        // started with extras; a missing messageType reads as 0.
        userID = intent.getExtras().getString("UserID");
        houseID = intent.getExtras().getString("HouseID");
        type = intent.getExtras().getInt("messageType");

        mLoadCount = 0;
        mWay = "4";
        // Created on the UI thread here, so the work that setAdapter posts runs on the main
        // looper.
        handler = new Handler();
        //组件找寻
        lvSystemMseeageEmpry = (LinearLayout) findViewById(R.id.lv_mseeage_empry);
        ivXianluWarningBack = (ImageView) findViewById(R.id.iv_xianlu_warning_back);
        xRefreshview = (XRefreshView) findViewById(R.id.xrefreshview);
        //Recycleview
        reCyclerViewTestRv = (RecyclerView) findViewById(R.id.recycler_view_test_rv);
        MyContentLinearLayoutManager manager = new MyContentLinearLayoutManager(this);
        reCyclerViewTestRv.setLayoutManager(manager);
        //设置间隔样式
        reCyclerViewTestRv.addItemDecoration(new RecycleViewDivider(this, RecyclerView.HORIZONTAL, 1, getResources().getColor(R.color.colorbackground)));

        presenter = new XianluWarningPresenter(this, new XianluWarningOnRequestListener());

        // The first request goes out before initData installs the refresh listeners; its result
        // arrives later through the MvpView callbacks.
        connetNet();

    }

    @Override
    protected void initData() {
        setRefresh();
        ivXianluWarningBack.setOnClickListener(this);
    }

    //连接网络，按照页码获取数据
    private void connetNet() {
        if (dataBeens == null) {
            dataBeens = new ArrayList<>();
        }

        // Only a first-page load that is not a pull-to-refresh opens the dialog; load-more pages
        // (mLoadCount > 0) open none.
        if (!isRefresh) {
            //刷新的时候禁止弹出Dialog
            if (mLoadCount == 0) {
                DialogUtil.showDialog(this, "");
            }
        }

        presenter.getAlarm(houseID,mLoadCount,mWay);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_xianlu_warning_back:
                finish();
                break;
            default:
                break;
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
    public void showMessage(int messsage) {
        ToastUtils.showToast(this, getResources().getString(messsage));
    }

    @Override
    public void getMessageTimeOut() {
        //超时
        if (mLoadCount == 0) {
            hideLoading();
        }
        // A failed load-more gives its page index back so the next attempt asks for it again.
        if (mLoadCount > 0) {
            mLoadCount -= 1;
        }

        if (isRefresh) {
            xRefreshview.restoreLastRefreshTime(System.currentTimeMillis());
            xRefreshview.stopRefresh();
            isRefresh = false;
        }

        if (dataBeens == null) {
            dataBeens = new ArrayList<>();
        }
        // Rows already loaded stay on screen after a failure. For example, a timed-out page 1 on
        // top of 20 rows from page 0 keeps those 20 visible and sets the index back to 0.
        if (dataBeens.size() > 0) {
            xRefreshview.setVisibility(View.VISIBLE);
            lvSystemMseeageEmpry.setVisibility(View.GONE);
            if (adapter == null) {
                setAdapter();
            } else {
                xRefreshview.setHideFooterWhenComplete(false);
                xRefreshview.stopLoadMore();
                adapter.notifyDataSetChanged();
            }
        } else {
            lvSystemMseeageEmpry.setVisibility(View.VISIBLE);
            xRefreshview.setVisibility(View.GONE);
        }
    }

    @Override
    public void getMessageTimeFailed() {
        // A failure is handled exactly like a timeout.
        getMessageTimeOut();
    }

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
        //刷新数据展示
      setShow(messageDatas);
    }

    @Override
    public void deleteMessageSuccess() {
        //清空并更新
        if (dataBeens != null) {
            dataBeens.clear();
        }
        // Only screens opened with messageType 103 record the deletion in deleteAlarmSuccess.
        if (type == 103) {
            //删除履历成功
            deleteAlarmSuccess = true;
        }
        //更改界面显示
        lvSystemMseeageEmpry.setVisibility(View.VISIBLE);
        xRefreshview.setVisibility(View.GONE);
        DialogUtil.dismissDialog();
    }

    @Override
    public void deleteMessageFailed() {

    }

    @Override
    public void deleteMessageTimeOut() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 关闭加载进度
         */
        DialogUtil.dismissDialog();
    }

    private void setRefresh() {

        reCyclerViewTestRv.setHasFixedSize(true);

        xRefreshview.setPullRefreshEnable(true);//设置下拉刷新是否可用
        //设置刷新完成以后，headerview固定的时间
        xRefreshview.setPinnedTime(1000);
        xRefreshview.setPullLoadEnable(true);
        xRefreshview.setMoveForHorizontal(true);
        //滑动到底部时自动加载更多
        xRefreshview.setAutoLoadMore(true);
        xRefreshview.setEmptyView(R.layout.layout_emptyview);
        //点击空布局触发刷新
        xRefreshview.getEmptyView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startRefresh leads into onRefresh below, so tapping the empty view reloads from
                // page 0.
                xRefreshview.startRefresh();
            }
        });

        // An adapter exists at this point only if a response has already built one; in that case
        // the custom footer is attached.
        if (adapter != null) {
            requestData();
        }

        //刷新以及加载更多的监听
        xRefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {

                DialogUtil.showDialog(XianluWarningActivity.this,"");

                // The dialog opens on every pull, but a refresh that is already running is not
                // restarted.
                if (isRefresh) {
                    return;
                }
                // The reload starts one second later. isRefresh is set only inside this runnable,
                // then the page index drops to 0 and the list is cleared before connetNet, so the
                // new first page is not appended after the old rows.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            requestData();
                        }
                        isRefresh = true;//刷新中，再次刷新不响应
                        mLoadCount = 0;
                        if (dataBeens != null) {
                            dataBeens.clear();
                        } else {
                            dataBeens = new ArrayList<>();
                        }
                        //网络连接
                        connetNet();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                //延迟1秒后加载下一页
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //将页码++；连接网络刷新
                        mLoadCount += 1;
                        // With mLoadCount now above 0, connetNet opens no dialog; for example,
                        // after page 0 has loaded, this requests page 1.
                        connetNet();
                    }
                }, 1000);
            }
        });
    }

    /**
     * 设置adapter的创建和更新
     */
    private void setAdapter() {
        //通过Handler更新UI
        handler.post(new Runnable() {
            @Override
            public void run() {
                //stopLoadMore方法的作用是取消加载更多状态
                xRefreshview.stopLoadMore();
                //设置数据（第一次加载）
                if (adapter == null) {

                    // On the first response the adapter is built from dataBeens and type; later
                    // calls only notify it that the data changed.
                    adapter = new SimpleAdapter(dataBeens,type,XianluWarningActivity.this);

                    reCyclerViewTestRv.setAdapter(adapter);
                    //加载完成时不隐藏尾部
                    xRefreshview.setHideFooterWhenComplete(false);
                } else {
                    //通知适配器数据更新（非第一次加载）
                    adapter.notifyDataSetChanged();
                }
                // Called on both paths so the custom footer gets attached once an adapter exists.
                requestData();
            }
        });
    }

    /**
     * 刷新数据展示
     * @param messageDao
     */
    private void setShow(SystemMessageDao messageDao) {
        if (dataBeens == null) {
            dataBeens = new ArrayList<>();
        }

        // Each item of the received page is appended. The loop expects messageDao and its data
        // list to be non-null; neither is checked here.
        for (int i = 0; i < messageDao.getData().size(); i++) {
            dataBeens.add(messageDao.getData().get(i));
        }
        if (dataBeens.size() > 0) {
            // Only a first-page result scrolls back to the top; load-more results keep the current
            // scroll position.
            if (mLoadCount == 0) {
                //--数据，回到顶部
                reCyclerViewTestRv.scrollToPosition(0);
            }
            xRefreshview.setVisibility(View.VISIBLE);
            lvSystemMseeageEmpry.setVisibility(View.GONE);
            // A refresh result ends the refresh state and goes through setAdapter, which creates
            // or notifies the adapter on the main looper.
            if (isRefresh) {
                xRefreshview.stopRefresh();
                xRefreshview.getLastRefreshTime();
                xRefreshview.setHideFooterWhenComplete(true);
                xRefreshview.restoreLastRefreshTime(System.currentTimeMillis());
                isRefresh = false;
                setAdapter();
            } else {
                //关闭加载dialog
                if(mLoadCount==0&&!isFinishing()) {
                    // The dialog is closed only for a first-page result, and only while the
                    // activity is not finishing.
                    hideLoading();
                }
                if (adapter == null) {
                    setAdapter();
                } else {
                    xRefreshview.setHideFooterWhenComplete(false);
                    requestData();
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            // Reached only when nothing has accumulated, for example a first page with no records.
            // An empty later page leaves the earlier rows in dataBeens and takes the branch above.
            if (mLoadCount == 0) {
                //关闭加载Dialog
                hideLoading();
            }
            lvSystemMseeageEmpry.setVisibility(View.VISIBLE);
            xRefreshview.setVisibility(View.GONE);
        }
    }

    /**
     * 延迟设置自定义的加载更多尾部
     */
    public void requestData() {
        // The adapter is checked before scheduling and again when the 200 ms delay expires. The
        // footer is set only if the adapter has none yet, so repeated calls never replace an
        // existing one.
        if (adapter != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null) {
                        if (adapter.getCustomLoadMoreView() == null) {
                            adapter.setCustomLoadMoreView(new CustomFooterView(XianluWarningActivity.this));
                        }
                    }
                }
            }, 200);
        }
    }
}
