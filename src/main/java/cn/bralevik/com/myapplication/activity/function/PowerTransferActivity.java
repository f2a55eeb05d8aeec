/*
 * Moves energy records from one line ID to another on a controller by posting to a remote
 * endpoint. A click on the move button checks the controller ID, trims both line-ID fields and
 * passes them to MovePower. MovePower validates them, builds an Authorization header from the same
 * three values and posts them from a cached thread pool. It then reports the parsed result through
 * a toast or a prompt dialog, and closes the screen on success.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;
import utils.view.MyToast;

public class PowerTransferActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack;
    /**
     * Cached pool built through ThreadPoolHelp; each move click submits one task here that starts
     * the HTTP request.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private Button btMove;
    private EditText etOldLineId;
    private EditText etNewLineId;
    /**
     * Read from the launching Intent's "controllerID" extra in initView; onClick refuses to move
     * when it is empty.
     */
    private String controllerID;
    private SharedPreferences sp;
    private Context mContext;
    private Gson gson;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_transfer);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mContext = this;
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        gson = new Gson();
        ivBack = findViewById(R.id.iv_back);

        btMove = findViewById(R.id.btn_move_power);

        etOldLineId = findViewById(R.id.et_old_lineId);
        etNewLineId = findViewById(R.id.et_new_lineId);


        Intent i = getIntent();
        // Kept so HeaderUtils can use these preferences when building the Authorization header.
        sp = Utils.getSp(this);
        controllerID = i.getStringExtra("controllerID");
    }

    @Override
    protected void initData() {
        ivBack.setOnClickListener(this);
        btMove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_move_power:
                // The controller ID is checked first; empty line IDs are caught later in
                // MovePower.
                if (controllerID.isEmpty()) {
                    MyToast.makeText(mContext, "controllerID不能为空", Toast.LENGTH_LONG);
                    return;
                }
                // Trimming turns input made only of spaces into an empty string, which MovePower
                // rejects; for example " 12 " is sent as "12".
                String oldLineId = etOldLineId.getText().toString().trim();
                String newLineId = etNewLineId.getText().toString().trim();
                MovePower(controllerID, oldLineId, newLineId);
                break;
        }
    }

    /**
     * Parameters are final so the anonymous Runnable and callback below can capture them.
     */
    private void MovePower(final String controllerID, final String oldLineId, final String newLineId) {
        Map<String, String> map = null;
        // If either ID is empty, a toast is shown and nothing is sent.
        if (oldLineId.isEmpty() || newLineId.isEmpty()) {
            ToastUtils.showToast(mContext,mContext.getString(R.string.lineId_cannot_empty));
            return;
        }
        // Holds the same three key/value pairs the POST sends, and is used only to compute the
        // Authorization value.
        map = new HashMap<>();
        map.put("ControllerID", controllerID);
        map.put("UsedLineID", oldLineId);
        map.put("NewLineID", newLineId);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post()
                        .url("https://api.smarthome.example/api/v2/energy/update/lineenergy")
                        .addHeader("Authorization", mAuthorization)
                        .addParams("ControllerID", controllerID)
                        .addParams("UsedLineID", oldLineId)
                        .addParams("NewLineID", newLineId)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();

                                // Shows the exception message in the prompt dialog and leaves the
                                // screen open, so the user can retry.
                                showPromptDialog(e.getMessage());
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                // A null data field counts as failure, and its message goes to the
                                // prompt dialog. Otherwise only code 1 with the exact message
                                // "success" counts as done: that case toasts and closes the
                                // screen, while code 1 with "Success" or code 0 only toasts the
                                // message.
                                CommonDao dao = gson.fromJson(response, CommonDao.class);

                                if (dao.getData() == null) {
                                    showPromptDialog(dao.getMessage());
                                } else {
                                    if (dao.getCode() == 1 && "success".equals(dao.getMessage())) {
                                        ToastUtils.showToast(mContext, mContext.getString(R.string.move_success));
                                        finish();
                                    } else {
                                        ToastUtils.showToast(mContext, dao.getMessage());
                                    }
                                }
                            }
                        });
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }
}
