/*
 * Searches the lines of the current house and opens an editing screen for the result the user
 * taps. searchLine receives text from the SearchView or from the search button, shows a loading
 * dialog and passes the query and houseID to SearchLinePresenter. The presenter reports back
 * through the SearchLineMvpView methods, and onGetSearchLineListSuccess switches between the empty
 * view and the result list. isEnterAfterRecycling starts true and onResume sets it false. While it
 * is true, each non-empty text change runs a search at once; after that, changes only record
 * strQuery and clear the results when the box is emptied, so a search needs a submit or a tap on
 * the search button.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.SearchLineAdapter;
import cn.bralevik.com.myapplication.dao.SearchLineInfoDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet.SearchLineOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.linep.SearchLinePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.linev.SearchLineMvpView;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;

import java.util.List;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class SearchLineActivity extends BaseActivity implements SearchLineMvpView,
        View.OnClickListener {
    private SearchView.SearchAutoComplete mSearchAutoComplete;
    private LinearLayout ll_look_up;
    private boolean isSearch;
    private boolean isRefresh;
    private SearchView mSearchView;
    private PullToRefreshSwipeMenuListView searchLinePullRefreshLv;
    private RelativeLayout reSearchLineLayout;
    private LinearLayout llSearchLineEmpty;
    private TextView tvSearchLine;
    private ImageView searchLineBack;
    /**
     * Latest query text from onQueryTextChange, recorded only after onResume, and read by the
     * search button.
     */
    private String strQuery;
    /**
     * Read from the preferences under "houseID", or an empty string when that key is absent, and
     * sent with every search.
     */
    private String houseID;

    /**
     * Created on the first non-empty result; later results reuse it through setDataNotify.
     */
    private SearchLineAdapter searchLineAdapter;
    private Handler handler = new Handler();
    private LinearLayout linearTrunkBar;
    private ImageView ivSearchLineEmpty;
    private TextView tvSearchEmpty;
    private TextView tvSearchLineTitle;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private SearchLinePresenter presenter;
    /**
     * Stays true only until the first onResume, so only text changes delivered before that point
     * trigger an immediate search.
     */
    private boolean isEnterAfterRecycling = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_line);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        sp = Utils.getSp2();
        editor = sp.edit();
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ll_look_up = findViewById(R.id.ll_look_up);
        mSearchView = (SearchView) findViewById(R.id.id_SearchLine);
        searchLinePullRefreshLv = (PullToRefreshSwipeMenuListView) findViewById(R.id.id_search_line_pull_refresh_lv);
        // Pull-to-refresh is turned off, so the list changes only through searches.
        searchLinePullRefreshLv.setPullRefreshEnable(false);
        reSearchLineLayout = (RelativeLayout) findViewById(R.id.re_searchLineLayout);
        tvSearchLine = (TextView) findViewById(R.id.tv_searchLine);
        llSearchLineEmpty = (LinearLayout) findViewById(R.id.ll_search_line_empty);
        searchLineBack = (ImageView) findViewById(R.id.iv_search_line_back);
        tvSearchLineTitle = (TextView) findViewById(R.id.id_tv_search_line_title);

        // Styles the collapsed search icon and the text field so they show up against the title
        // bar.
        ImageView sea = mSearchView.findViewById(R.id.search_button);
        sea.setColorFilter(0xFFFFFFFF);
        // The search box starts collapsed to its icon; tapping it expands the box and fires the
        // search-click listener below.
        mSearchView.setIconified(true);
        mSearchAutoComplete = (SearchView.SearchAutoComplete) mSearchView.findViewById(R.id.search_src_text);

        mSearchView.setQueryHint(getResources().getString(R.string.search_line));
        mSearchAutoComplete.setHintTextColor(Color.parseColor("#EDEDED"));
        mSearchAutoComplete.setTextColor(getResources().getColor(android.R.color.background_light));
        mSearchAutoComplete.setTextSize(14);

//    设置初始状态
        isSearch = false;
        isRefresh = false;
        houseID = sp.getString("houseID","");
        // The presenter gets this activity as its view, so results come back through the callbacks
        // further down.
        presenter = new SearchLinePresenter(this, new SearchLineOnRequestListener());
    }

    @Override
    protected void initData() {
//        设置搜索内容的监听
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An empty submit shows a toast instead of searching; returning false leaves the
                // event to SearchView's default handling.
                if (TextUtils.isEmpty(query)){
                    ToastUtils.showToast(SearchLineActivity.this,getResources().getString(R.string.search_empty));
                }else {
                    searchLine(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (isEnterAfterRecycling) {
                    // Empty text is ignored in this phase, so a cleared box never runs a search.
                    if (!newText.isEmpty()) {
                        tvSearchLineTitle.setVisibility(View.GONE);
                        tvSearchLine.setVisibility(View.VISIBLE);
                        searchLine(newText);
                    }
                } else {
                    // After resume, clearing the box empties the adapter's data and hides the
                    // results header, but only if an adapter already exists.
                    if (TextUtils.isEmpty(newText)) {
                        if (searchLineAdapter != null) {
                            searchLineAdapter.setDataClear();
                            ll_look_up.setVisibility(View.GONE);
                        }
                    }
                    // Recorded even when empty, so tapping the search button then shows the
                    // empty-query toast.
                    strQuery = newText;
                }

                return false;
            }
        });


//        点击搜索框时显示搜索按钮
        mSearchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanding the box swaps the title for the search button.
                tvSearchLineTitle.setVisibility(View.GONE);
                tvSearchLine.setVisibility(View.VISIBLE);
            }
        });

//        关闭搜索框时
        mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the box restores the title and hides the search button and results
                // header; the list data is left as it was.
                tvSearchLineTitle.setVisibility(View.VISIBLE);
                tvSearchLine.setVisibility(View.GONE);
                ll_look_up.setVisibility(View.GONE);
                return false;
            }
        });
//        搜索
        tvSearchLine.setOnClickListener(this);
//        返回
        searchLineBack.setOnClickListener(this);
    }

    private void searchLine(String query) {
        // The dialog is skipped while isRefresh is set or the activity is finishing; the presenter
        // call is made either way.
        if (!isRefresh && !isFinishing()) {
            DialogUtil.showDialog(this, "");
        }
        presenter.searchLine(query,houseID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        // From now on, text changes only record the query instead of searching.
        isEnterAfterRecycling = false;
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(this,"");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    @Override
    public void showMessage(int stringId) {
        ToastUtils.showToast(this,getResources().getString(stringId));
    }

    @Override
    public void onGetSearchLineListSuccess(List<SearchLineInfoDao.SearchLineInfoDaoData> searchLineInfoDaoDataList, String lineName) {
//        搜索成功，取消焦点，显示视图
        mSearchView.clearFocus();
        // Zero results hide the list and show the empty view, with the results header hidden as
        // well.
        if (searchLineInfoDaoDataList.size() == 0){
            reSearchLineLayout.setVisibility(View.GONE);
            llSearchLineEmpty.setVisibility(View.VISIBLE);
            ll_look_up.setVisibility(View.GONE);
        }else {
            llSearchLineEmpty.setVisibility(View.GONE);
            reSearchLineLayout.setVisibility(View.VISIBLE);
            setAdapter(searchLineInfoDaoDataList,lineName);
            ll_look_up.setVisibility(View.VISIBLE);
        }
    }

    private void setAdapter(List<SearchLineInfoDao.SearchLineInfoDaoData> searchLineInfoDaoDataList, String lineName) {
        // The existing adapter is updated in place; a new one is created and attached only the
        // first time.
        if (searchLineAdapter != null) {
            searchLineAdapter.setDataNotify(searchLineInfoDaoDataList,lineName);
        } else {
            searchLineAdapter = new SearchLineAdapter(this,searchLineInfoDaoDataList,lineName,handler);
            searchLinePullRefreshLv.setAdapter(searchLineAdapter);
        }

        // The click listener is set again on every result, each time with the same routing.
        searchLineAdapter.setOnItemClickListener(new SearchLineAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SearchLineInfoDao.SearchLineInfoDaoData searchLineInfoDaoData) {
                Intent intent;
                // The target screen is chosen from the Model value: "3PN_S" opens
                // Edit3PsLineActivity, "3P_H" opens Edit3PhLineActivity, any other value starting
                // with "3P" opens Edit3PLineActivity, "ARC_XY32" opens AreLineActivity, and
                // anything else, including an empty or null model, opens EditLineActivity. Only
                // the three "3P" screens receive deviceLan.
                if (!TextUtils.isEmpty(searchLineInfoDaoData.getModel())) {
                    if (searchLineInfoDaoData.getModel().startsWith("3P")) {
                        if ("3PN_S".equals(searchLineInfoDaoData.getModel())) {
                            intent = new Intent(SearchLineActivity.this, Edit3PsLineActivity.class);
                            intent.putExtra("deviceLan", searchLineInfoDaoData.getDeviceLan());
                        } else if ("3P_H".equals(searchLineInfoDaoData.getModel())) {
                            intent = new Intent(SearchLineActivity.this, Edit3PhLineActivity.class);
                            intent.putExtra("deviceLan", searchLineInfoDaoData.getDeviceLan());
                        } else {//三相
                            intent = new Intent(SearchLineActivity.this, Edit3PLineActivity.class);
                            intent.putExtra("deviceLan", searchLineInfoDaoData.getDeviceLan());
                        }
                    } else if ("ARC_XY32".equals(searchLineInfoDaoData.getModel())) {
                        intent = new Intent(SearchLineActivity.this, AreLineActivity.class);
                    } else {//其他的
                        intent = new Intent(SearchLineActivity.this, EditLineActivity.class);
                    }
                } else {//其他的
                    intent = new Intent(SearchLineActivity.this, EditLineActivity.class);
                }
                // Every target screen receives the same set of extras from here on, whichever
                // screen was chosen.
                intent.putExtra("controllerID", searchLineInfoDaoData.getControllerID());
                intent.putExtra("DeviceID", searchLineInfoDaoData.getDeviceID());
                intent.putExtra("LineID", searchLineInfoDaoData.getLineID());
                intent.putExtra("LineNo", searchLineInfoDaoData.getLineNo());
                intent.putExtra("Model", searchLineInfoDaoData.getModel());
                intent.putExtra("Max", searchLineInfoDaoData.getMax());
                intent.putExtra("Limit", searchLineInfoDaoData.getLimit());
                intent.putExtra("isDeviceOnline", searchLineInfoDaoData.isConnect());
                intent.putExtra("isAdmin", searchLineInfoDaoData.isAdmin());
                // The icon is turned into text by string concatenation before it is passed.
                intent.putExtra("lineIcon", searchLineInfoDaoData.getLineIcon() + "");
                intent.putExtra("lineName", searchLineInfoDaoData.getName());
                intent.putExtra("arcAlarm", searchLineInfoDaoData.getArcAlarm());
//                漏电信息
                intent.putExtra("current", searchLineInfoDaoData.getCurrent());
                intent.putExtra("isLeakage", searchLineInfoDaoData.getIsLeakage());
//                产品类型
                intent.putExtra("productKey", searchLineInfoDaoData.getProductKey());
                intent.putExtra("leakageWaringValue", searchLineInfoDaoData.getLeakValue());
                intent.putExtra("leakageActionValue", searchLineInfoDaoData.getErr_LeakValue());
                // The line screens read "In" as a double and "lineVersion" as a string.
                intent.putExtra("In", (double) searchLineInfoDaoData.getIn());
                intent.putExtra("lineVersion", String.valueOf(searchLineInfoDaoData.getLine_Version()));
                intent.putExtra("Tag", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search button uses the recorded strQuery, not the box's current text, and shows
            // a toast when it is empty.
            case R.id.tv_searchLine:
                if (TextUtils.isEmpty(strQuery)){
                    ToastUtils.showToast(this,getResources().getString(R.string.search_empty));
                }else {
                    searchLine(strQuery);
                }
                break;
            case R.id.iv_search_line_back:
                finish();
                break;
        }
    }
}
