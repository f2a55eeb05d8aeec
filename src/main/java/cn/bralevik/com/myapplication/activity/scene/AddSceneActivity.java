/*
 * Lets the user create a scene (type 101) or edit an existing one (type 102) by naming it, picking
 * an icon and choosing which device lines it holds. AddSceneConn is given the Handler, and the
 * handler's message codes fill the shared addDevices and unAddDevices lists and wrap them in
 * sceneInitBean. That bean is posted as a sticky EventBus event before the device picker opens.
 * When the picker returns result 6, this activity registers, receives a bean in getEvent and
 * rebuilds the grouped list. Scene lines can be swiped away back into the unadded list, and the
 * complete button uploads the scene and finishes with result 11, while back finishes with 12.
 */
package cn.bralevik.com.myapplication.activity.scene;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.BaseActivity;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.SceneAddAdapter;
import cn.bralevik.com.myapplication.conn.AddSceneConn;
import cn.bralevik.com.myapplication.dao.Category;
import cn.bralevik.com.myapplication.dao.EditSceneDao;
import cn.bralevik.com.myapplication.dao.SceneInitDao;
import cn.bralevik.com.myapplication.dao.SceneLineDao;
import cn.bralevik.com.myapplication.event.MessageEvent;
import cn.bralevik.com.myapplication.init.InitNetReciver;

import com.google.gson.Gson;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenu;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.bean.SwipeMenuItem;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.OnMenuItemClickListener;
import edu.swu.pulltorefreshswipemenulistview.library.swipemenu.interfaces.SwipeMenuCreator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

//新建、编辑场景类
public class AddSceneActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivAddSceneBack, ivAddSceneImage, ivAddSceneAdd;
    private EditText etAddSceneName;
    private TextView tvAddSceneComplete, tvSceneModel;
    private RelativeLayout rlAddSceneSelectImage,deviceNoConn;
    private PullToRefreshSwipeMenuListView lvAddSceneList;
    /**
     * type selects the mode: 101 creates a scene, 102 edits one; loginType 502 stops saving.
     */
    private int type, loginType;//上一个界面传的值
    private String houseID, sceneIcon, sceneName1, sceneID;//场景图片名字，场景名,场景ID
    /**
     * Four preset names, matched by index to the first four entries of images.
     */
    private String[] sceneName;
    /**
     * Defaults to gengduo_cj and is replaced by the edit intent's icon or by the picker's choice;
     * it is sent with both add and update.
     */
    private String sceneIconName;//上传到服务器的场景图名字，和上面的相对应
    private LinearLayout linearTrunkBar; //手机顶部的标题栏
    /**
     * Lines currently in the scene; the grouped list is built from it and it is what gets
     * uploaded.
     */
    ArrayList<SceneLineDao.DataBean> addDevices;//编辑的设备集合
    /**
     * Lines not in the scene; swiped-off lines are appended here.
     */
    ArrayList<SceneLineDao.DataBean> unAddDevices;
    /**
     * Parallel to imageNames: the picker's returned index selects both the drawable and the name
     * to upload, so both arrays must keep the same order and length.
     */
    private int[] images = new int[]{R.drawable.kaideng_cj, R.drawable.guandeng_cj, R.drawable.closeall_cj,
                            R.drawable.openall_cj, R.drawable.qichuang_cj, R.drawable.shuijiao_cj,
                            R.drawable.huijia_cj, R.drawable.lijia_cj, R.drawable.youxi_cj,
                            R.drawable.xiuxian_cj, R.drawable.juhui_cj, R.drawable.yongcan_cj,
                            R.drawable.dianying_cj, R.drawable.gengduo_cj};

    private String[] imageNames = new String[]{"kaideng_cj", "guandeng_cj", "closeall_cj",
            "openall_cj", "qichuang_cj", "shuijiao_cj", "huijia_cj", "lijia_cj", "youxi_cj",
            "xiuxian_cj", "juhui_cj", "yongcan_cj", "dianying_cj", "gengduo_cj"};
    private SceneAddAdapter adapter;
    private Handler handler;
    private Gson gson;
    private DecimalFormat df = new DecimalFormat("0");
    /**
     * Set by deleteLineItem: the index in addDevices, the group index and the index inside that
     * group; each is reset to -1 at the start of every deletion.
     */
    private int deletePosition = -1;//获取要删除的设备
    private int titlePosition = -1;//要删除的设备在标题中的位置
    private int dataPosition = -1;//要删除的项在标题集合中的位置
    private SharedPreferences sp;
    /**
     * View type of group header rows, whose swipe is turned off by the touch listener.
     */
    private static final int TYPE_CATEGORY_ITEM = 0; //分组标题和值
    private static final int TYPE_ITEM = 1;
    /**
     * Index of a group left with only its title after a deletion.
     */
    private int noDataPosition =-1;
    private boolean isCreator;
    private String userID;
    /**
     * Holds both line lists; it is posted to the device picker and replaced when a sticky event
     * comes back.
     */
    private SceneInitDao.DataBean sceneInitBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_scene);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        sceneName = new String[]{getResources().getString(R.string.kaideng), getResources().getString(R.string.guangdeng),
                getResources().getString(R.string.allclose), getResources().getString(R.string.fullopen)};
        initView();
        initData();

    }

    @Override
    protected void initView() {
        // getExtras() is dereferenced directly, so the starting intent must carry extras.
        Intent intent = getIntent();
        type = intent.getExtras().getInt("type");
        userID = intent.getExtras().getString("UserID");
        houseID = intent.getExtras().getString("HouseID");
        isCreator = intent.getBooleanExtra("isCreator",false);
        sp = Utils.getSp(this);
        loginType = Utils.getLoginType(sp);
        gson = new Gson();
        sceneInitBean = new SceneInitDao.DataBean();
        // Created in onCreate on the main thread, so handleMessage runs there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Both lists become empty rather than null, so the picker still gets a bean
                    // and saving stops at the no-line check.
                    case 0://新建场景  没有网络 构建 初始数据
                        setDefault();//如果加载失败,
                        break;
                    case 1://编辑的时候 获取场景的线路
                        // The casts assume the parsed lists are ArrayList instances, which Gson
                        // builds for List fields.
                        EditSceneDao editSceneDao = gson.fromJson((String) msg.obj, EditSceneDao.class);
                        DialogUtil.dismissDialog();
                        addDevices=null;
                        // Lines1 are the scene's lines and Lines0 the rest; only this case builds
                        // the visible list at once.
                        addDevices = (ArrayList<SceneLineDao.DataBean>) editSceneDao.getData().getLines1();
                        unAddDevices = (ArrayList<SceneLineDao.DataBean>) editSceneDao.getData().getLines0();
                        initLinesDao();
                        setAdapter();
                        break;
                    case 2://新建的时候 获取所有线路
                        SceneLineDao sceneLineDao = gson.fromJson((String) msg.obj, SceneLineDao.class);
                        DialogUtil.dismissDialog();
                        addDevices=null;
                        unAddDevices=null;
                        addDevices=new ArrayList<>();
                        // A new scene starts with no lines, so no list is built here; it appears
                        // after the picker returns a selection.
                        unAddDevices=(ArrayList<SceneLineDao.DataBean>) sceneLineDao.getData();
                        initLinesDao();
                        break;
                    case 3://编辑成功
                        DialogUtil.dismissDialog();
                        ToastUtils.showToast(AddSceneActivity.this, getResources().getString(R.string.edit_success));
                        // Result 11 is returned on success; the back icon and the back button
                        // return 12.
                        setResult(11);
                        finish();
                        break;
                    case 4://编辑失败
                        setAddDefault(getResources().getString(R.string.edit_failure));
                        break;
                    case 5://新建失败
                        setAddDefault(getResources().getString(R.string.add_failure));
                        break;
                    case 6://新建成功
                        DialogUtil.dismissDialog();
                        ToastUtils.showToast(AddSceneActivity.this, getResources().getString(R.string.add_success));
                        setResult(11);
                        finish();
                        break;
                    case 7:
                        DialogUtil.dismissDialog();
                        String message= (String) msg.obj;
                        // Code 7 carries a message string in obj and shows it in a prompt dialog.
                        showPromptDialog(message);
                        break;
                }
            }
        };
        tvSceneModel = (TextView) findViewById(R.id.tv_scene_model);
        deviceNoConn=(RelativeLayout) findViewById(R.id.device_no_conn);
        ivAddSceneBack = (ImageView) findViewById(R.id.iv_add_scene_back);
        etAddSceneName = (EditText) findViewById(R.id.et_add_scene_name);
        rlAddSceneSelectImage = (RelativeLayout) findViewById(R.id.rl_add_scene_select_image);
        ivAddSceneAdd = (ImageView) findViewById(R.id.iv_add_scene_add);
        ivAddSceneImage = (ImageView) findViewById(R.id.iv_add_scene_image);
        tvAddSceneComplete = (TextView) findViewById(R.id.tv_add_scene_complete);
        lvAddSceneList = (PullToRefreshSwipeMenuListView) findViewById(R.id.lv_add_scene_list);
        EditTextUtils.setEdittext(this, etAddSceneName);
        sceneIconName = "gengduo_cj";
        // A type other than 101 or 102 starts no load.
        if (type == 101) {
            tvSceneModel.setText(getResources().getString(R.string.create_new_scene));
            AddSceneConn.getAllLine(this, houseID, sp, userID, gson, handler);

        } else if (type == 102) {//编辑
            // Edit mode pre-fills the name and icon from the intent and puts the cursor at the end
            // of the name.
            sceneID = intent.getExtras().getString("SceneID");
            sceneName1 = intent.getExtras().getString("sceneName");
            sceneIcon = intent.getExtras().getString("sceneIcon");
            tvSceneModel.setText(getResources().getString(R.string.edit_scene));
            sceneIconName = sceneIcon;
            etAddSceneName.setText(sceneName1);
            etAddSceneName.setSelection(etAddSceneName.getText().length());
            ivAddSceneImage.setImageResource(Utils.getImageResourceId(sceneIconName));
            AddSceneConn.getSceneLines(this, sceneID, sp, userID, gson, handler);
        }
    }

    /**
     * Must run after each reassignment of the two lists so that the bean given to the picker
     * refers to the current ones.
     */
    private void initLinesDao() {
        sceneInitBean.setAddLines(addDevices);
        sceneInitBean.setUnAddLines(unAddDevices);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 0);
        // Registered here and unregistered in onPause, so it runs only while the screen is in
        // front; tapping deviceNoConn opens system settings.
        InitNetReciver.registerReciver(this,deviceNoConn);

    }

    private void setDefault() {
        DialogUtil.dismissDialog();
        addDevices=null;
        unAddDevices=null;
        addDevices=new ArrayList<>();
        unAddDevices=new ArrayList<>();
        initLinesDao();
    }

    private void setAdapter() {
        // Pull-to-refresh is off; the list is rebuilt from addDevices on each call.
        lvAddSceneList.setPullRefreshEnable(false);
        getAlDeviceID();
    }

    /**
     * Keys a LinkedHashMap by device ID so each device appears once, in the order of its first
     * line; a later line of the same device overwrites the name. Example: lines of devices D1, D2,
     * D1 give groups D1 then D2.
     */
    private void getAlDeviceID() {
        ArrayList<Category> list = new ArrayList<>();
        Map<String, String> deviceMaps = new LinkedHashMap<>();
        for (SceneLineDao.DataBean data : addDevices) {
            deviceMaps.put(data.getDeviceID(), data.getDeviceName());
        }
        setDataList(deviceMaps, list);

    }

    /**
     * For each device entry, creates a Category titled with the device name and adds every line of
     * addDevices with that ID, one pass over addDevices per device. A null map leaves listData
     * empty. Each call installs a new adapter, swipe menu and listeners.
     */
    public void setDataList(Map<String, String> map, final ArrayList<Category> listData) {
        if (map != null) {
            Set<Map.Entry<String, String>> entrySets = map.entrySet();
            if (entrySets != null) {
                for (Map.Entry<String, String> entry : entrySets) {
                    String deviceID = entry.getKey();
                    String areaName = entry.getValue();
                    Category category = new Category(areaName);
                    for (SceneLineDao.DataBean data : addDevices) {
                        if (deviceID.equals(data.getDeviceID())) {
                            category.addItem(data);
                        }
                    }
                    listData.add(category);
                }
            }
        }
        adapter = new SceneAddAdapter(this, listData);
        lvAddSceneList.setAdapter(adapter);
        // 侧滑删除菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // A single red delete item 80dp wide, so it arrives as index 0 in the click
                // callback.
                SwipeMenuItem openItem = new SwipeMenuItem(
                        MyApplication.getContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                openItem.setWidth(Utils.dip2px(AddSceneActivity.this, 80));
                openItem.setIcon(R.drawable.ic_delete);

                menu.addMenuItem(openItem);
            }
        };

        lvAddSceneList.setMenuCreator(creator);

        lvAddSceneList.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    deleteLineItem(position, listData);
                }
            }
        });
        lvAddSceneList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The code maps list position p to adapter row p - 1; position 0 and
                    // INVALID_POSITION (-1) leave the swipe setting as it was.
                    int position = lvAddSceneList.pointToPosition((int) event.getX(), (int) event.getY());
                    if (position >= 1) {
                        if (adapter.getItemViewType(position - 1) == TYPE_CATEGORY_ITEM) {
                            lvAddSceneList.setSwipeEnable(false);//禁用侧滑
                        } else {
                            lvAddSceneList.setSwipeEnable(true);
                        }
                    }

                }
                // Returning false lets the list still handle the touch for scrolling and swiping.
                return false;
            }
        });
    }

    /**
     * The swiped row's line ID drives everything: the line is removed from its group, empty groups
     * are pruned, and the line moves back to unAddDevices before the adapter refreshes.
     */
    private void deleteLineItem(int position, ArrayList<Category> listData) {
        String deleteLineID = (String) ((SceneLineDao.DataBean) adapter.getItem(position)).getLineID();
        titlePosition = -1;
        dataPosition = -1;
        deletePosition = -1;
        noDataPosition=-1;
        //查找要删除的项所在的分组
        for (int i = 0; i < listData.size(); i++) {

            // Index 0 of each Category is treated as its title: matching starts at 1 and the match
            // at j is removed with removeItem(j - 1). The break leaves only the inner loop, so a
            // later group with the same line ID would win.
            for (int j = 1; j < listData.get(i).getItemCount(); j++) {
                if (((SceneLineDao.DataBean) listData.get(i).getItem(j)).getLineID().equals(deleteLineID)) {
                    titlePosition = i;
                    dataPosition = j;
                    break;
                }
            }
        }
        if (titlePosition >= 0 && dataPosition >= 1) {
            listData.get(titlePosition).removeItem(dataPosition - 1); //删除对应分组下item
        }
        // A group with a count of 1 or less holds only its title, and only the last such group is
        // removed. Example: groups A (title plus two lines) and B (title plus one line); deleting
        // B's line leaves B at 1, so B is dropped.
        for (int i=0;i<listData.size();i++){
            if (listData.get(i)!=null){
                if (listData.get(i).getItemCount() <= 1) {
                    noDataPosition = i;
                }
            }

        }
        if (noDataPosition>=0){
            listData.remove(noDataPosition); //移除对应分组
        }
        //添加到可添加设备
        for (int i = 0; i < addDevices.size(); i++) {
            if (addDevices.get(i).getLineID().equals(deleteLineID)) {
                deletePosition = i;
            }
        }
        if (deletePosition >= 0) {
            addDevices.get(deletePosition).setCheck(false);
            unAddDevices.add(addDevices.get(deletePosition));
            addDevices.remove(deletePosition);//删除取消的设备
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        deviceNoConn.setOnClickListener(this);
        ivAddSceneBack.setOnClickListener(this);
        rlAddSceneSelectImage.setOnClickListener(this);
        ivAddSceneAdd.setOnClickListener(this);
        tvAddSceneComplete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_no_conn://设备展示页面没网络
                startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
            case R.id.iv_add_scene_back:
                // Result 12, the same code onBackPressed sets.
                setResult(12);
                finish();
                break;
            case R.id.rl_add_scene_select_image://选择场景的图标
                Intent intent = new Intent(this, SelectSceneImageActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_add_scene_add://选择添加的设备
                Intent intent2 = new Intent(this, SceneAddDeviceActivity.class);
                // Posted as sticky before the picker starts, so the picker can read the bean once
                // it is running.
                EventBus.getDefault().postSticky(new MessageEvent(sceneInitBean));
                startActivityForResult(intent2, 1);
                break;
            case R.id.tv_add_scene_complete://添加设备页面 输入的完成按钮
                // Visitor logins (type 502) may not save a scene.
                if (loginType == 502) {
                    ToastUtils.showToast(this, getResources().getString(R.string.visitor_no_support));
                    break;
                }
                // Concatenating with an empty string gives a non-null string; a name of only
                // spaces passes the empty check.
                String sceneName = etAddSceneName.getText() + "";
                if (TextUtils.isEmpty(sceneName)) {//名称为空
                    ToastUtils.showToast(this, getResources().getString(R.string.scene_name_not_empty));
                    break;
                }
                // Null when no load result has arrived yet.
                if (addDevices == null) {//未选中设备
                    ToastUtils.showToast(this, getResources().getString(R.string.no_select_line));
                    break;
                }
                if (addDevices.size() <= 0) {//未选中设备
                    ToastUtils.showToast(this, getResources().getString(R.string.no_select_line));
                    break;
                }
                // Update is given the EditText itself, while add is given the name already read.
                if (type == 101) {
                    AddSceneConn.addScene(this, sceneName, addDevices, sp, houseID, sceneIconName, userID, gson, handler);
                } else {
                    AddSceneConn.updateScene(this, addDevices, etAddSceneName, sceneIconName, houseID, gson, sp, userID, sceneID, handler);
                }
                break;
        }
    }

    private void setAddDefault(final String message) {
        // runOnUiThread runs at once when already on the main thread, as it is when called from
        // the handler.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogUtil.dismissDialog();
                ToastUtils.showToast(AddSceneActivity.this, message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {//选择场景的图标
            // Result 0 restores the icon; sceneIcon is set only in edit mode, so a new scene falls
            // back to gengduo_cj.
            if (resultCode == 0) {
                if (TextUtils.isEmpty(sceneIcon)) {//默认图片
                    ivAddSceneImage.setImageResource(R.drawable.gengduo_cj);
                    sceneIconName = "gengduo_cj";
                } else {//自定义图片
                    ivAddSceneImage.setImageResource(Utils.getImageResourceId(sceneIcon));
                    sceneIconName = sceneIcon;
                }
            } else if (resultCode == 1) {
                if (data != null) {
                    // Example: index 2 shows closeall_cj, uploads that name and presets the third
                    // preset name; index 13 sets gengduo_cj and keeps the typed name, since only
                    // indexes 0 to 3 have presets.
                    int i = data.getExtras().getInt("imageDeposition");
                    ivAddSceneImage.setImageResource(images[i]);
                    if (i < sceneName.length) {
                        etAddSceneName.setText(sceneName[i]);
                        etAddSceneName.setSelection(etAddSceneName.getText().length());
                    }
                    sceneIconName = imageNames[i];
                }
            }

        } else if (requestCode == 1) {//选择添加的设备
            // Result 5 only shows a toast; result 6 registers, and EventBus delivers the latest
            // sticky MessageEvent to getEvent right away.
            if (resultCode == 5) {
                ToastUtils.showToast(this, getResources().getString(R.string.no_add_line));
            } else if (resultCode == 6) {
                EventBus.getDefault().register(this);
            }
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getEvent(MessageEvent messageEvent) {
        // A null bean keeps the old lists, but the list is rebuilt from addDevices either way.
        sceneInitBean = messageEvent.getMessage();
        if (sceneInitBean != null) {
            addDevices = (ArrayList<SceneLineDao.DataBean>) sceneInitBean.getAddLines();
            unAddDevices = (ArrayList<SceneLineDao.DataBean>) sceneInitBean.getUnAddLines();
        }
        setAdapter();
        EventBus.getDefault().cancelEventDelivery(messageEvent);//用户接收处理完毕EventBus中删除事件
    }

    @Override
    public void onBackPressed() {
        setResult(12);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no late result reaches a finished activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registration happens only after picker result 6, hence the check.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        InitNetReciver.unRegister(this);
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        // Only the scene-name field is listed.
        int[] views = new int[]{R.id.et_add_scene_name};
        return views;
    }
}
