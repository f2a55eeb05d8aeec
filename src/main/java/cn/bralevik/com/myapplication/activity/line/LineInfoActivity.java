/*
 * Shows the number and version of one line as passed in by the launching intent, and lets the user
 * change that line's number through a dialog while the device is online. The dialog's confirm
 * button checks that the text is a whole number from 1 to 32. It then sends the device ID, line ID
 * and new number as a JSON body in a PUT request, signed through an Authorization header built
 * from the same three values. The request runs from a cached thread pool, and its callbacks use
 * the handler to show the result on screen. onCreate must call initView before initData, because
 * initData attaches listeners to the views that initView looks up.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ModifyLineDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.BaseDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class LineInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvLineNum;
    private TextView tvLineVersion;
    private ImageView ivLineInfoBack;
    private RelativeLayout rlModifyLineNum;
    /**
     * Preferences passed to HeaderUtils.getAuthorization when the request header is signed.
     */
    private SharedPreferences sp;
    /**
     * Gates the edit dialog; a missing extra counts as offline.
     */
    private boolean isDeviceOnline;
    private String deviceID;
    private String lineID;
    private int lineVersion;
    /**
     * Filled from the "LinNo" extra, or -1 when that extra is absent, in which case "-1" is shown
     * and pre-filled in the dialog.
     */
    private int lineNo;
    /**
     * Created with the thread that builds the activity, so posted runnables run on the main looper
     * and may touch views.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_info);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ivLineInfoBack = findViewById(R.id.iv_line_info_back);
        tvLineNum = findViewById(R.id.tv_line_num);
        tvLineVersion = findViewById(R.id.tv_line_version);
        rlModifyLineNum = findViewById(R.id.rl_modify_line_num);

        // All five values come from the launching intent, so this screen holds no state of its own
        // beyond what the caller passes.
        sp = Utils.getSp(this);
        Intent intent = getIntent();
        lineID = intent.getStringExtra("lineID");
        isDeviceOnline = intent.getBooleanExtra("isDeviceOnline", false);
        lineVersion = intent.getIntExtra("lineVersion", -1);
        lineNo = intent.getIntExtra("LinNo", -1);
        deviceID = intent.getStringExtra("deviceID");

        tvLineNum.setText(String.valueOf(lineNo));
        tvLineVersion.setText(String.valueOf(lineVersion));
    }

    @Override
    protected void initData() {
        // Both listeners route to onClick below, which dispatches on the view ID.
        ivLineInfoBack.setOnClickListener(this);
        rlModifyLineNum.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_line_info_back:
                finish();
                break;
            case R.id.rl_modify_line_num:
                // Offline devices get a toast and no dialog, so no request is ever sent for them.
                if (!isDeviceOnline) {
                    ToastUtils.showToast(this, getResources().getString(R.string.device_is_offline));
                    return;
                } else {
                    showModifyLineDialog();
                }
                break;
        }
    }

    private void showModifyLineDialog() {
        final BaseDialog modifyLineDialog = new BaseDialog(this, R.style.BaseDialog, R.layout.item_modify_num);
        RelativeLayout relativeLayout = (RelativeLayout) modifyLineDialog.findViewById(R.id.rl_update_device_name_root);
        // Sizes the dialog to three quarters of the screen width: on a 1080-pixel-wide screen the
        // root layout gets (int)(1080 * 0.75) = 810 pixels. If the window manager or display is
        // unavailable, the layout keeps the size from its XML.
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = null; // 为获取屏幕宽、高
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        if (display != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.75),
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(layoutParams);
        }
        TextView tvRename = (TextView) modifyLineDialog.findViewById(R.id.tv_rename);
        tvRename.setText(getResources().getString(R.string.edit_device_line));
        modifyLineDialog.setCancelable(true);
        modifyLineDialog.show();

        // Pre-fills the current number and moves the cursor to the end of the text: a lineNo of 12
        // gives the text "12" and selection 2.
        final EditText etNewDevicwName = (EditText) modifyLineDialog.findViewById(R.id.et_rename_new);
        EditTextUtils.setEdittext(this, etNewDevicwName);
        etNewDevicwName.setText(String.valueOf(lineNo));
        etNewDevicwName.setSelection(etNewDevicwName.getText().toString().length());
        Button btnCancel = (Button) modifyLineDialog.findViewById(R.id.item_rename_cancel);
        Button btnSure = (Button) modifyLineDialog.findViewById(R.id.item_rename_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyLineDialog != null) {
                    modifyLineDialog.dismiss();
                }
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String newName = etNewDevicwName.getText().toString();
                // Empty input is rejected before parsing, so the range check below only sees
                // non-empty text.
                if (TextUtils.isEmpty(newName)) {
                    ToastUtils.showToast(LineInfoActivity.this, getResources().getString(R.string.device_name_unable_empty));
                    return;
                }
                // parseInt throws on text that is not a whole number, or that is too large for an
                // int; such text is treated as out of range.
                int num;
                try {
                    num = Integer.parseInt(newName);
                } catch (NumberFormatException e) {
                    num = 0;
                }
                // Accepts 1 to 32 only: "33" and "0" fail, "abc" parses to 0 and fails, and "07"
                // becomes 7 and passes.
                if (num <= 0 || num > 32) {
                    ToastUtils.showToast(LineInfoActivity.this, getResources().getString(R.string.line_range));
                    return;
                }
                // The loading dialog stays up until one of the two callbacks dismisses it.
                DialogUtil.showDialog(LineInfoActivity.this, "");
                final Gson gson = new Gson();

                final ModifyLineDao modifyLineDao = new ModifyLineDao();
                modifyLineDao.setDeviceID(deviceID);
                modifyLineDao.setLineID(lineID);
                // Parsing again cannot throw here, because the same text already passed the range
                // check.
                modifyLineDao.setLineNo(Integer.parseInt(newName));
//              提交修改线路号参数
                Map<String, String> map = new HashMap<>();
                map.put("DeviceID", deviceID);
                map.put("LineID", lineID);
                map.put("LineNo", newName);
                final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

                // The request is built and dispatched from a pool thread, not from the click
                // handler.
                ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The body is modifyLineDao serialized by Gson and sent with the
                        // AppContant.mediaType2 content type.
                        OkHttpUtils.put()
                                .url("https://api.smarthome.example/api/v2/devices/lines/fixline")
                                .addHeader("Authorization", mAuthorization)
                                .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(modifyLineDao)))
                                .build()
                                .execute(new MyStringCallback() {
                                    @Override
                                    public void onError(Call call, final Exception e, int id) {
                                        e.printStackTrace();
                                        // Every UI step on failure is posted to the handler so it
                                        // runs on the main thread: both dialogs are closed, then
                                        // the error prompt is shown.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (modifyLineDialog != null) {
                                                    modifyLineDialog.dismiss();
                                                }
                                                DialogUtil.dismissDialog();
                                                showPromptDialog(e.getMessage(), e);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        // The response text is parsed into CommonDao, whose code
                                        // decides between success and failure.
                                        final CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                        if (modifyLineDialog != null) {
                                            modifyLineDialog.dismiss();
                                        }
                                        DialogUtil.dismissDialog();
                                        // Only code 1 counts as success; any other code shows the
                                        // server's message and leaves the screen open.
                                        if (commonDao.getCode() == 1) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtils.showToast(LineInfoActivity.this, getResources().getString(R.string.modify_line_success));
                                                    // Finishing returns the user to the previous screen
                                                    // after the toast.
                                                    finish();
                                                }
                                            });
                                        } else {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    showPromptDialog(commonDao.getMessage());
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });
            }
        });
    }
}
