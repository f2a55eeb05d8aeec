/*
 * Shows the groups of shares the signed-in user has received, and lets the user accept a group's
 * pending shares or open the group's details. connectNet fetches the list on a pooled thread and
 * hands results to the main handler, where initAdapter shows either the list or an empty
 * placeholder. The adapter holds the same list object, which is why loads refill that list in
 * place. Accepting sends a PUT and then reloads through message 10 on the handler. Pull-to-refresh
 * and a positive result from the detail screen also reload. isRefresh tracks whether a reload came
 * from a pull gesture.
 */
package cn.bralevik.com.myapplication.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.share.MyAcceptDetailActivity;
import cn.bralevik.com.myapplication.activity.share.ShareActivity;
import cn.bralevik.com.myapplication.adapter.MyAcceptAdapter;
import cn.bralevik.com.myapplication.dao.BatchAcceptDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.MyAcceptDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import edu.swu.pulltorefreshswipemenulistview.library.util.RefreshTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class MyAcceptFragment extends Fragment implements IXListViewListener {

    /**
     * Placeholder layout shown instead of the list when there is nothing to show or a load failed
     * before any data arrived.
     */
    private LinearLayout llNoAccept;
    private PullToRefreshSwipeMenuListView lvRefreshFragAccept;

    /**
     * True while a pull-to-refresh load is running. It stops connectNet from showing the loading
     * dialog and tells the result handlers to call onLoad, which ends the pull animation.
     */
    private boolean isRefresh;
    /**
     * Inflated once and reused across view re-creations, so the list view, the placeholder and the
     * loaded data survive while the fragment instance lives.
     */
    private View mView;
    private SharedPreferences sp;
    private String userID;

    /**
     * One list instance that is also handed to MyAcceptAdapter. It is refilled with clear and
     * addAll rather than replaced, so notifyDataSetChanged reflects the new rows.
     */
    private ArrayList<MyAcceptDao.DataBean> acceptDaos;
    private MyAcceptAdapter myAcceptAdapter;
    /**
     * Host activity, used to show error prompts and as the context for the local broadcast sent
     * after accepting.
     */
    private ShareActivity shareActivity;

    /**
     * Created on the thread that constructs the fragment, so posted runnables and messages run on
     * that thread's looper. UI updates go through it from the network callbacks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Sent by BatchAgree after a successful accept. The handler is also passed to
            // MyAcceptAdapter.
            if (msg.what == 10) {//同意共享后重新加载
                connectNet();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached from its old container
        // before being returned again. Setup and the first load run only on first creation.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_my_accept, null);
            lvRefreshFragAccept = mView.findViewById(R.id.lvRefresh_frag_accept);
            llNoAccept = mView.findViewById(R.id.ll_no_accept);
            shareActivity = (ShareActivity) getActivity();
            isRefresh = false;
            acceptDaos = new ArrayList<>();

            // 0 is passed through to StatusBarCompat as given.
            StatusBarCompat.setStatus( getActivity(),0);

            sp = Utils.getSp( getActivity());
            userID = Utils.getUserID(sp);
            // First load, with isRefresh false, so the loading dialog is shown.
            connectNet();
        }
        return mView;
    }

    /**
     * Loads the received shares and routes each outcome to the main handler: a list update on
     * success, otherwise setDefault with the server message or the exception.
     */
    private void connectNet(){
        final Gson gson = new Gson();
        if (!isRefresh && getActivity() != null)
            DialogUtil.showDialog( getActivity(),"");

        //我接受的共享 网络请求
        String url = "https://api.vendor.example/api/v2/shares/accepts/group";
        // The authorization header is read from preferences here, on the calling thread, and
        // captured by the background request.
        String mAuthorization = HeaderUtils.getAuthorization(sp);
        ThreadPoolHelp.Builder.cached()
                .builder()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpUtils.get().url(url)
                                .addHeader("Authorization", mAuthorization)
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        if (getActivity()!=null)
                                            setDefault(e.getMessage(),e);
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        //解析数据，得到请求码，判断是否成功
                                        CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                        // The response is first read as the generic CommonDao
                                        // envelope to check data, code and the "false" marker.
                                        // Only a fully successful reply is parsed again as
                                        // MyAcceptDao.
                                        if (commonDao.getData() == null){
                                            if (getActivity()!=null)
                                                setDefault(commonDao.getMessage());
                                        } else {
                                            if (commonDao.getCode() == 1) {
                                                if (!"false".equals(commonDao.getData())) {
                                                    MyAcceptDao myAcceptDao = gson.fromJson(s, MyAcceptDao.class);
                                                    // acceptDaos is always set in onCreateView before
                                                    // the first load, so the else branch is the path
                                                    // normally taken. Replacing the list would leave the
                                                    // adapter holding the old object.
                                                    if (acceptDaos == null)
                                                        acceptDaos = (ArrayList<MyAcceptDao.DataBean>) myAcceptDao.getData();
                                                    else {
                                                        acceptDaos.clear();
                                                        acceptDaos.addAll(myAcceptDao.getData());
                                                    }

                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // For a pull refresh, the refresh header is closed
                                                            // before the rows are redrawn.
                                                            if (isRefresh){
                                                                onLoad();
                                                                getActivity();
                                                            }
                                                            initAdapter();
                                                        }
                                                    });
                                                    DialogUtil.dismissDialog();
                                                } else {
                                                    if (getActivity() != null)
                                                        setDefault(commonDao.getMessage());
                                                }
                                            } else {
                                                if (getActivity() != null)
                                                    setDefault(commonDao.getMessage());
                                            }
                                        }
                                    }
                                });
                    }
                });
    }

    /**
     * 发生错误的时候，显示错误信息
     * @param message
     *              错误信息
     */
    private void setDefault(final String message, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                if (isRefresh)
                    onLoad();
                initAdapter();
                if (getActivity() != null)
                    shareActivity.showPromptDialog(message,e);
            }
        });
    }

    /**
     * 发生错误的时候，显示错误信息
     * @param message
     *              错误信息
     */
    private void setDefault(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                if (isRefresh)
                    onLoad();
                initAdapter();
                if (getActivity() != null)
                    shareActivity.showPromptDialog(message);
            }
        });
    }

    /**
     * Chooses between the list and the placeholder. A null or empty list shows the placeholder. A
     * non-empty list either refreshes the existing adapter or builds a new one and wires
     * pull-to-refresh and the row buttons.
     */
    private void initAdapter(){
        if (acceptDaos == null) {
            lvRefreshFragAccept.setVisibility(View.GONE);
            llNoAccept.setVisibility(View.VISIBLE);
        } else if (acceptDaos.size() > 0){
            lvRefreshFragAccept.setVisibility(View.VISIBLE);
            llNoAccept.setVisibility(View.GONE);
            // The adapter needs a live context, so nothing is bound once the fragment is detached.
            if (getActivity() == null) return;
            if (myAcceptAdapter != null)
                myAcceptAdapter.notifyDataSetChanged();
            else {
                // Built on the first non-empty result, and again after onDestroyView has cleared
                // the adapter reference.
                myAcceptAdapter = new MyAcceptAdapter(getActivity(), acceptDaos,handler);
                lvRefreshFragAccept.setAdapter(myAcceptAdapter);
                lvRefreshFragAccept.setPullRefreshEnable(true);
                lvRefreshFragAccept.setXListViewListener(this);
                myAcceptAdapter.setOnButtonClickListener(new MyAcceptAdapter.onItemButtonClickListener() {
                    @Override
                    public void onAgree(int position) {
                        //同意共享
                        BatchAgree(position);
                    }

                    @Override
                    public void onAcceptDetail(int position) {
                        //详细列表
                        AcceptDetail(position);
                    }
                });
            }
        } else {
            lvRefreshFragAccept.setVisibility(View.GONE);
            llNoAccept.setVisibility(View.VISIBLE);
        }
    }

    //查看我接受的共享的详细列表
    private void AcceptDetail(int positon) {
        // The group's shares are sent as a parcelable list together with the sharer's user name.
        // Request code 32 is matched in onActivityResult.
        List<MyAcceptDao.DataBean.SharesBean> shareBeans = acceptDaos.get(positon).getShares();
        Intent intent = new Intent();
        intent.putExtra("userName",acceptDaos.get(positon).getUserName());
        intent.putParcelableArrayListExtra("sharesBeanList", (ArrayList<? extends Parcelable>) shareBeans);
        intent.setClass( getActivity(), MyAcceptDetailActivity.class);
        startActivityForResult(intent,32);
    }

    //同意- 联网请求 改变接收状态
    private void BatchAgree(int positon) {

        String shareIDs = getBatchShareIDs(positon);
        final BatchAcceptDao batchAcceptDao = new BatchAcceptDao();
        batchAcceptDao.setShareIDs(shareIDs);

        final Gson gson = new Gson();
        String jsonString1 = gson.toJson(batchAcceptDao);
        String acceptUrl = "https://api.vendor.example/api/v2/shares/accept/list";

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("ShareIDs",shareIDs);
        // Unlike the GET in connectNet, this header is derived from the request's ShareIDs value
        // as well as the stored preferences.
        final String mAuthorization = HeaderUtils.getAuthorization(hashMap,sp);

        ThreadPoolHelp.Builder.cached()
                .builder()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        OkHttpUtils.put()
                                .url(acceptUrl)
                                .addHeader("Authorization", mAuthorization)
                                .requestBody(RequestBody.create(AppContant.mediaType2, jsonString1))
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, final Exception e, int i) {
                                        e.printStackTrace();
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                setDefault(e.getMessage(),e);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(String s, int i) {
                                        final CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                        // On code 1, message 10 is sent through the handler to
                                        // reload this list. The broadcast separately lets the home
                                        // screen refresh its own list.
                                        if (commonDao.getCode() == 1){
                                            //回到接受共享界面
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Message message = Message.obtain();
                                                    message.what = 10;
                                                    handler.sendMessage(message);
                                                }
                                            });

                                            //更新home界面接口列表
                                            LocalBroadcastManager.getInstance(shareActivity).sendBroadcast(new Intent("com.bralevik.update.home"));
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    setDefault(commonDao.getMessage());
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });
    }

    //得到批量添加分享需要的shareIDs
    private String getBatchShareIDs(int position) {
        String shareIDs = "";
        for (int i = 0; i < acceptDaos.get(position).getShares().size(); i++) {
            if (i != 0 && i == acceptDaos.get(position).getShares().size() - 1) {
                if (acceptDaos.get(position).getShares().get(i).getAccepted() == 0)
                    shareIDs = shareIDs + acceptDaos.get(position).getShares().get(i).getShareID();
            } else {
                if (acceptDaos.get(position).getShares().get(i).getAccepted() == 0)
                    shareIDs = shareIDs + acceptDaos.get(position).getShares().get(i).getShareID() + ",";
            }
        }
        return shareIDs;
    }

    @Override
    public void onRefresh() {
        // Ignores a new pull while a refresh is already loading.
        if (isRefresh == true) return;

        // Waits 2000 ms, stores the refresh time for the header text, then marks the refresh and
        // checks connectivity before loading.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                if (getActivity() != null)
                    RefreshTime.setRefreshTime(getActivity(), simpleDateFormat.format(new Date()));

                isRefresh = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            if (NetStateUtils.getNetState( getActivity())) {
                                //更新数据
                                connectNet();
                            } else {
                                // With no network no load starts, so the flag is cleared here so
                                // that a later pull is accepted.
                                isRefresh = false;
                                ToastUtils.showToast( getActivity(), getResources().getString(R.string.device_net_connect_outline));
                            }
                        }
                    }
                });
            }
        }, 2000);
    }

    /**
     * Load-more paging is left empty.
     */
    @Override
    public void onLoadMore() {

    }

    //刷新
    private void onLoad() {
        // Resets the refresh flag and closes the pull header, showing the stored refresh time. It
        // does nothing once the fragment is detached.
        if (getActivity() != null) {
            isRefresh = false;
            lvRefreshFragAccept.setRefreshTime(RefreshTime.getRefreshTime( getActivity()));
            lvRefreshFragAccept.stopRefresh();
        }
    }

    //listview 里面的DetailActivity reresh data 回来的数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 32:
                // Reloads only when the detail screen returns OK with IsAgree true, which means a
                // share in that group was accepted there.
                if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("IsAgree", false))
                    connectNet();//重新联网
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The retained mView outlives the view lifecycle, so dropping the adapter makes
        // initAdapter create a new one and re-register the list view and button listeners.
        myAcceptAdapter = null;
    }
}
