/*
 * Lets the user pick scene lines that are not yet added, grouped by device in a three-column
 * sectioned grid, and move them into the scene's added list. The scene data arrives as a sticky
 * MessageEvent when initView registers with EventBus. The edited data is posted back as a new
 * sticky MessageEvent before the activity finishes with result 6; the back button gives 5. The
 * grid adapter reports each check or uncheck through the shared Handler, which keeps selectCount
 * in step, switches the select-all label and slides the open/close panel in or out. The open/close
 * button pair decides the status given to each added line.
 */
package cn.bralevik.com.myapplication.activity.scene;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.sceneuse.HotelEntityAdapter;
import cn.bralevik.com.myapplication.custome.sceneuse.SectionedSpanSizeLookup;
import cn.bralevik.com.myapplication.dao.Category;
import cn.bralevik.com.myapplication.dao.SceneInitDao;
import cn.bralevik.com.myapplication.dao.SceneLineDao;
import cn.bralevik.com.myapplication.event.MessageEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

//场景线路添加
public class SceneAddDeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message what codes handled by the Handler in initView: ADD raises selectCount by one and
     * REMOVE lowers it by one.
     */
    private  static final int SEND_SELECT_LINE_NUMBER_ADD = 1;
    private static final int SEND_SELECT_LINE_NUMBER_REMOVE = 10;
    /**
     * True when every unadded line is selected; the select-all label then reads cancel, and a tap
     * clears the whole selection.
     */
    private boolean isShow;
    private ImageView ivAddDeviceBack;
    private TextView tvAddDeviceAllSelect;
    private RecyclerView gridViewSceneDevice;
    private HotelEntityAdapter mAdapter;
    private Button btnItemSceneDevice,btnSceneLineAllOpen,btnSceneLineAllClose;
    private SceneInitDao.DataBean sceneInitBean;
    private LinearLayout llSceneAddLineAllRoot,linearTrunkBar;
    /**
     * Number of checked lines in unAddDevices, kept by the handler messages and by the select-all
     * toggle.
     */
    private int selectCount = 0;
    /**
     * When taken from sceneInitBean, these are the bean's own list objects, so moving lines
     * between them changes the bean as well.
     */
    ArrayList<SceneLineDao.DataBean> addDevices;
    ArrayList<SceneLineDao.DataBean> unAddDevices;
    private TranslateAnimation  myAnimation_translate;
    private TranslateAnimation  myAnimation_translate1;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_add_device);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        isShow = false;
        // Registering delivers the latest sticky MessageEvent to getEvent on this main thread,
        // which fills sceneInitBean before the checks below read it; without a sticky event both
        // lists start empty.
        EventBus.getDefault().register(this);
        if (sceneInitBean != null && sceneInitBean.getAddLines() != null) {
            addDevices = (ArrayList<SceneLineDao.DataBean>) sceneInitBean.getAddLines();
        } else {
            addDevices = new ArrayList<>();
        }
        if (sceneInitBean != null && sceneInitBean.getUnAddLines() != null) {
            unAddDevices = (ArrayList<SceneLineDao.DataBean>) sceneInitBean.getUnAddLines();
        } else {
            unAddDevices = new ArrayList<>();
        }
        ivAddDeviceBack = (ImageView) findViewById(R.id.iv_add_device_back);
        tvAddDeviceAllSelect = (TextView) findViewById(R.id.tv_add_device_all_select);
        gridViewSceneDevice = (RecyclerView) findViewById(R.id.grid_view_scene_device);
        btnItemSceneDevice = findViewById(R.id.btn_item_scene_device);
        btnSceneLineAllOpen = findViewById(R.id.btn_scene_line_all_open);
        btnSceneLineAllClose = findViewById(R.id.btn_scene_line_all_close);
        llSceneAddLineAllRoot = findViewById(R.id.ll_scene_add_line_all_root);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        // Open is the preselected mode: the disabled button marks the current choice and is drawn
        // in the background color, while the other stays tappable.
        btnSceneLineAllOpen.setEnabled(false);
        btnSceneLineAllClose.setEnabled(true);
        btnSceneLineAllOpen.setTextColor(getResources().getColor(R.color.colorbackground));
        btnSceneLineAllClose.setTextColor(getResources().getColor(R.color.splash));
        // Passed to the grid adapter, which reports selection changes here. Every ADD that leaves
        // a positive count replays the slide-in, and only the REMOVE that reaches zero slides the
        // panel out.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case SEND_SELECT_LINE_NUMBER_ADD://增加
                        selectCount += 1;
                        if (selectCount > 0) {
                            setLineAllVis();
                        }
                        setText();
                        break;
                    case SEND_SELECT_LINE_NUMBER_REMOVE://减少
                        selectCount -= 1;
                        if (selectCount == 0) {
                            setLinesAllGone();
                        }
                        setText();
                        break;
                }
            }
        };
        // Builds the grid about 100 ms later on the main looper, after onCreate has also run
        // initData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAlDeviceID();
            }
        },100);
    }

    private void setText() {
        // Example: with 4 unadded lines, the fourth ADD makes selectCount 4, so the label switches
        // to cancel; a REMOVE back to 3 restores select all.
        if (selectCount == unAddDevices.size()) {
            isShow = true;
        } else {
            isShow = false;
        }
        if (isShow) {
            tvAddDeviceAllSelect.setText(getResources().getString(R.string.cancel));
        } else {
            tvAddDeviceAllSelect.setText(getResources().getString(R.string.select_all));
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void getEvent(MessageEvent messageEvent) {
        // Keeps the scene bean from the event; initView reads it right after registering.
        sceneInitBean = messageEvent.getMessage();
        EventBus.getDefault().cancelEventDelivery(messageEvent);
    }

    /**
     * 按设备ID分组未添加的线路
     */
    private void getAlDeviceID() {
        ArrayList<Category> list = new ArrayList<Category>();
        // A LinkedHashMap keeps device IDs in first-seen order and folds repeated IDs into one
        // entry that holds the last name seen for that ID.
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (SceneLineDao.DataBean roomSimpleTypesBean : unAddDevices) {
            map.put(roomSimpleTypesBean.getDeviceID(), roomSimpleTypesBean.getDeviceName());
        }
        setDataList(map, list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this,1);
    }

    /**
     * Builds one Category per map entry, holding every unadded line with that device ID; lines A1,
     * B1, A2 give sections A (A1, A2) and B (B1). The adapter and grid are created only on the
     * first call and receive the handler, the current selectCount and the total; later calls only
     * refresh the adapter and do not pass the new list.
     */
    public void setDataList(Map<String, String> map, ArrayList<Category> list) {
        if (map != null) {
            Set<Map.Entry<String, String>> key1 = map.entrySet();
            if (key1 != null) {
                for (Map.Entry<String, String> element : key1) {
                    String key = element.getKey();
                    String title = element.getValue();
                    Category category = new Category(title);
                    for (SceneLineDao.DataBean roomSimpleItemsBean : unAddDevices) {
                        if (key.equals(roomSimpleItemsBean.getDeviceID())) {
                            category.addItem(roomSimpleItemsBean);
                        }
                    }
                    list.add(category);
                }
            }

        }
        if (mAdapter == null) {
            mAdapter = new HotelEntityAdapter(this, tvAddDeviceAllSelect, selectCount, unAddDevices.size(), handler);
            // Three columns per row; SectionedSpanSizeLookup is given both the adapter and this
            // manager to decide the span of each position.
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 3);
            mLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(mAdapter, mLayoutManager));
            gridViewSceneDevice.setLayoutManager(mLayoutManager);
            gridViewSceneDevice.setAdapter(mAdapter);
            mAdapter.setData(list);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        ivAddDeviceBack.setOnClickListener(this);
        tvAddDeviceAllSelect.setOnClickListener(this);
        btnItemSceneDevice.setOnClickListener(this);
        btnSceneLineAllOpen.setOnClickListener(this);
        btnSceneLineAllClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_item_scene_device:
                // Moves each checked line from unAddDevices to addDevices. A moved line gets
                // status 1 when open is the chosen mode (its button disabled) and 0 otherwise.
                DialogUtil.showDialog(this, "");
                for (int i = 0; i < unAddDevices.size(); i++) {
                    if (unAddDevices.get(i).isCheck()) {
                        if (!btnSceneLineAllOpen.isEnabled()) {
                            unAddDevices.get(i).setStatus(1);
                        } else {
                            unAddDevices.get(i).setStatus(0);
                        }
                        addDevices.add(unAddDevices.get(i));
                        unAddDevices.remove(i);
                        // Stepping back after remove keeps the next line, now shifted into slot i,
                        // from being skipped: with a and b checked at 0 and 1, removing a moves b
                        // to 0, and i-- revisits that slot.
                        i--;
                    }
                }
                // Writes both lists back and reposts the bean as a sticky event, so a later
                // subscriber receives the updated scene; result code 6 marks that lines were
                // added.
                sceneInitBean.setAddLines(addDevices);
                sceneInitBean.setUnAddLines(unAddDevices);
                EventBus.getDefault().postSticky(new MessageEvent(sceneInitBean));
                setResult(6, new Intent());
                DialogUtil.dismissDialog();
                finish();
                break;
            case R.id.iv_add_device_back://返回
                // Result 5 leaves without moving lines or posting an event.
                setResult(5);
                finish();
                break;
            case R.id.tv_add_device_all_select://全选
                // Nothing to select: a toast says all lines are already added, and the method
                // returns.
                if (unAddDevices == null) {
                    ToastUtils.showToast(this, getResources().getString(R.string.scene_add_all_lines));
                    return;
                }
                if (unAddDevices.size() <= 0) {
                    ToastUtils.showToast(this, getResources().getString(R.string.scene_add_all_lines));
                    return;
                }
                // Toggles the whole selection at once and sets selectCount directly, so later
                // handler messages count from 0 or from the full size.
                if (isShow) {
                    for (int i = 0; i < unAddDevices.size(); i++) {
                        unAddDevices.get(i).setCheck(false);
                    }
                    isShow = false;
                    selectCount = 0;
                    tvAddDeviceAllSelect.setText(getResources().getString(R.string.select_all));
                    setLinesAllGone();
                } else {
                    for (int i = 0; i < unAddDevices.size(); i++) {
                        unAddDevices.get(i).setCheck(true);
                    }
                    selectCount = unAddDevices.size();
                    isShow = true;
                    tvAddDeviceAllSelect.setText(getResources().getString(R.string.cancel));
                    setLineAllVis();
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_scene_line_all_open:
                // The two buttons act as a pair: the tapped one is disabled and dimmed to mark the
                // chosen mode, and the other becomes tappable again.
                btnSceneLineAllOpen.setEnabled(false);
                btnSceneLineAllClose.setEnabled(true);
                btnSceneLineAllOpen.setTextColor(getResources().getColor(R.color.colorbackground));
                btnSceneLineAllClose.setTextColor(getResources().getColor(R.color.splash));
                break;
            case R.id.btn_scene_line_all_close:
                btnSceneLineAllClose.setEnabled(false);
                btnSceneLineAllOpen.setEnabled(true);
                btnSceneLineAllClose.setTextColor(getResources().getColor(R.color.colorbackground));
                btnSceneLineAllOpen.setTextColor(getResources().getColor(R.color.splash));
                break;
        }
    }

    private void setLinesAllGone() {
        // Slides the panel 400 px to the right over 400 ms. It stays VISIBLE and is moved out of
        // place only by translation.
        llSceneAddLineAllRoot.setVisibility(View.VISIBLE);
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(llSceneAddLineAllRoot, "translationX", 0f, 400f);
        moveIn.setDuration(400);
        moveIn.setRepeatCount(0);
        moveIn.setRepeatMode(ObjectAnimator.REVERSE);
        moveIn.start();
    }

    private void setLineAllVis() {
        llSceneAddLineAllRoot.setVisibility(View.VISIBLE);
        // Slides the panel back from 400 px to its laid-out position over 400 ms.
        ObjectAnimator moveOut = ObjectAnimator.ofFloat(llSceneAddLineAllRoot, "translationX", 400f, 0f);
        moveOut.setDuration(400);
        moveOut.setRepeatCount(0);
        moveOut.setRepeatMode(ObjectAnimator.REVERSE);
        moveOut.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first, so unregister is called only for a subscriber that is still
        // registered.
        selectCount = 0;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
