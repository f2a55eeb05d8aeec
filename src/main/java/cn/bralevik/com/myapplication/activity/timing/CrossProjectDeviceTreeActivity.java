/*
 * Lets the user pick lamp lines from a device tree that spans projects, and hands the picks back
 * to the caller grouped by device. initView reads the caller's current selection into a keyed set
 * and map. initData wires the buttons and starts loadDeviceTree, which fetches the tree on a
 * background pool. The tree goes to the adapter together with those keys, so earlier picks show as
 * checked. On confirm, the adapter's checked leaves are regrouped per device and returned under
 * the same extra name the screen was started with.
 */
package cn.bralevik.com.myapplication.activity.timing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.CrossProjectDeviceTreeAdapter;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.CrossProjectDeviceTreeDao;
import cn.bralevik.com.myapplication.dao.LinesAllDao;
import cn.bralevik.com.myapplication.dao.NewTimingCategory;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 跨项目灯具树选择页
 * 数据来源：/api/v2/devices/city/house/tree/pc
 */
public class CrossProjectDeviceTreeActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private ImageView ivBack;
    private TextView tvConfirm;
    private RecyclerView rvTree;
    private LinearLayout linearTrunkBar;

    private CrossProjectDeviceTreeAdapter treeAdapter;
    private Gson gson = new Gson();
    /**
     * Shared preferences that HeaderUtils reads to build the Authorization header for the tree
     * request.
     */
    private SharedPreferences sp = Utils.getSp2();

    // 已选中的灯具ID集合（deviceID_lineID 格式，用于回显）
    private Set<String> preSelectedLineIds = new HashSet<>();
    // deviceID_lineID -> status 映射
    private Map<String, Integer> preSelectedStatuses = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cross_project_device_tree);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mContext = this;
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        ivBack = findViewById(R.id.iv_cross_project_tree_back);
        tvConfirm = findViewById(R.id.tv_cross_project_tree_confirm);
        rvTree = findViewById(R.id.rv_cross_project_tree);
        rvTree.setLayoutManager(new LinearLayoutManager(mContext));
        treeAdapter = new CrossProjectDeviceTreeAdapter(mContext);
        rvTree.setAdapter(treeAdapter);

        // 获取已选中的灯具，用于回显
        Intent intent = getIntent();
        // Keys join the device ID and line ID with an underscore, so device "D1" with line "3"
        // gives "D1_3", and equal line IDs under different devices stay distinct. A repeated key
        // keeps one set entry and the status of its last occurrence. A missing extra leaves both
        // collections empty, so nothing is pre-checked.
        ArrayList<NewTimingCategory> preCategories = intent.getParcelableArrayListExtra("mNewTimingCategories");
        if (preCategories != null) {
            for (NewTimingCategory category : preCategories) {
                String deviceID = category.getDeviceID();
                for (LinesAllDao.LineData.LinesInfo lineInfo : category.getmCategoryItem()) {
                    String key = deviceID + "_" + lineInfo.getLineID();
                    preSelectedLineIds.add(key);
                    preSelectedStatuses.put(key, lineInfo.getStatus());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        loadDeviceTree();
    }

    /**
     * 加载灯具树数据
     */
    private void loadDeviceTree() {
        // Both callback branches dismiss this loading dialog, so every finished request closes it.
        DialogUtil.showDialog(this, "");
        HashMap hashMap = new HashMap();
        // The header value is computed here on the calling thread and captured by the runnable
        // below.
        String mAuthorization = HeaderUtils.getAuthorization(hashMap, sp);

        ExecutorService executorService = ThreadPoolHelp.Builder.cached().builder();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get().url("https://api.smarthome.example/api/v2/devices/city/house/tree/pc")
                        .addHeader("Authorization", mAuthorization)
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        DialogUtil.dismissDialog();
                        showPromptDialog(e.getMessage(), e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DialogUtil.dismissDialog();
                        // The body is parsed twice: first as CommonDao only to read the code and
                        // message, then, when the code is 1, as the full tree type. Any other code
                        // shows the server message and leaves the list empty.
                        CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                        if (commonDao.getCode() == 1) {
                            final CrossProjectDeviceTreeDao treeDao = gson.fromJson(response, CrossProjectDeviceTreeDao.class);
                            // The adapter is touched only on the UI thread, and the preselected
                            // keys let it restore the caller's earlier checks.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    treeAdapter.setData(treeDao.getData(), preSelectedLineIds, preSelectedStatuses);
                                }
                            });
                        } else {
                            showPromptDialog(commonDao.getMessage());
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cross_project_tree_back:
                finish();
                break;
            case R.id.tv_cross_project_tree_confirm:
                confirmSelection();
                break;
        }
    }

    /**
     * 确认选择：将选中的叶子节点转换为 NewTimingCategory 列表返回
     */
    private void confirmSelection() {
        // With nothing checked, a toast is shown and the screen stays open with no result set.
        List<CrossProjectDeviceTreeAdapter.TreeNode> checkedLines = treeAdapter.getCheckedLines();
        if (checkedLines.isEmpty()) {
            ToastUtils.showToast(mContext, getString(R.string.please_add_device));
            return;
        }

        // 按设备分组
        ArrayList<NewTimingCategory> resultList = new ArrayList<>();
        // LinkedHashMap groups all lines of one device into a single category keyed by device ID.
        // It keeps devices in the order in which each device's first checked line appears.
        Map<String, NewTimingCategory> categoryMap = new LinkedHashMap<>();

        for (CrossProjectDeviceTreeAdapter.TreeNode lineTn : checkedLines) {
            CrossProjectDeviceTreeDao.DeviceNode deviceNode = lineTn.parentDeviceNode;
            String deviceID = deviceNode.getDeviceID();

            NewTimingCategory category = categoryMap.get(deviceID);
            if (category == null) {
                category = new NewTimingCategory();
                category.setmCategoryName(deviceNode.getName());
                category.setDeviceID(deviceID);
                categoryMap.put(deviceID, category);
            }

            // Each returned line is a new object built from the tree node, carrying only the ID,
            // line ID, name, a checked flag of true and the on/off status chosen in the tree.
            LinesAllDao.LineData.LinesInfo absLine = new LinesAllDao.LineData.LinesInfo();
            absLine.setID(lineTn.lineNode.getID());
            absLine.setLineID(lineTn.lineNode.getLineID());
            absLine.setName(lineTn.lineNode.getName());
            absLine.setChecked(true);
            absLine.setStatus(lineTn.status);
            category.addItem(absLine);
        }

        resultList.addAll(categoryMap.values());

        Intent intent = new Intent();
        // Uses the same extra name that initView reads, so the caller can pass this list straight
        // back when it reopens the screen.
        intent.putParcelableArrayListExtra("mNewTimingCategories", resultList);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Public wrappers around the shared dialog and toast helpers.
     */
    public void showLoading() {
        DialogUtil.showDialog(this, "");
    }

    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    public void showMessage(int resId) {
        ToastUtils.showToast(mContext, getString(resId));
    }
}
