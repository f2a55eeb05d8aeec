/*
 * Shows every line of the devices passed in as a three-column grid, lets the user check lines and
 * set their on/off status, and returns the whole list to the caller. initView reads the available
 * devices and the previously added categories from the intent. showData then merges the two
 * through getAllTagList, which restores earlier checks and statuses and counts the total and
 * selected lines. The selected count is kept in step by the handler given to the adapter and by
 * the select-all toggle. setText derives the select-all label from that count, and two slide
 * animations move the batch on/off bar in or out.
 */
package cn.bralevik.com.myapplication.activity.timing;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.NewAllTimingAdapter;
import cn.bralevik.com.myapplication.custome.sceneuse.SectionedSpanSizeLookup;
import cn.bralevik.com.myapplication.dao.LinesAllDao;
import cn.bralevik.com.myapplication.dao.NewTimingCategory;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class LinesAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes the handler below reacts to: code 1 raises the selected count and code 10
     * lowers it.
     */
    private static final int SEND_SELECT_LINE_NUMBER_ADD = 1;
    private static final int SEND_SELECT_LINE_NUMBER_REMOVE = 10;
    private ImageView ivAddLinesBack;
    private TextView tvAddDeviceAllSelect;
    private LinearLayout linearTrunkBar;
    private RecyclerView gridViewSceneDevice;
    private List<NewTimingCategory> addedNewTimingCategory;
    private LinesAllDao linesAllDao;
    private ArrayList<NewTimingCategory> mNewTimingCategories;
    /**
     * True when every line is selected. It decides whether the select-all text reads "select all"
     * or "cancel", and which way a select-all click goes.
     */
    private boolean isShow;
    private Context mContext;
    private NewAllTimingAdapter allTimingAdapter;
    private Button btnItemTimingDevice;
    private LinearLayout llNewTimingAddLineAllRoot;
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    SharedPreferences sp = Utils.getSp2();
    private List<LinesAllDao.LineData.LinesInfo> addedLines;
    /**
     * Both counters are filled by getAllTagList. Afterwards selectCount moves with handler
     * messages and the select-all toggle, while totalCount changes only there.
     */
    private int selectCount = 0;
    private String tag="";
    private int totalCount = 0;
    private Button btnSceneLineAllOpen;
    private Button btnSceneLineAllClose;
    private String houseID;
    /**
     * This handler is passed to the adapter. An increment slides the batch bar in, and a decrement
     * that reaches zero slides it out; both refresh the label. For example, with 5 lines and 4
     * selected, one more increment gives 5 and the label turns to "cancel".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEND_SELECT_LINE_NUMBER_ADD:
                    selectCount++;
                    if (selectCount > 0) {
                        setLineAllVis();
                    }
                    setText();
                    break;
                case SEND_SELECT_LINE_NUMBER_REMOVE:
                    selectCount--;
                    if (selectCount == 0) {
                        setLinesAllGone();
                    }
                    setText();
                    break;

            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lines_add);
        initView();
        initData();
        showData();
    }

    private void showData() {
        // Builds the display list from the intent data. The adapter is created on the first call,
        // and later calls only swap its data. A SpanSizeLookup built from the adapter and layout
        // manager sets how many of the three columns each position takes.
        mNewTimingCategories = getAllTagList(linesAllDao);
        setText();
        if (allTimingAdapter==null) {
            allTimingAdapter = new NewAllTimingAdapter(mContext, handler, mNewTimingCategories);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
            gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(allTimingAdapter, gridLayoutManager));
            gridViewSceneDevice.setLayoutManager(gridLayoutManager);
            gridViewSceneDevice.setAdapter(allTimingAdapter);
        }else{
            allTimingAdapter.setData(mNewTimingCategories);
        }
    }

    @Override
    protected void initView() {
        addedNewTimingCategory = new ArrayList<>();
        linesAllDao = new LinesAllDao();
        isShow = false;
        mContext = this;
        Intent intent = getIntent();
        tag = intent.getStringExtra("tag");
        houseID = intent.getStringExtra("houseID");
        // These intent values replace the fields set just above. getAllTagList reads linesAllDao's
        // Data and addedNewTimingCategory directly, so it expects both extras to be present.
        linesAllDao = intent.getParcelableExtra("linesAllDao");
        addedNewTimingCategory = intent.getParcelableArrayListExtra("List");
        ivAddLinesBack = (ImageView) findViewById(R.id.iv_add_lines_back);
        tvAddDeviceAllSelect = (TextView) findViewById(R.id.tv_add_device_all_select);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        gridViewSceneDevice = (RecyclerView) findViewById(R.id.grid_view_scene_device);
        llNewTimingAddLineAllRoot = (LinearLayout) findViewById(R.id.ll_new_timing_add_line_all_root);
        btnItemTimingDevice = (Button) findViewById(R.id.btn_item_timing_device);
        btnSceneLineAllOpen = (Button) findViewById(R.id.btn_scene_line_all_open);
        btnSceneLineAllClose = (Button) findViewById(R.id.btn_scene_line_all_close);
        // The initial state highlights the open button, matching the look set when all-open is
        // pressed.
        btnSceneLineAllOpen.setTextColor(getResources().getColor(R.color.colorbackground));
        btnSceneLineAllClose.setTextColor(getResources().getColor(R.color.splash));
        btnSceneLineAllOpen.setBackgroundResource(R.drawable.scene_line_all_select);
        btnSceneLineAllClose.setBackgroundResource(R.drawable.scene_line_all_un_select);
        mNewTimingCategories = new ArrayList<>();

    }

    @Override
    protected void initData() {
        ivAddLinesBack.setOnClickListener(this);
        tvAddDeviceAllSelect.setOnClickListener(this);
        btnSceneLineAllOpen.setOnClickListener(this);
        btnSceneLineAllClose.setOnClickListener(this);
        btnItemTimingDevice.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_add_lines_back:
                finish();
                break;
            case R.id.tv_add_device_all_select:
                // Every line is first marked checked while num counts all lines, and with no lines
                // a toast is shown and nothing else changes. If everything was already selected,
                // all checks are then cleared and the count drops to 0. Otherwise the count
                // becomes the full total, for example 3 + 2 = 5 lines across two devices.
                int num = 0;
                for (int i = 0; i < mNewTimingCategories.size(); i++) {
                    for (int j = 0; j < mNewTimingCategories.get(i).getmCategoryItem().size(); j++) {
                        mNewTimingCategories.get(i).getmCategoryItem().get(j).setChecked(true);
                    }
                    num = num + mNewTimingCategories.get(i).getmCategoryItem().size();
                }
                if (num==0){
                    ToastUtils.showToast(this,getResources().getString(R.string.scene_add_all_lines));
                    return;
                }
                if (isShow) {
                    for (int i = 0; i < mNewTimingCategories.size(); i++) {
                        for (int j = 0; j < mNewTimingCategories.get(i).getmCategoryItem().size(); j++) {
                            mNewTimingCategories.get(i).getmCategoryItem().get(j).setChecked(false);
                        }
                    }
                    isShow = false;
                    selectCount = 0;
                    tvAddDeviceAllSelect.setText(getResources().getString(R.string.select_all));
                    setLinesAllGone();
                } else {
                    selectCount =num;
                    isShow = true;
                    tvAddDeviceAllSelect.setText(getResources().getString(R.string.cancel));
                    setLineAllVis();
                }
                if (allTimingAdapter!=null){
                    allTimingAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_scene_line_all_open:
                btnSceneLineAllOpen.setTextColor(getResources().getColor(R.color.colorbackground));
                btnSceneLineAllClose.setTextColor(getResources().getColor(R.color.splash));
                btnSceneLineAllOpen.setBackgroundResource(R.drawable.scene_line_all_select);
                btnSceneLineAllClose.setBackgroundResource(R.drawable.scene_line_all_un_select);
                // The button colors swap to mark open as the active choice. Only checked lines get
                // status 1, and unchecked lines keep their status.
                openAll(mNewTimingCategories);
                allTimingAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_scene_line_all_close:
                btnSceneLineAllClose.setTextColor(getResources().getColor(R.color.colorbackground));
                btnSceneLineAllOpen.setTextColor(getResources().getColor(R.color.splash));
                btnSceneLineAllOpen.setBackgroundResource(R.drawable.scene_line_all_un_select);
                btnSceneLineAllClose.setBackgroundResource(R.drawable.scene_line_all_select);
                // Mirrors the open case: checked lines get status 0.
                closeAll(mNewTimingCategories);
                allTimingAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_item_timing_device:
                Intent intent = new Intent();
                // The whole list goes back under the extra name the caller reads, including
                // unchecked lines, each with its checked flag and status.
                intent.putParcelableArrayListExtra("mNewTimingCategories", mNewTimingCategories);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Walks every category and sets status 1 on each checked line.
     */
    private void openAll(ArrayList<NewTimingCategory> mNewTimingCategories) {
        for (int i =0;i<mNewTimingCategories.size();i++){
            for (int j = 0; j < mNewTimingCategories.get(i).getmCategoryItem().size(); j++) {
             if (mNewTimingCategories.get(i).getmCategoryItem().get(j).isChecked()){
                 mNewTimingCategories.get(i).getmCategoryItem().get(j).setStatus(1);
             }
            }
        }
    }
    /**
     * Same walk as openAll, but sets status 0 on checked lines.
     */
    private void closeAll(ArrayList<NewTimingCategory> mNewTimingCategories) {
        for (int i =0;i<mNewTimingCategories.size();i++){
            for (int j = 0; j < mNewTimingCategories.get(i).getmCategoryItem().size(); j++) {
                if (mNewTimingCategories.get(i).getmCategoryItem().get(j).isChecked()) {
                    mNewTimingCategories.get(i).getmCategoryItem().get(j).setStatus(0);
                }
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    /**
     * Builds one category per device, copying each line's name, line ID and ID into a new
     * LinesInfo, so the incoming data is not modified. A line whose ID equals the ID of any
     * previously added line is marked checked and takes that line's status; if several match, the
     * last one wins. For example, two devices with 3 and 2 lines and one earlier pick give
     * totalCount 5 and selectCount 1. The counters are added to here, never reset.
     */
    private ArrayList<NewTimingCategory> getAllTagList(LinesAllDao mLinesAllDao) {
        ArrayList<NewTimingCategory> listAll = new ArrayList<>();
        for (int i = 0; i < mLinesAllDao.Data.size(); i++) {
            NewTimingCategory newTimingCategory = new NewTimingCategory();
            List<LinesAllDao.LineData.LinesInfo> linesInfos = new ArrayList<>();
            for (int j = 0; j < mLinesAllDao.Data.get(i).getLines().size(); j++) {
                LinesAllDao.LineData.LinesInfo lines = new LinesAllDao.LineData.LinesInfo();
                lines.setName(mLinesAllDao.Data.get(i).getLines().get(j).getName());
                lines.setLineID(mLinesAllDao.Data.get(i).getLines().get(j).getLineID());
                lines.setID(mLinesAllDao.Data.get(i).getLines().get(j).getID());
                // The match calls equals on the previously added line's ID, so those IDs are
                // expected to be non-null.
                for (int k = 0; k < addedNewTimingCategory.size(); k++) {
                    for (int l = 0; l < addedNewTimingCategory.get(k).getmCategoryItem().size(); l++) {
                        if (addedNewTimingCategory.get(k).getmCategoryItem().get(l).getID().equals(mLinesAllDao.Data.get(i).getLines().get(j).getID())) {
                            lines.setChecked(true);
                            lines.setStatus(addedNewTimingCategory.get(k).getmCategoryItem().get(l).getStatus());
                        }

                    }
                }
                if (lines.isChecked()) {
                    selectCount++;
                }
                linesInfos.add(lines);
                totalCount++;
            }
            newTimingCategory.setmCategoryItem(linesInfos);
            newTimingCategory.setmCategoryName(mLinesAllDao.Data.get(i).getName());
            newTimingCategory.setDeviceID(mLinesAllDao.Data.get(i).getDeviceID());
            listAll.add(newTimingCategory);
        }
        return listAll;

    }

    /**
     * isShow is recomputed from the counters rather than toggled. It is true only when there is at
     * least one line and all of them are selected, so an empty list shows "select all". For
     * example, totalCount 5 with selectCount 5 shows "cancel", while selectCount 4 shows "select
     * all".
     */
    private void setText() {
        if (totalCount > 0 && selectCount == totalCount) {
            isShow = true;
        } else {
            isShow = false;
        }
        if (isShow) {
            tvAddDeviceAllSelect.setText(getResources().getString(R.string.cancel));
        } else {
            tvAddDeviceAllSelect.setText(getResources().getString(R.string.select_all));
        }
        if (allTimingAdapter!=null){
            allTimingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Slides the batch on/off bar 400 px to the right of its resting place over 400 ms. The view
     * stays VISIBLE and only moves. With a repeat count of 0, the reverse repeat mode has no
     * effect.
     */
    private void setLinesAllGone() {
        llNewTimingAddLineAllRoot.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(llNewTimingAddLineAllRoot, "translationX", 0, 400);
        animator.setDuration(400);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();

    }

    /**
     * Slides the bar from 400 px back to its resting place over 400 ms.
     */
    private void setLineAllVis() {
        llNewTimingAddLineAllRoot.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(llNewTimingAddLineAllRoot, "translationX", 400, 0);
        animator.setDuration(400);
        animator.setRepeatCount(0);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();

    }


}
