/*
 * Shows a grid of fixed scene icons and returns the position of the tapped one. initData sets
 * result 0 first, so leaving by the back icon or the system back key returns 0; a tap replaces
 * that with result 1 and the position as "imageDeposition".
 */
package cn.bralevik.com.myapplication.activity.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.SceneImageAdapter;
import cn.bralevik.com.myapplication.dao.SceneImageDao;

import java.util.ArrayList;

import utils.formatUtils.Utils;

/**
 * 选择场景图标：返回 1 和所选下标 imageDeposition（与 AddSceneActivity.images 同序），返回 0 为取消。
 */
public class SelectSceneImageActivity extends BaseActivity {
    /**
     * The returned index is a position in this array, so reordering or inserting entries changes
     * which icon a given index means to the receiver.
     */
    private static final int[] IMAGES = new int[]{R.drawable.kaideng_cj, R.drawable.guandeng_cj, R.drawable.closeall_cj,
            R.drawable.openall_cj, R.drawable.qichuang_cj, R.drawable.shuijiao_cj,
            R.drawable.huijia_cj, R.drawable.lijia_cj, R.drawable.youxi_cj,
            R.drawable.xiuxian_cj, R.drawable.juhui_cj, R.drawable.yongcan_cj,
            R.drawable.dianying_cj, R.drawable.gengduo_cj};
    private LinearLayout linearTrunkBar;
    private GridView gvSceneImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_scene_image);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        gvSceneImage = findViewById(R.id.gv_select_scene_image);
        ArrayList<SceneImageDao> images = new ArrayList<>();
        // One SceneImageDao per icon, in array order, so grid position n always shows IMAGES[n].
        for (int icon : IMAGES) {
            SceneImageDao dao = new SceneImageDao();
            dao.setIcon(icon);
            images.add(dao);
        }
        gvSceneImage.setAdapter(new SceneImageAdapter(this, images));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {
        // Default result for every way of leaving without a tap.
        setResult(0);
        findViewById(R.id.iv_select_scene_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gvSceneImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the third cell returns 1 with imageDeposition 2, which is
                // R.drawable.closeall_cj in IMAGES.
                setResult(1, new Intent().putExtra("imageDeposition", position));
                finish();
            }
        });
    }
}
