/*
 * Lists the available line icons in a grid, letting the user pick one and rename the line in a
 * bottom dialog. initView builds a LineImagePresenter with this activity as its view, and initData
 * asks it for the icons. The presenter reports back through the MVP callbacks: onGetImagesSuccess
 * fills the shared list and adapter and installs the item-click dialog. Confirming in that dialog
 * calls presenter.editLineImage. On success the activity returns result code 400 with the new name
 * and icon, then closes.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.MyImagAdapter;
import cn.bralevik.com.myapplication.dao.LineImageDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet.EditLineImageOnrequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.linep.LineImagePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.linev.LineImageMvpView;

import java.util.ArrayList;

import utils.IosDia.BaseDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;

/**
 * @value 描述 : 设置线路图标界面
 */
public class SetLineImageActivity extends BaseActivity implements View.OnClickListener, LineImageMvpView {


    private ImageView ivLineImageBack;
    private LinearLayout linearTrunkBar;
    private GridView gridviewLineImage;
    private String deviceID;
    private String lineID;
    /**
     * Shared with the adapter, so refreshes must change this same list instead of replacing it.
     */
    private ArrayList<LineImageDao.DataBean> lineImages;
    private MyImagAdapter adapter;
    /**
     * Created lazily on the first tap and reused for every later tap.
     */
    private BaseDialog dialog;
    private LineImagePresenter presenter;
    private View inflate;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_image);
        initView();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_line_image_back:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Read without defaults, so missing extras leave these null.
        deviceID = intent.getExtras().getString("deviceID");
        lineID = intent.getExtras().getString("lineID");
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivLineImageBack = (ImageView) findViewById(R.id.iv_line_image_back);
        gridviewLineImage = (GridView) findViewById(R.id.gridview_line_image);
        presenter = new LineImagePresenter(this, new EditLineImageOnrequestListener());
    }

    @Override
    protected void initData() {
        ivLineImageBack.setOnClickListener(this);
        // 获取所有的线路图标
        presenter.getLineImages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);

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
    public void showMessage(int stringId) {
        ToastUtils.showToast(this, getResources().getString(stringId));
    }

    @Override
    public void onTimeOut() {

    }

    @Override
    public void onGetImagesSuccess(LineImageDao lineImageDao) {
        // The first result adopts the returned list, or an empty one when data is null. Later
        // results clear and refill the same list, so the adapter, holding that instance, updates
        // through notifyDataSetChanged.
        if(lineImages == null) {
            if(lineImageDao.getData() == null) {
                lineImages = new ArrayList<>();
            } else {
                lineImages = (ArrayList<LineImageDao.DataBean>) lineImageDao.getData();
            }
        } else {
            lineImages.clear();
            lineImages.addAll(lineImageDao.getData());
        }
        // The adapter and the click listener are installed only once; later loads just notify.
        if(adapter == null) {
            adapter = new MyImagAdapter(this, lineImages);
            gridviewLineImage.setAdapter(adapter);
            gridviewLineImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Every tap re-looks up the views and reassigns the listeners on the same
                    // dialog, so the buttons act on the most recently tapped position.
                    if(dialog == null) {
                        dialog = new BaseDialog(SetLineImageActivity.this, R.style.ActionSheetDialogStyle, R.layout.dialog_layout);
                    }
                    Button cancel = (Button) dialog.findViewById(R.id.btn_dialog_line_cancel);
                    Button ensure = (Button) dialog.findViewById(R.id.btn_dialog_line_ensure);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.iv_dialog_line_image);
                    final EditText etName = (EditText) dialog.findViewById(R.id.et_dialog_line_name);
                    ImageView ivCancel = (ImageView) dialog.findViewById(R.id.iv_dialog_name_cancel);
                    EditTextUtils.setEdittext(SetLineImageActivity.this, etName);

                    // Stretches the dialog to full width with wrapped height, then anchors it to
                    // the bottom edge 10 pixels up.
                    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    dialog.getWindow().setAttributes(lp);

                    Window window = dialog.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.y = 10;
                    window.setAttributes(params);
                    if(!dialog.isShowing()) {
                        dialog.show();
                    }
                    // Loads the preview only when the icon path is non-empty. Otherwise the reused
                    // dialog keeps whatever its image view already shows.
                    if (!(lineImages.get(position).getOriginal() == null
                            || TextUtils.isEmpty(lineImages.get(position).getOriginal()))) {
                        GlideUtils.LoadLineImage(SetLineImageActivity.this, lineImages.get(position).getOriginal(), imageView);
                    }
                    // The name box is filled only when the icon has a description; otherwise it
                    // keeps its existing text.
                    if (!TextUtils.isEmpty(lineImages.get(position).getDesc())) {
                        etName.setText(lineImages.get(position).getDesc());
                        etName.setSelection(etName.getText().length());
                    }
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty name shows a message and closes the dialog without a
                            // request. Otherwise the typed name and the tapped icon's original
                            // path go to the presenter.
                            if(TextUtils.isEmpty(etName.getText())) {
                                showMessage(R.string.线路名不能为空);
                                if(dialog != null) {
                                    dialog.dismiss();
                                }
                            } else {
                                // 选择图片和输入文字后才能修改并保存图标
                                presenter.editLineImage(deviceID, lineID, etName.getText() + "", lineImages.get(position).getOriginal());
                            }
                        }
                    });
                    ivCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            etName.setText("");
                        }
                    });


                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetImagesError() {

    }

    @Override
    public void onEditLineImageSuccess(String lineName, String lineIcon) {
        Intent intent = new Intent();
        intent.putExtra("lineName", lineName);
        intent.putExtra("lineIcon", lineIcon);
        // Result code 400 carries "lineName" and "lineIcon" back to the caller. The dialog is
        // dismissed before finishing.
        setResult(400, intent);
        if(dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onEditLineImageError(String message) {
        ToastUtils.showToast(this, message);
    }

    @Override
    public void onEditLineImageError() {

    }
}
