/*
 * Loads the list of shares this user has received and shows it either in a pull-to-refresh list
 * or, when nothing arrives, in an empty layout. A load starts once from onCreateView and again on
 * each pull; connectNet sends the request from a thread-pool worker and parses the reply with
 * Gson. Every screen update after a reply is posted through the fragment's handler, which ends in
 * initAdapter. The isRefresh flag is shared across these steps: onRefresh sets it before loading,
 * it hides the loading dialog, and onLoad clears it. The shared preferences and the handler must
 * exist before connectNet runs, so loading only starts after onCreateView has set them.
 */
package cn.bralevik.com.myapplication.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.share.ShareActivity;
import cn.bralevik.com.myapplication.adapter.AcceptAdapter;
import cn.bralevik.com.myapplication.dao.AcceptDao;
import cn.bralevik.com.myapplication.dao.CommonDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * description: 分享页面中收到的Fragment
 */
public class AcceptFragment extends Fragment implements IXListViewListener {
    private String userID;

    /**
     * Created in onCreateView and also handed to AcceptAdapter. A message whose what is 10
     * triggers a full reload.
     */
    private Handler handler;
    /**
     * True from the moment a pull starts until onLoad ends it. It suppresses the loading dialog,
     * makes onRefresh ignore further pulls, and makes completion stop the pull header.
     */
    private boolean isRefresh;
    /**
     * The same list instance is given to the adapter, so later loads update its contents in place
     * rather than replacing it.
     */
    private ArrayList<AcceptDao.DataBean> acceptDaos;
    private AcceptAdapter acceptAdapter;
    private PullToRefreshSwipeMenuListView lvRefreshFragAccept;
    private LinearLayout llNoAccept;
    private ShareActivity shareActivity;
    private SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_accept, null);
        //下拉刷新列表
        lvRefreshFragAccept = (PullToRefreshSwipeMenuListView) view.findViewById(R.id.lvRefresh_frag_accept);
        //无收到页面
        llNoAccept = (LinearLayout) view.findViewById(R.id.ll_no_accept);
        // Assumes the host is a ShareActivity; it is used only to show error prompts.
        shareActivity = (ShareActivity) getActivity();
        isRefresh = false;
        //收到数据集合
        acceptDaos = new ArrayList<>();
        //设置状态栏颜色
        if (isAdded() && getActivity() != null) {
            StatusBarCompat.setStatus(getActivity(), 0);
            //获取userID
            sp = Utils.getSp(getActivity());
            userID = Utils.getUserID(sp);
            //用于在主线程中显示指定的内容
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 10) {
                        connectNet();//网络连接获取收到数据
                    }
                }
            };
            // First load with isRefresh false, so a loading dialog is shown.
            connectNet();//网络连接获取收到数据
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 网络连接获取收到数据
     */
    private void connectNet() {
        final Gson gson = new Gson();
        // A pull refresh already shows its own header animation, so the dialog is only shown for
        // loads that are not refreshes.
        if (!isRefresh && getActivity() != null) {
            DialogUtil.showDialog(getActivity(), ""); //弹出收到数据请求弹框
        }
        // The Authorization value is read from preferences here, before the work is handed to the
        // pool thread.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.smarthome.example/api/v2/shares/accepts")
                        .addHeader("Authorization", mAuthorization)
                        .build().execute(new MyStringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // Once the fragment is detached there is nothing to update, so the error
                        // is dropped.
                        if (getActivity() == null) {
                            return;
                        }
                        setDefault(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String responseString, int i) {
                        CommonDao commonDao = gson.fromJson(responseString, CommonDao.class);
                        // The reply is first parsed as CommonDao to check its envelope. A missing
                        // data field is reported as unable to get data; getResources needs an
                        // attached fragment, hence the activity check first.
                        if (commonDao.getData() == null) {
                            if (getActivity() == null) {
                                return;
                            }
                            setDefault(getResources().getString(R.string.unable_get_data));
                            return;
                        }
                        // Success needs code 1 and a data value other than the string "false".
                        // Only then is the same response parsed a second time as AcceptDao to get
                        // the typed rows.
                        if (commonDao.getCode() == 1 && !"false".equals(commonDao.getData())) {
                            AcceptDao acceptDao = gson.fromJson(responseString, AcceptDao.class);
                            // Clearing and refilling keeps the instance the adapter already holds,
                            // so notifyDataSetChanged sees the new rows. For example, 3 old rows
                            // and a reply with 2 rows leave exactly those 2.
                            if (acceptDaos == null) {
                                acceptDaos = (ArrayList<AcceptDao.DataBean>) acceptDao.getData();
                            } else {
                                acceptDaos.clear();
                                acceptDaos.addAll(acceptDao.getData());
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a pull-initiated load stops the header and shows the
                                    // refreshed toast. A first load just closes the dialog.
                                    if (isRefresh) {
                                        onLoad();
                                        if (getActivity() != null) {
                                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.device_refresh_list));
                                        }
                                    }
                                    DialogUtil.dismissDialog();
                                    initAdapter();
                                }
                            });
                        } else {
                            if (getActivity() == null) {
                                return;
                            }
                            setDefault(getResources().getString(R.string.unable_get_data));
                        }
                    }
                });
            }
        });
    }

    /**
     * On failure the list keeps whatever it held before, so earlier rows stay visible. The dialog
     * is closed and the refresh header is ended before the prompt is shown.
     */
    private void setDefault(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                if (isRefresh) {
                    onLoad();
                }
                initAdapter();
                if (getActivity() == null) {
                    return;
                }
                shareActivity.showPromptDialog(message);
            }
        });
    }

    /**
     * Same steps as the single-argument version, but also passes the exception on to the
     * activity's prompt.
     */
    private void setDefault(final String message, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                if (isRefresh) {
                    onLoad();
                }
                initAdapter();
                if (getActivity() == null) {
                    return;
                }
                shareActivity.showPromptDialog(message, e);
            }
        });
    }

    /**
     * 初始化收到Adapter
     */
    private void initAdapter() {
        // Three cases: a null list or an empty list shows the empty layout; a list with rows shows
        // the list view.
        if (null == acceptDaos) {
            lvRefreshFragAccept.setVisibility(View.GONE);
            llNoAccept.setVisibility(View.VISIBLE);
        } else if (acceptDaos.size() > 0) {
            lvRefreshFragAccept.setVisibility(View.VISIBLE);
            llNoAccept.setVisibility(View.GONE);
            if (getActivity() == null) {
                return;
            }
            // The adapter is built once per view. Pull-to-refresh and its listener are enabled
            // only here, so pulling becomes possible only after the first load that returns rows.
            if (acceptAdapter != null) {
                acceptAdapter.notifyDataSetChanged();
            } else {
                acceptAdapter = new AcceptAdapter(getActivity(), acceptDaos, handler);
                lvRefreshFragAccept.setAdapter(acceptAdapter);
                lvRefreshFragAccept.setPullRefreshEnable(true);
                lvRefreshFragAccept.setXListViewListener(this);
            }
        } else {
            lvRefreshFragAccept.setVisibility(View.GONE);
            llNoAccept.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the adapter makes the next onCreateView build a fresh one bound to the new list
        // view.
        acceptAdapter = null;
    }

    @Override
    public void onRefresh() {
        // Ignores pulls while a refresh is still running.
        if (isRefresh) {
            return;
        }
        // The load starts 2000 ms after the pull. The current time is saved first so the header
        // can show it once the refresh ends.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Produces text such as "03-14 09:05" in the device locale.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm",
                        Locale.getDefault());
                if (getActivity() != null) {
                    RefreshTime.setRefreshTime(
                            getActivity(),
                            format.format(new Date()));
                }
                // Set before connectNet so that no dialog appears and completion goes through
                // onLoad.
                isRefresh = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if (NetStateUtils.getNetState(getActivity())) {
                            connectNet();
                        } else {
                            // With no network the flag is reset so that a later pull can try
                            // again.
                            isRefresh = false;
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.device_net_connect_outline));
                        }
                    }
                });
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Returns before clearing isRefresh when the fragment is detached. Otherwise it clears the
     * flag, shows the saved refresh time and stops the header animation.
     */
    private void onLoad() {
        if (getActivity() == null) {
            return;
        }
        isRefresh = false;
        lvRefreshFragAccept.setRefreshTime(RefreshTime
                .getRefreshTime(getActivity()));
        lvRefreshFragAccept.stopRefresh();
    }
}
