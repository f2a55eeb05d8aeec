/*
 * Lists the timings of one scene (sceneID from the intent) and lets the user refresh, add, edit or
 * delete them. Every load goes through SceneTimingListPresenter.getSceneTimingList and comes back
 * through onGetListSuccess or onGetListFailed, while onLoadExec stops the swipe spinner. Adding
 * and editing happen in SceneTimingActivity, started with request 0 and the extras from
 * newTimingIntent; a result of 20 or 22 triggers a reload. Any add, edit or delete sets this
 * activity's result to SCENE_TIMING_CHANGED so that its caller can refresh when the user leaves.
 */
package cn.bralevik.com.myapplication.activity.scene;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.SceneTimingAdapter;
import cn.bralevik.com.myapplication.dao.SceneTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.sceneNet.SceneTimingOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.scenep.SceneTimingListPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.scenev.SceneTimingListMvpView;

import java.util.ArrayList;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/**
 * 场景定时列表：开关、点按编辑、长按删除、新增；有改动时返回 SCENE_TIMING_CHANGED。
 */
public class SceneTimingListActivity extends BaseActivity implements SceneTimingListMvpView, View.OnClickListener {
    private static final int SCENE_TIMING_CHANGED = 23;
    private static final int ADD_SCENE_TIMING_SUCCESS = 20;
    private static final int UPDATE_SCENETIMING_SUCCESS = 22;
    private LinearLayout linearTrunkBar;
    private ImageView ivBack, ivAdd;
    private SwipeRefreshLayout srlSceneTiming;
    private ListView lvSceneTiming;
    private TextView tvEmpty;
    private String sceneID, userID;
    /**
     * The adapter's backing list; it is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing the same object and click positions index straight into it.
     */
    private ArrayList<SceneTimingDao.DataBean> timings = new ArrayList<>();
    private SceneTimingAdapter adapter;
    private SceneTimingListPresenter presenter;
    private IosAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_timing_list);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        SharedPreferences sp = Utils.getSp(this);
        sceneID = getIntent().getStringExtra("sceneID");
        userID = getIntent().getStringExtra("userID");
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ivBack = findViewById(R.id.iv_scene_timing_list_back);
        ivAdd = findViewById(R.id.iv_scene_timing_list_add);
        srlSceneTiming = findViewById(R.id.srl_scene_timing_list);
        lvSceneTiming = findViewById(R.id.lv_scene_timing_list);
        tvEmpty = findViewById(R.id.tv_scene_timing_list_empty);
        ((TextView) findViewById(R.id.tv_scene_timing_list_title)).setText(getIntent().getStringExtra("sceneName"));
        // The scene name and icon come from the intent and go to the adapter together with the
        // preferences.
        adapter = new SceneTimingAdapter(this, timings, getIntent().getStringExtra("sceneName"),
                getIntent().getStringExtra("sceneIcon"), sp);
        lvSceneTiming.setAdapter(adapter);
        presenter = new SceneTimingListPresenter(this, new SceneTimingOnRequestListener());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        srlSceneTiming.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getSceneTimingList(sceneID);
            }
        });
        lvSceneTiming.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SceneTimingDao.DataBean timing = timings.get(position);
                // Editing passes type 0 and the row's current values; Schedule_SceneID tells
                // SceneTimingActivity which timing to change.
                Intent intent = newTimingIntent(0);
                intent.putExtra("Enabled", timing.getEnabled());
                intent.putExtra("Hour", timing.getHour());
                intent.putExtra("Minute", timing.getMinute());
                intent.putExtra("Repeat", timing.getRepeat());
                intent.putExtra("Schedule_SceneID", timing.getScheduleID());
                startActivityForResult(intent, 0);
            }
        });
        lvSceneTiming.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(timings.get(position).getScheduleID());
                // Returning true consumes the long press, so the item click listener does not also
                // open the editor.
                return true;
            }
        });
        // Only this first load and loads after a returned result show the loading dialog; a swipe
        // refresh relies on the spinner.
        showLoading();
        presenter.getSceneTimingList(sceneID);
    }

    /**
     * sceneTimingType：1 新增，0 修改。
     */
    private Intent newTimingIntent(int sceneTimingType) {
        Intent intent = new Intent(this, SceneTimingActivity.class);
        intent.putExtra("sceneTimingType", sceneTimingType);
        intent.putExtra("sceneID", sceneID);
        intent.putExtra("userID", userID);
        return intent;
    }

    private void confirmDelete(final String scheduleSceneID) {
        // The dialog is reused across long presses; cancel sets it to null so the next long press
        // builds a fresh one, while confirm keeps it.
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(this);
        }
        dialog.setCancelable(true).setTitle(getResources().getString(R.string.delete))
                .setMsg(getResources().getString(R.string.sure_delete))
                .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On success the presenter calls deleteTimingSuccess, which marks the
                        // scene changed and reloads.
                        presenter.deleteSceneTiming(scheduleSceneID);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = null;
                    }
                }).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_scene_timing_list_back:
                finish();
                break;
            case R.id.iv_scene_timing_list_add:
                // Adding uses type 1 but the same request code 0 as editing, so results are told
                // apart only by resultCode.
                startActivityForResult(newTimingIntent(1), 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is ignored; either success code from SceneTimingActivity reloads the
        // list.
        if (resultCode == ADD_SCENE_TIMING_SUCCESS || resultCode == UPDATE_SCENETIMING_SUCCESS) {
            // Does not finish; the result is delivered to the caller whenever this activity is
            // closed later.
            setResult(SCENE_TIMING_CHANGED);
            showLoading();
            presenter.getSceneTimingList(sceneID);
        }
    }

    @Override
    public void onGetListSuccess(ArrayList<SceneTimingDao.DataBean> data) {
        // A null list is treated as empty; for example, null data leaves timings empty and shows
        // the empty text.
        timings.clear();
        if (data != null) {
            timings.addAll(data);
        }
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(timings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onLoadExec() {
        srlSceneTiming.setRefreshing(false);
    }

    @Override
    public void onGetListFailed() {
        // On failure the previously loaded rows stay on screen; the empty text appears only if
        // nothing was loaded before.
        tvEmpty.setVisibility(timings.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void deleteTimingSuccess() {
        setResult(SCENE_TIMING_CHANGED);
        // Reloads without the loading dialog, unlike the reload after an add or edit.
        presenter.getSceneTimingList(sceneID);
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
    public void showMessage(int message) {
        ToastUtils.showToast(this, getResources().getString(message));
    }

    @Override
    protected void onDestroy() {
        // Releases the dialog and detaches the presenter before super.onDestroy, so no view
        // callback targets the finished activity.
        IosAlertDialog.removeDialog(dialog);
        presenter.onDestory();
        super.onDestroy();
    }
}
