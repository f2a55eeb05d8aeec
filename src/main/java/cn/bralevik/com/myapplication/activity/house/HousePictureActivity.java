/*
 * Shows a grid of house wallpaper pictures fetched through the presenter, and falls back to a
 * per-user list cache when the fetch fails. initView reads the launch extras and user ID, wires
 * pull-to-refresh and builds the presenter. initData then starts the first fetch. The presenter
 * answers with onLoadPictureSuccess or onLoadPictureFailed, and both fill the shared pictures list
 * and call setAdapter. A tap on a picture either returns its URLs to the caller or asks the
 * presenter to apply it as the house background.
 */
package cn.bralevik.com.myapplication.activity.house;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.HousePictureAdapter;
import cn.bralevik.com.myapplication.dao.HousePictureDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.HousePictureOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.housep.HousePicturePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.HousePictureMvpView;

import com.google.gson.Gson;

import java.util.ArrayList;

import utils.formatUtils.CacheUtils;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.SrlHomeRefreshUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class HousePictureActivity extends BaseActivity implements View.OnClickListener, HousePictureMvpView {
    /**
     * Launch mode from the "type" extra: 1 returns the tapped picture to the caller, 2 applies it
     * as the house background, and any other value makes taps do nothing.
     */
    private int type;
    private Gson gson;
    private Intent intent;
    private ImageView ivHomeBackgroundBack;
    private HousePictureAdapter pictureAdapter;
    /**
     * The click handler indexes this list by grid position. After its first assignment it is
     * cleared and refilled rather than reassigned, so the list the adapter was built with stays
     * current.
     */
    private ArrayList<HousePictureDao.DataBean> pictures;
    private GridView gridviewHousePicture;
    private Handler handler;
    private SwipeRefreshLayout srlHomePictureRefresh;
    private ArrayList<HousePictureDao.DataBean> pictureCaches;
    private LinearLayout linearTrunkBar;
    private String userID;
    private SharedPreferences sp;
    private HousePicturePresenter presenter;

    @Override
    protected void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);
        setContentView(R.layout.activity_house_picture);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        intent = getIntent();
        // The activity must be started with extras. A missing "type" key yields 0, which matches
        // neither tap branch.
        type = intent.getExtras().getInt("type");
        gson = new Gson();
        sp = Utils.getSp(this);
        userID = Utils.getUserID(sp);
        handler = new Handler();
        ivHomeBackgroundBack = (ImageView) findViewById(R.id.iv_home_background_back);
        gridviewHousePicture = (GridView) findViewById(R.id.gridview_house_picture);
        srlHomePictureRefresh = (SwipeRefreshLayout) findViewById(R.id.srl_home_picture_refresh);
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        srlHomePictureRefresh.setProgressViewOffset(true, 15, 100);
        SrlHomeRefreshUtils.initSrl(srlHomePictureRefresh);
        srlHomePictureRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The refetch runs after a 1000 ms delay. onDestroy removes pending callbacks so
                // it cannot run after the activity is gone.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // A pull-to-refresh only refetches once the adapter exists, meaning a
                        // first load has already completed; otherwise the spinner just stops.
                        if (pictureAdapter != null) {
                            pictureAdapter.setRefresh(true);
                            getHousePicture();
                        }
                        // The spinner is cleared as soon as the request is issued, not when the
                        // response arrives.
                        srlHomePictureRefresh.setRefreshing(false);
                    }
                }, 1000);
            }
        });

        // The presenter is created here, so initData, which fetches through it, must run after
        // initView.
        presenter = new HousePicturePresenter(this, new HousePictureOnRequestListener());

    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, HousePictureActivity.this, 1);
    }

    @Override
    protected void initData() {
        ivHomeBackgroundBack.setOnClickListener(this);
        getHousePicture();
    }

    /**
     * 获取在线壁纸接口
     */
    private void getHousePicture() {
      presenter.getHousePicture();
    }


    /**
     * 获取壁纸失败
     */
    private void setLoadPictureFailed() {
        if (srlHomePictureRefresh.isRefreshing()) {
            srlHomePictureRefresh.setRefreshing(false);
        }
        if (pictureAdapter != null) {
            pictureAdapter.setRefresh(false);
        }

        // This uses the same key that onLoadPictureSuccess writes, so a failed load shows this
        // user's last successful list.
        pictureCaches = (ArrayList<HousePictureDao.DataBean>) CacheUtils.loadListCache(this, userID + "_pictures");
        if (null == pictures) {
            pictures = pictureCaches;
        } else {
            pictures.clear();
            pictures.addAll(pictureCaches);
        }
        setAdapter();
    }


    private void setAdapter() {
        // The first call creates the adapter and the tap listener; later calls only notify the
        // adapter of the refilled list.
        if (null == pictureAdapter) {
            pictureAdapter = new HousePictureAdapter(HousePictureActivity.this, pictures);
            gridviewHousePicture.setAdapter(pictureAdapter);
            gridviewHousePicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String imageUrl = "http://" + pictures.get(position).getThumb();
                    String image = "http://" + pictures.get(position).getOriginal();
                    if (type == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("imageUrl", imageUrl);
                        intent.putExtra("image", image);
                        // Result 302 carries both URLs. The back button returns 301 and a
                        // completed background change returns 1, which lets the caller tell the
                        // outcomes apart.
                        setResult(302, intent);
                        finish();
                    } else if (type == 2) {
                        HomeBackSet(imageUrl, image);
                    }
                }
            });
        } else {
            pictureAdapter.notifyDataSetChanged();
        }

        if (pictureAdapter != null) {
            // Clears the refresh flag that a pull-to-refresh set, now that the grid shows the new
            // data.
            pictureAdapter.setRefresh(false);
        }
    }


    /**
     * 更改首页背景
     */
    private void HomeBackSet(String imageUrl, String image) {
        // The house ID comes from the launch extras and is read only in the background-setting
        // mode.
        String houseId = intent.getExtras().getString("houseID");
      presenter.setHousePicture(houseId, image, imageUrl);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_home_background_back) {
            setResult(301);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pictureAdapter != null) {
            pictureAdapter.setRefresh(false);
        }
        if (null != handler) {
            // A null token removes every pending runnable and message, including a queued delayed
            // refresh.
            handler.removeCallbacksAndMessages(null);
        }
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
    public void showMessage(int id) {
        ToastUtils.showToast(this, getResources().getString(id));
    }

    @Override
    public void onLoadPictureFailed() {
        setLoadPictureFailed();
    }

    @Override
    public void onLoadPictureSuccess(ArrayList<HousePictureDao.DataBean> pictureLists) {
        if (null == pictures) {
            pictures = pictureLists;
        } else {
            pictures.clear();
            pictures.addAll(pictureLists);
        }
        // The fresh list is saved before the grid updates and becomes the fallback for a later
        // failed load.
        CacheUtils.saveListCache(this, pictures, userID + "_pictures");
        if (srlHomePictureRefresh.isRefreshing()) {
            srlHomePictureRefresh.setRefreshing(false);
        }

        setAdapter();
    }

    @Override
    public void onSetPictureSuccess() {
        // The activity closes only when the presenter confirms the background change; the tap
        // itself does not finish it.
        setResult(1);
        finish();
    }
}
