/*
 * Loads a house's device list, keeps the entries whose isIsAdmin flag is set, and shows them in a
 * pull-to-refresh list where the user can search by name, tick devices and submit batch sharing or
 * batch unsharing. connectNet fetches on a worker thread and posts the parsing and display to the
 * main-thread handler, which fills shareDaos, filters it into shareDaosShow and hands that list to
 * ShareAdapter through initAdapter. Selection lives in each DataBean's checked flag, and
 * allShareSelectCount is recomputed from shareDaosShow after each change. The host ShareActivity
 * switches edit mode by calling onAfterClickEdit, onInitShareCheckedDaos and onNotiFyShareAdapter,
 * and the fragment calls back into it through initEdit, setEditHide and showPromptDialog.
 */
package cn.bralevik.com.myapplication.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.share.ShareActivity;
import cn.bralevik.com.myapplication.activity.share.ShareUsernameActivity;
import cn.bralevik.com.myapplication.activity.share.WaitAcceptActivity;
import cn.bralevik.com.myapplication.adapter.ShareAdapter;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;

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
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.StatusBarCompat;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 共享,分享给别人的设备
 */

public class ShareFragment extends Fragment implements IXListViewListener {
    private PullToRefreshSwipeMenuListView lvRefreshFrag;
    private Handler handler;
    /**
     * True while a pull-to-refresh load is running; it suppresses the loading dialog in
     * connectNet, and the response handlers use it to stop the refresh header and then clear it.
     */
    private boolean isRefresh;
    /**
     * Both ids come from the host activity's intent extras; houseID selects the device list to
     * load and userID is passed on to WaitAcceptActivity.
     */
    private String userID;
    private String houseID;
    /**
     * Kept across view destruction so a later onCreateView reuses the same inflated tree, list and
     * adapter instead of rebuilding and reloading them.
     */
    private View mView;
    private LinearLayout llNoShare;
    /**
     * Every device returned for the house, before the isIsAdmin filter is applied.
     */
    ArrayList<DeviceSetDao.DataBean> shareDaos;
    /**
     * Mirrors the host's edit flag and is handed to the adapter when the select-all box changes.
     */
    private boolean isEdit;
    private CheckBox cbPatchCheckBox;
    private RelativeLayout rlBatchShare;
    private LinearLayout llBatchSharing;
    private LinearLayout llBatchUntie;
    /**
     * Number of checked entries in shareDaosShow; the batch buttons refuse to act while it is
     * zero.
     */
    private int allShareSelectCount;
    /**
     * Request code for ShareUsernameActivity; onActivityResult reloads only when this code returns
     * RESULT_OK.
     */
    private static final int BATCH_SHARING = 11;
    private ShareActivity shareActivity;
    /**
     * The filtered list the adapter is built from; it is cleared and refilled in place on each
     * load, so the object stays the same.
     */
    ArrayList<DeviceSetDao.DataBean> shareDaosShow;
    /**
     * Reusable buffer that fuzzyQuery clears and refills, so mSearchResult usually points at this
     * same list.
     */
    private List<DeviceSetDao.DataBean> mResult = new ArrayList<>();
    /**
     * Null or empty means no search filter is active, and clicks then index into shareDaosShow
     * instead.
     */
    private List<DeviceSetDao.DataBean> mSearchResult = new ArrayList<>();
    private ShareAdapter shareAdapter;
    private Gson gson = new Gson();
    private EditText etSearch;
    private LinearLayout llSearch;
    private SharedPreferences sp;
    /**
     * Cached pool used only for the unshare request; connectNet builds its own pool per call.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isAdded() && getActivity() != null) {
            StatusBarCompat.setStatus(getActivity(), 0);
        }
        // A View can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            // Inflation, lookups, state setup and the first load run only the first time; later
            // calls only reattach mView.
            mView = inflater.inflate(R.layout.frag_share, null);
            shareActivity = (ShareActivity) getActivity();
            llNoShare = (LinearLayout) mView.findViewById(R.id.ll_no_share);
            lvRefreshFrag = (PullToRefreshSwipeMenuListView) mView.findViewById(R.id.lvRefresh_frag);
            cbPatchCheckBox = (CheckBox) mView.findViewById(R.id.iv_share_batch_operation);
            rlBatchShare = (RelativeLayout) mView.findViewById(R.id.rl_batch_share_change);
            llBatchSharing = (LinearLayout) mView.findViewById(R.id.ll_batch_sharing);
            llBatchUntie = (LinearLayout) mView.findViewById(R.id.ll_batch_untie);
            etSearch = (EditText) mView.findViewById(R.id.et_search);
            llSearch = (LinearLayout) mView.findViewById(R.id.ll_search);
            handler = new Handler();
            isRefresh = false;
            allShareSelectCount = 0;
            shareDaos = new ArrayList<>();
            shareDaosShow = new ArrayList<>();
            sp = Utils.getSp(getActivity());

            // getExtras() is dereferenced directly, so the host intent is expected to carry both
            // UserID and HouseID.
            if (getActivity() != null) {
                Intent intent = getActivity().getIntent();
                userID = intent.getExtras().getString("UserID");
                houseID = intent.getExtras().getString("HouseID");
            }
            // The request is started before the listeners are attached, but its results are
            // applied through handler.post, so they run after this method returns on the main
            // thread.
            connectNet();
            initData();
        }

        return mView;
    }

    private void initData() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit re-filters shareDaosShow by name and pushes the matches to the
                // adapter; typing "lamp" keeps a device named "Desk Lamp" because the match is
                // case-insensitive.
                mSearchResult = fuzzyQuery(shareDaosShow, s);
                if (mSearchResult != null && shareAdapter != null) {
                    shareAdapter.setDataNotify(mSearchResult);
                }
                // Pattern.quote wraps its input in \Q and \E, so this comparison is true only when
                // the search box is empty; the host's edit control is shown again only then.
                if (Pattern.quote("" + s).equals("\\Q\\E")) {
                    shareActivity.setEditHide(false);
                } else {
                    shareActivity.setEditHide(true);
                }

            }
        });
        // Select-all ticks or unticks every entry of shareDaosShow, including ones hidden by a
        // search, then recounts and redraws.
        cbPatchCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (shareDaosShow != null) {
                    for (int i = 0; i < shareDaosShow.size(); i++) {
                        shareDaosShow.get(i).setChecked(isChecked);
                    }
                    initCheckedCount();
                    if (shareAdapter != null) {
                        shareAdapter.setEdit(isEdit);
                        shareAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        llBatchSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // allShareSelectCount gates the action, so the count must be kept current by
                // initCheckedCount after every check change.
                if (allShareSelectCount <= 0) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.您当前未选中任何设备));
                } else {
                    // Ids are taken from checked entries of the whole shown list, not only those
                    // visible in the current search result.
                    String sharedID = getStringIDs(shareDaosShow);//获取到需要分享设备的deviceID
                    Intent intent = new Intent(getActivity(), ShareUsernameActivity.class);
                    intent.putExtra("DeviceIDs", sharedID);
                    intent.putExtra("key", 1);
                    // The result comes back through onActivityResult with BATCH_SHARING; RESULT_OK
                    // there triggers a reload and leaves edit mode.
                    startActivityForResult(intent, BATCH_SHARING);
                }
            }
        });
        llBatchUntie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allShareSelectCount <= 0) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.您当前未选中任何设备));
                } else {
                    // Same comma-joined id string as the share path, built from every checked
                    // entry of shareDaosShow.
                    String sharedID = getStringIDs(shareDaosShow);//获取到需要解除分享设备的deviceID

                    BatchUntie(sharedID);

                }
            }
        });
    }

    /**
     * 提交解除分享请求
     *
     * @param deviceIDs (多个设备用英文逗号分隔)
     */
    private void BatchUntie(final String deviceIDs) {
        // The loading dialog is dismissed in both callbacks, on error before and on success after
        // the response is parsed.
        DialogUtil.showDialog(getActivity(), "");
        Map<String, String> map = new HashMap<>();
        map.put("DeviceIDs", deviceIDs);
        // The Authorization header is computed from the same single parameter map that is sent as
        // the form body.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post()
                        .url("https://api.smarthome.example/api/v2/shares/delete/list")
                        .addHeader("Authorization", mAuthorization)
                        .addParams("DeviceIDs", deviceIDs)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                /**
                                 * 错误码以及提示信息
                                 */
                                e.printStackTrace();
                                shareActivity.showPromptDialog(e.getMessage());
                                DialogUtil.dismissDialog();
                            }

                            @Override
                            public void onResponse(final String response, int id) {
                                DialogUtil.dismissDialog();
                                // The body is parsed before switching threads; the toast and list
                                // updates then run on the main thread through the handler.
                                final CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success requires code 1 and a data field whose string
                                        // form is exactly "true"; any other reply shows the
                                        // server's message instead.
                                        if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                            ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.batch_untie_success));//解除分享提交请求成功
                                            // After success the host leaves edit mode, the adapter
                                            // takes the host's new edit flag, and the list is
                                            // reloaded to drop the unshared devices.
                                            shareActivity.initEdit();
                                            onNotiFyShareAdapter(shareActivity.isEdit);
                                            connectNet();
                                        } else {
                                            ToastUtils.showToast(getActivity(), commonDao.getMessage());
                                        }
                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Joins the deviceIDs of checked entries with commas in list order; checked A and C around an
     * unchecked B gives "A,C", and no checked entry gives an empty string.
     */
    private String getStringIDs(List<DeviceSetDao.DataBean> shareDaosShow) {
        boolean first = true;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < shareDaosShow.size(); i++) {
            if (shareDaosShow.get(i).isChecked()) {
                if (first) {
                    first = false;
                    // The first match replaces the empty builder, so no leading comma is written.
                    builder = new StringBuilder(shareDaosShow.get(i).getDeviceID());
                } else {
                    builder.append(",");
                    builder.append(shareDaosShow.get(i).getDeviceID());
                }
            }
        }
        return builder.toString();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 请求网络
     */
    private void connectNet() {
        final Gson gson = new Gson();
        // The blocking dialog is shown only for the first or an explicit load; a pull-to-refresh
        // already shows its own header indicator.
        if (!isRefresh && getActivity() != null) {
            DialogUtil.showDialog(getActivity(), "");

        }
        Map<String, String> map = new HashMap<>();
        map.put("HouseID", houseID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // A new cached pool is built for every call; the request is started from one of its
        // threads.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("https://api.smarthome.example/api/v2/devices/" + houseID + "/list")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                /**
                                 * 错误码以及提示信息
                                 */
                                e.printStackTrace();
                                setDefault(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(final String s, int i) {
                                // The body is parsed twice: once as CommonDao to inspect code and
                                // data, and again below as DeviceSetDao for the device entries.
                                CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                // setDefault posts its own work to the handler, so this branch can
                                // call it directly from the callback thread.
                                if (commonDao.getData() == null) {
                                    setDefault(getResources().getString(R.string.unable_get_data));//无法获取到设备列表数据
                                } else if ((commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false"))) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isRefresh) {
                                                onLoad();
                                                isRefresh = false;
                                            }
                                            DialogUtil.dismissDialog();
                                            DeviceSetDao shareDao = gson.fromJson(s, DeviceSetDao.class);
                                            // The existing list is cleared and refilled rather
                                            // than replaced, keeping the same list object across
                                            // reloads.
                                            if (shareDaos != null) {
                                                shareDaos.clear();
                                                shareDaos.addAll(shareDao.getData());
                                            } else {
                                                if (shareDao.getData() == null) {
                                                    shareDaos = new ArrayList<>();
                                                    shareDaos = shareDao.getData();
                                                } else {
                                                    shareDaos = shareDao.getData();
                                                }

                                            }
                                            // Only entries whose isIsAdmin is true reach the
                                            // displayed list; the others stay only in shareDaos.
                                            if (shareDaosShow != null) {
                                                shareDaosShow.clear();
                                                for (int i1 = 0; i1 < shareDaos.size(); i1++) {
                                                    if (shareDaos.get(i1).isIsAdmin()) {
                                                        shareDaosShow.add(shareDaos.get(i1));
                                                    }
                                                }
                                            } else {
                                                shareDaosShow = new ArrayList<>();
                                            }
                                            initAdapter();
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            setDefault(getResources().getString(R.string.unable_get_data));
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Error path: ends any pull-to-refresh, closes the dialog, rebinds the current shareDaosShow
     * (the previous data, or the empty view) and shows the message with its exception through the
     * host.
     */
    private void setDefault(final String s, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (isRefresh) {
                    onLoad();
                    isRefresh = false;
                }
                DialogUtil.dismissDialog();
                initAdapter();
                DialogUtil.dismissDialog();
                if (getActivity() != null) {
                    shareActivity.showPromptDialog(s, e);
                }
            }
        });
    }

    /**
     * Same steps as the overload above, for failures that have only a message, such as a null data
     * field or an unsuccessful code.
     */
    private void setDefault(final String s) {
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (isRefresh) {
                    onLoad();
                    isRefresh = false;
                }
                DialogUtil.dismissDialog();
                initAdapter();
                DialogUtil.dismissDialog();
                if (getActivity() != null) {
                    shareActivity.showPromptDialog(s);
                }
            }
        });
    }

    /**
     * 填充List
     */
    private void initAdapter() {
        // An empty shown list hides the list view and shows the no-share layout instead.
        if (shareDaosShow.size() > 0) {
            lvRefreshFrag.setVisibility(View.VISIBLE);
            llNoShare.setVisibility(View.GONE);
            // Rebinding drops any search filter, so clicks and check callbacks go back to indexing
            // shareDaosShow.
            mSearchResult = null;
            if (getActivity() != null) {
                // The adapter and every listener below are created only on the first non-empty
                // load; later loads only pass the new list to setData.
                if (shareAdapter != null) {
                    shareAdapter.setData(shareDaosShow);
                } else {
                    shareAdapter = new ShareAdapter(getActivity(), shareDaosShow, handler);
                    lvRefreshFrag.setAdapter(shareAdapter);
                    lvRefreshFrag.setPullRefreshEnable(true);
                    lvRefreshFrag.setXListViewListener(this);//设置刷新监听
                    lvRefreshFrag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The list reports positions shifted by one, so position 0 is ignored
                            // and position 3 opens entry 2 of the chosen list.
                            if (position >= 1) {
                                // A non-empty search result takes precedence over the full shown
                                // list. mSearchResult is a filtered subset of shareDaosShow,
                                // so the two lists can index differently.
                                if (mSearchResult != null && mSearchResult.size() > 0) {
                                    Intent intent = new Intent(getActivity(), WaitAcceptActivity.class);
                                    intent.putExtra("UserID", userID);
                                    intent.putExtra("DeviceID", mSearchResult.get(position - 1).getDeviceID());
                                    intent.putExtra("deviceName", mSearchResult.get(position - 1).getName());
                                    startActivityForResult(intent, 0);
                                } else if (shareDaosShow != null && shareDaosShow.size() > 0) {
                                    Intent intent = new Intent(getActivity(), WaitAcceptActivity.class);
                                    intent.putExtra("UserID", userID);
                                    intent.putExtra("DeviceID", shareDaosShow.get(position - 1).getDeviceID());
                                    intent.putExtra("deviceName", shareDaosShow.get(position - 1).getName());
                                    startActivityForResult(intent, 0);
                                }
                            }

                        }
                    });

                    // The adapter reports positions inside the list it is showing, so the search
                    // result is used when it is non-empty; the bounds check ignores positions
                    // outside that list.
                    shareAdapter.setOnButtonClickListener(new ShareAdapter.onItemButtonClickListener() {
                        @Override
                        public void onCheck(int pos) {
                            List<DeviceSetDao.DataBean> shown = mSearchResult != null && mSearchResult.size() > 0 ? mSearchResult : shareDaosShow;
                            if (shown != null && shown.size() > pos) {
                                shown.get(pos).setChecked(true);
                                // Entries in the search result are the same DataBean objects as in
                                // shareDaosShow, so counting over shareDaosShow includes checks
                                // made while searching.
                                initCheckedCount();
                            }
                        }

                        @Override
                        public void onUnCheck(int pos) {
                            List<DeviceSetDao.DataBean> shown = mSearchResult != null && mSearchResult.size() > 0 ? mSearchResult : shareDaosShow;
                            if (shown != null && shown.size() > pos) {
                                shown.get(pos).setChecked(false);
                                initCheckedCount();
                            }
                        }
                    });
                }

            }
        } else {
            lvRefreshFrag.setVisibility(View.GONE);
            llNoShare.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode; RESULT_OK acts only for BATCH_SHARING, while result code
        // 201 reloads whatever request returned it.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == BATCH_SHARING) {
                    connectNet();
                    shareActivity.initEdit();
                    // Hides the batch bar and unticks the select-all box, so the whole edit-mode
                    // UI returns to its default.
                    setTransFerRootUnVisible();
                    if (shareAdapter != null) {
                        shareAdapter.setEdit(false);//让item背景退回到初始状态
                    }
                    // Clearing the search text fires the text watcher, which re-filters with an
                    // empty key and shows the host's edit control again.
                    etSearch.getText().clear();
                }
                break;
            case 201: {
                connectNet();
                break;
            }
        }
    }

    @Override
    public void onRefresh() {
        // Runs the reload 2000 ms after the pull, records the refresh time as "MM-dd HH:mm", and
        // when offline shows a toast instead of requesting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                if (getActivity() != null) {
                    RefreshTime.setRefreshTime(getActivity(), simpleDateFormat.format(new Date()));
                }
                // Set before connectNet so that the load skips its dialog and its handler stops
                // the refresh header.
                isRefresh = true;
                if (getActivity() != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (NetStateUtils.getNetState(getActivity())) {
                                connectNet();
                            } else {
                                if (getActivity() != null) {
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.device_net_connect_outline));
                                }
                            }
                        }
                    });
                }
            }
        }, 2000);
    }

    /**
     * No paging: all devices arrive in one response.
     */
    @Override
    public void onLoadMore() {

    }

    /**
     * Called by the host when it leaves edit mode: shows search again, unticks every shown device,
     * hides the batch bar and re-enables pull-to-refresh.
     */
    public void onInitShareCheckedDaos() {
        llSearch.setVisibility(View.VISIBLE);
        if (shareDaosShow != null && shareDaosShow.size() > 0) {
            for (int i = 0; i < shareDaosShow.size(); i++) {
                shareDaosShow.get(i).setChecked(false);
            }
        }
        setTransFerRootUnVisible();
        if (lvRefreshFrag != null) {
            lvRefreshFrag.setPullRefreshEnable(true);
        }
    }

    /**
     * Called by the host when it enters edit mode: hides search, slides in the batch bar and
     * disables pull-to-refresh so a pull cannot reload the list under a selection.
     */
    public void onAfterClickEdit() {
        llSearch.setVisibility(View.GONE);
        setTransFerRootVisible();
        if (lvRefreshFrag != null) {
            lvRefreshFrag.setPullRefreshEnable(false);
        }
    }

    /**
     * Stores the host's edit flag and redraws so every row shows or hides its check state.
     */
    public void onNotiFyShareAdapter(boolean isEdit) {
        this.isEdit = isEdit;
        if (shareAdapter != null) {
            shareAdapter.setEdit(isEdit);
            shareAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the last refresh time on the header and collapses it; it is skipped once the fragment
     * is detached.
     */
    private void onLoad() {
        if (getActivity() != null) {
            lvRefreshFrag.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
            lvRefreshFrag.stopRefresh();
        }
    }

    /**
     * The bar appears only when there is at least one device; it slides up from 400 pixels below
     * to its resting place over 400 ms.
     */
    private void setTransFerRootVisible() {
        if (shareDaosShow.size() > 0) {
            rlBatchShare.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlBatchShare, "translationY", 400, 0);
            objectAnimator.setDuration(400);  //控制动画时间
            // With zero repeats the REVERSE mode never takes effect, so the animation plays once.
            objectAnimator.setRepeatCount(0); //设置动画重复次数
            objectAnimator.setRepeatMode(ValueAnimator.REVERSE);//动画重复模式
            objectAnimator.start();
        }

    }

    /**
     * The key is quoted so characters such as "." or "*" in the search text match literally; an
     * empty key matches every name.
     */
    private List<DeviceSetDao.DataBean> fuzzyQuery(List<DeviceSetDao.DataBean> searchList, CharSequence key) {
        Pattern pattern = Pattern.compile(Pattern.quote("" + key), Pattern.CASE_INSENSITIVE);
        // The shared buffer is cleared on each call, so any reference to an earlier result sees
        // the new contents.
        mResult.clear();
        for (int i = 0; i < searchList.size(); i++) {
            Matcher matcher = pattern.matcher(searchList.get(i).getName());
            if (matcher.find())
                mResult.add(searchList.get(i));
        }
        return mResult;
    }

    private void setTransFerRootUnVisible() {
        //让批量共享跟设备变化相关联的布局隐藏
        rlBatchShare.setVisibility(View.GONE);
        // Visibility is set to GONE before this animation starts, so the slide-down is not
        // visible.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlBatchShare, "translationY", 0, 400);
        objectAnimator.setDuration(400);
        objectAnimator.setRepeatCount(0);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.start();
        // If the box was ticked, the change fires its listener, which unticks every shown device
        // and resets the count; an unticked box fires nothing.
        cbPatchCheckBox.setChecked(false);
    }

    /**
     * Recounts from scratch over shareDaosShow, so it remains correct no matter which list or path
     * changed a check flag.
     */
    private void initCheckedCount() {
        allShareSelectCount = 0;
        for (int i = 0; i < shareDaosShow.size(); i++) {
            if (shareDaosShow.get(i).isChecked()) {
                allShareSelectCount++;
            }
        }
    }

    /**
     * Only the superclass runs here; mView and its state survive so onCreateView can reuse them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
