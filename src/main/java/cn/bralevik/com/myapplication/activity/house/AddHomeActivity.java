/*
 * Collects a house's name, map-picked location, detail address, price and picture, and submits
 * them through AddHousePresenter either as a new house or as an edit of the house whose HouseID
 * came in the intent. In edit mode, initView fills the fields from intent extras and initData asks
 * the presenter for the full record, which arrives at the handler as message 201 and supplies the
 * city code and image fields. The location and picture pickers are started for result, and
 * onActivityResult writes their values into the shared fields code, houseAddress, longitude,
 * latitude, imageUrl and image, which save() then passes on. Both presenter success callbacks set
 * result 1 and finish.
 */
package cn.bralevik.com.myapplication.activity.house;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.AddHouseOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.housep.AddHousePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.AddHouseMvpView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;

/**
 * 添加/编辑项目 (type "add" or "edit"): name, map location, detail address, price and picture.
 * Result 1 tells HomeControlActivity to reload.
 */
public class AddHomeActivity extends BaseActivity implements AddHouseMvpView, View.OnClickListener {
    /**
     * Request codes for startActivityForResult, which onActivityResult uses to tell the map
     * picker, the Google map picker and the picture picker apart.
     */
    private static final int PICK_LOCATION = 13;
    private static final int PICK_GOOGLE_LOCATION = 35;
    private static final int PICK_PICTURE = 3;
    private ImageView ivAddHomeBack, ivAddHomeImage;
    private TextView tvAddHomeTitle, tvAddHomeSave, etAddHomeLocation;
    private EditText etAddHomeName, etAddHomeAddress, etAddHomePrice;
    private LinearLayout liAddHomeLocation, llAddHomeImage, llAddHomePermission, linearTrunkBar;
    private AddHousePresenter presenter;
    private Handler handler;
    /**
     * Set once in initView; only the exact extra "edit" counts, so a missing or different "type"
     * means add mode.
     */
    private boolean isEdit;
    private String houseID;
    /**
     * These default to "" so add mode starts blank; code stays empty until a map pick or the
     * server record fills it, and save() refuses to submit while it is empty.
     */
    private String houseAddress = "";
    private String code = "";
    private String longitude = "";
    private String latitude = "";
    /**
     * imageUrl is the one displayed through Glide; image is only carried along to the presenter.
     */
    private String imageUrl = "";
    private String image = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData uses the views, the presenter and
        // isEdit that initView sets.
        setContentView(R.layout.activity_add_home);
        initView();
        initData();
    }

    @SuppressLint("HandlerLeak")
    @Override
    protected void initView() {
        ivAddHomeBack = (ImageView) findViewById(R.id.iv_add_home_back);
        ivAddHomeImage = (ImageView) findViewById(R.id.iv_add_home_image);
        tvAddHomeTitle = (TextView) findViewById(R.id.tv_add_home_title);
        tvAddHomeSave = (TextView) findViewById(R.id.tv_add_home_save);
        etAddHomeLocation = (TextView) findViewById(R.id.et_add_home_location);
        etAddHomeName = (EditText) findViewById(R.id.et_add_home_name);
        etAddHomeAddress = (EditText) findViewById(R.id.et_add_home_address);
        etAddHomePrice = (EditText) findViewById(R.id.et_add_home_price);
        liAddHomeLocation = (LinearLayout) findViewById(R.id.li_add_home_location);
        llAddHomeImage = (LinearLayout) findViewById(R.id.ll_add_home_image);
        llAddHomePermission = (LinearLayout) findViewById(R.id.ll_add_home_permission);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        presenter = new AddHousePresenter(this, new AddHouseOnRequestListener());
        // 201: the house JSON from getHouseMessage, which fills what the list row does not carry
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 201) {
                    hideLoading();
                    // Expects msg.obj to be a JSON string with a "Data" object; text() turns a
                    // missing or JSON-null field into "".
                    JsonObject data = JsonParser.parseString((String) msg.obj).getAsJsonObject().getAsJsonObject("Data");
                    code = text(data.get("City"));
                    imageUrl = text(data.get("Thumbnail"));
                    image = text(data.get("Image1"));
                    // If Thumbnail was empty, showImage leaves the image view as it is.
                    showImage();
                }
            }
        };

        Intent intent = getIntent();
        // Calling equals on the literal means a null extra gives false instead of throwing.
        isEdit = "edit".equals(intent.getStringExtra("type"));
        if (isEdit) {
            houseID = intent.getStringExtra("HouseID");
            houseAddress = intent.getStringExtra("houseAddress");
            longitude = intent.getStringExtra("longitude");
            latitude = intent.getStringExtra("latitude");
            tvAddHomeTitle.setText(intent.getStringExtra("houseName"));
            etAddHomeName.setText(intent.getStringExtra("houseName"));
            etAddHomeLocation.setText(houseAddress);
            etAddHomeAddress.setText(intent.getStringExtra("detailAddress"));
            etAddHomePrice.setText(intent.getStringExtra("price"));
            // The permission row is shown only when editing, because PermissionsActivity is given
            // houseID, which exists only in edit mode.
            llAddHomePermission.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        ivAddHomeBack.setOnClickListener(this);
        tvAddHomeSave.setOnClickListener(this);
        liAddHomeLocation.setOnClickListener(this);
        llAddHomeImage.setOnClickListener(this);
        llAddHomePermission.setOnClickListener(this);
        if (isEdit) {
            // Only edit mode fetches the record; the reply comes back on handler as message 201.
            presenter.getHouseMessage(houseID, handler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestory();
        // Drops messages already queued, so a pending 201 reply is not handled after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_home_back:
                finish();
                break;
            case R.id.li_add_home_location:
                Intent mapIntent = new Intent(this, MapActivity1.class);
                mapIntent.putExtra("longitude", longitude);
                mapIntent.putExtra("latitude", latitude);
                // The map gets the stored address without dashes, followed by the detail text; for
                // example "A-B-C" and "Road 5" becomes "ABCRoad 5".
                mapIntent.putExtra("allAdress", houseAddress.replaceAll("-", "") + etAddHomeAddress.getText());
                mapIntent.putExtra("houseName", etAddHomeName.getText().toString());
                startActivityForResult(mapIntent, PICK_LOCATION);
                break;
            case R.id.ll_add_home_image:
                Intent pictureIntent = new Intent(this, HousePictureActivity.class);
                pictureIntent.putExtra("type", 1);
                startActivityForResult(pictureIntent, PICK_PICTURE);
                break;
            case R.id.ll_add_home_permission:
                Intent permissionIntent = new Intent(this, PermissionsActivity.class);
                permissionIntent.putExtra("houseId", houseID);
                startActivity(permissionIntent);
                break;
            case R.id.tv_add_home_save:
                save();
                break;
            default:
                break;
        }
    }

    /**
     * Trims only the name before checking it; detail and price are sent exactly as typed, and the
     * same handler is passed so the presenter can report back.
     */
    private void save() {
        String name = etAddHomeName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showMessage(R.string.device_name_unable_empty);
            return;
        }
        // City goes to the server as an int, so a place must have been picked on the map
        if (TextUtils.isEmpty(code)) {
            showMessage(R.string.请您设置正确的位置信息);
            return;
        }
        String detail = etAddHomeAddress.getText().toString();
        String price = etAddHomePrice.getText().toString();
        if (isEdit) {
            presenter.toEditHouse(houseID, name, houseAddress, price, detail, code, imageUrl, image, handler, longitude, latitude);
        } else {
            presenter.toAddHouse(name, houseAddress, price, detail, code, imageUrl, image, handler, longitude, latitude);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_LOCATION && resultCode == 15 && data != null) {
            // 百度地图: province-city-district plus the city code
            code = data.getStringExtra("cityCode");
            houseAddress = data.getStringExtra("province") + "-" + data.getStringExtra("city") + "-" + data.getStringExtra("district");
            setLocation(data, houseAddress);
        } else if (requestCode == PICK_LOCATION && resultCode == 100) {
            // 切换到谷歌地图
            Intent intent = new Intent(this, GoogleMapActivity.class);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            // Unlike the first map picker, this one gets only the dash-free address, without the
            // detail text.
            intent.putExtra("allAdress", houseAddress.replaceAll("-", ""));
            startActivityForResult(intent, PICK_GOOGLE_LOCATION);
        } else if (requestCode == PICK_GOOGLE_LOCATION && resultCode == RESULT_OK && data != null) {
            // The Google result is stored as locality-countryName and does not touch code, so code
            // keeps whatever value it had before.
            houseAddress = data.getStringExtra("locality") + "-" + data.getStringExtra("countryName");
            setLocation(data, houseAddress);
        } else if (requestCode == PICK_PICTURE && resultCode == 302 && data != null) {
            imageUrl = data.getStringExtra("imageUrl");
            image = data.getStringExtra("image");
            showImage();
        }
    }

    /**
     * Shared by both map results: it overwrites the coordinates and replaces whatever was typed in
     * the detail address with the picker's "detail".
     */
    private void setLocation(Intent data, String address) {
        longitude = data.getStringExtra("longitude");
        latitude = data.getStringExtra("latitude");
        etAddHomeLocation.setText(address);
        etAddHomeAddress.setText(data.getStringExtra("detail"));
    }

    private void showImage() {
        if (!TextUtils.isEmpty(imageUrl)) {
            GlideUtils.LoadImage(this, imageUrl, ivAddHomeImage);
        }
    }

    /**
     * Turns a missing or JSON-null element into "" so the fields never hold null after a 201
     * reply.
     */
    private static String text(JsonElement e) {
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public void sendAddHouseSuccessBor() {
        // HomeControlActivity sends the home-update broadcast when it gets result 1
        setResult(1);
        finish();
    }

    @Override
    public void setEditHouseSuccess() {
        setResult(1);
        finish();
    }

    @Override
    public void showLoading() {
        // Shows the shared loading dialog with an empty message; hideLoading dismisses it through
        // the same DialogUtil.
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
}
