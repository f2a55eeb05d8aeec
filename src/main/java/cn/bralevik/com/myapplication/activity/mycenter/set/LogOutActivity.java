/*
 * Asks the user to confirm logging out, then sends a PUT request carrying the user id on a pooled
 * background thread and, depending on the outcome, clears saved credentials and returns to
 * LoginActivity. The Handler created in initView belongs to the main thread, and each
 * credential-clearing block is posted through it. When the server response reports failure, the
 * user stays on this screen and sees the server's message. The user id must arrive as an intent
 * extra.
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.ActivityCollector;
import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.LoginActivity;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.object.ExitRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class LogOutActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivLogOut;
    private Button btLogout;
    private IosAlertDialog dialog;
    /**
     * Created in initView during onCreate, so it is bound to the main thread and runs the posted
     * blocks there.
     */
    private Handler handler;
    private String userID;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_out);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        handler = new Handler();
        // Requires the activity to be started with extras holding "userID"; with no extras
        // getExtras() returns null and this line throws.
        userID = getIntent().getExtras().getString("userID");
        ivLogOut = (ImageView) findViewById(R.id.iv_logout_back);
        btLogout = (Button) findViewById(R.id.btn_logout);
        sp = Utils.getSp(this);
        editor = sp.edit();
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
    }

    @Override
    protected void initData() {
        ivLogOut.setOnClickListener(this);
        btLogout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //状态栏透明和间距处理
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_logout_back:
                finish();
                break;
            case R.id.btn_logout:
                if (dialog == null) {
                    dialog = IosAlertDialog.getInstance(LogOutActivity.this);
                }
                // Not cancelable, so only the two buttons close it; cancel nulls the field so the
                // next logout tap gets an instance from getInstance again.
                dialog.setCancelable(false).setTitle(getResources().getString(R.string.logout)).setMsg(getResources().getString(R.string.sure_to_logout))
                        .setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setLogout();
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog = null;
                    }
                }).show();
                break;
        }
    }

    private void setLogout() {
        //发送请求
        final String mAuthorization = HeaderUtils.getAuthorization(sp);
        final ExitRequestDao exitRequestDao = new ExitRequestDao();
        exitRequestDao.setUserID(userID);
        // A cached pool runs the request so the network call is kept off the main thread.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // The body is the ExitRequestDao with only userID set, serialized to JSON by Gson
                // and sent with AppContant.mediaType2.
                OkHttpUtils.put()
                        .url("https://api.smarthome.example/api/v2/users/cancel")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, new Gson().toJson(exitRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        //请求出错时也清除登录信息并返回登录页
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The three keys are overwritten with empty strings rather than
                                // removed.
                                editor.putString("Password", "");
                                editor.putString("Token", "");
                                editor.putString("userID", "");
                                editor.apply();
                                DialogUtil.dismissDialog();
                                ActivityCollector.removeAll();
                                Intent intent = new Intent(LogOutActivity.this, LoginActivity.class);
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                        // Success needs code 1 and a data value whose toString is not "false"; for
                        // example code 1 with data false takes the else branch and shows the
                        // message.
                        if (commonDao.getCode() == 1 && !"false".equals(commonDao.getData().toString())) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    editor.putString("Password", "");
                                    editor.putString("Token", "");
                                    editor.putString("userID", "");
                                    editor.apply();
                                    DialogUtil.dismissDialog();
                                    // Here LoginActivity is started before the tracked activities
                                    // are removed, the reverse of the order in onError.
                                    Intent intent = new Intent(LogOutActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    ActivityCollector.removeAll();
                                }
                            });
                        } else {
                            // On a reported failure nothing is cleared, the loading dialog is
                            // dismissed and the server's message is shown.
                            DialogUtil.dismissDialog();
                            showPromptDialog(commonDao.getMessage());
                        }
                    }
                });
            }
        });
    }
}
