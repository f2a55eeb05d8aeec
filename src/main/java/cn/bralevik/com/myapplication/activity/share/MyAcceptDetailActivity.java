/*
 * Shows the list of shares handed over by the previous screen and lets the user accept them one at
 * a time. initView binds the views, then initData reads the "sharesBeanList" and "userName" extras
 * and builds the adapter, whose agree button calls AgreeAccept with the row position. AgreeAccept
 * signs the share ID into an Authorization header and sends a PUT request on a pooled thread. On
 * code 1 it marks the row accepted, redraws the list and broadcasts a home-refresh action. Both
 * ways back return RESULT_OK with "IsAgree", so the caller knows whether anything was accepted.
 */
package cn.bralevik.com.myapplication.activity.share;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.MyAcceptDetailAdapter;
import cn.bralevik.com.myapplication.dao.BatchAcceptDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.MyAcceptDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

//我接受列表  点击接受以后返回到此页面的详情界面
public class MyAcceptDetailActivity extends BaseActivity {

    private RecyclerView rvAcceptDetailRecyView;//列表
    /**
     * This is the same list object handed to the adapter, so changing an entry here and calling
     * notifyDataSetChanged is enough to update its row.
     */
    private List<MyAcceptDao.DataBean.SharesBean> sharesBeanList;//获取从上一页封装的数据
    private TextView tvUserName;//用户名称
    private SharedPreferences sp;//存储数据的 类似键值对去存放
    private ImageView ivBack;//返回按钮
    private MyAcceptDetailAdapter myAcceptDetailAdapter;//适配器
    /**
     * Becomes true after the first successful accept and is never set back to false while the
     * screen is open, even if a later request fails.
     */
    private boolean isAgree;//是否同意接受 默认是没接受的状态
    /**
     * Created without a Looper argument during construction, so it posts to the main thread's
     * queue; all dialog display goes through it.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_accept_detail);
        // initView must run first because initData uses tvUserName, the RecyclerView and ivBack,
        // which it assigns.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        isAgree = false;
        rvAcceptDetailRecyView = (RecyclerView) findViewById(R.id.rv_AcceptDetailRecyView);
        rvAcceptDetailRecyView.setLayoutManager(new LinearLayoutManager(MyAcceptDetailActivity.this));
        ivBack = (ImageView) findViewById(R.id.iv_accept_detail_back);
        sp = Utils.getSp(MyAcceptDetailActivity.this);
        tvUserName = (TextView) findViewById(R.id.tv_UserName);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The key must match the one the sending screen used; the items must be Parcelable for
        // this extra to work.
        sharesBeanList = intent.getParcelableArrayListExtra("sharesBeanList");
        String userName = intent.getStringExtra("userName");
        tvUserName.setText(userName);
        initAdapter(sharesBeanList);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This result matches the back-key path in onKeyDown, so the caller sees the same
                // "IsAgree" whichever way the user leaves.
                intent.putExtra("IsAgree",isAgree);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }


    /**
     * 加载适配器
     * @param shareId
     */
    private void initAdapter(final List<MyAcceptDao.DataBean.SharesBean> shareId) {
        //new 一个适配器
        myAcceptDetailAdapter = new MyAcceptDetailAdapter(shareId, MyAcceptDetailActivity.this);
        rvAcceptDetailRecyView.setAdapter(myAcceptDetailAdapter);
        myAcceptDetailAdapter.setOnButtonClickListener(new MyAcceptDetailAdapter.onItemButtonClickListener() {
            @Override
            public void onAgree(int position) {
                AgreeAccept(position);
            }
        });
    }

    /**
     * position indexes sharesBeanList; the same ShareID goes into both the JSON body and the map
     * used for the signature, so the two must stay identical.
     */
    private void AgreeAccept(final int position) {
        String shareID = sharesBeanList.get(position).getShareID();
        final BatchAcceptDao batchAcceptDao = new BatchAcceptDao();
        batchAcceptDao.setShareIDs(shareID);
        final Gson gson = new Gson();
        HashMap<String,String> map = new HashMap<>();
        map.put("ShareIDs",shareID);
        // The header is computed on the calling thread before the task is queued, from a map
        // holding only "ShareIDs".
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // The body is the Gson serialization of BatchAcceptDao, whose only field set here
                // is the single share ID.
                OkHttpUtils.put().url("https://api.smarthome.example/api/v2/shares/accept/list")
                        .addHeader("Authorization",mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,gson.toJson(batchAcceptDao)))
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // setDefault posts again, so the dialog appears two message-queue
                                // turns after the error.
                                setDefault(e.getMessage(),e);

                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        final CommonDao dao = gson.fromJson(response, CommonDao.class);
                        // Only code 1 counts as success; any other code shows the server's message
                        // from CommonDao.
                        if (dao.getCode() == 1) {
                          isAgree = true;
                          sharesBeanList.get(position).setAccepted(1);
                          myAcceptDetailAdapter.notifyDataSetChanged();
                          // Local broadcast with action "com.bralevik.update.home" lets in-app
                          // receivers for that action refresh after the accept.
                          LocalBroadcastManager.getInstance(MyAcceptDetailActivity.this).sendBroadcast(new Intent("com.bralevik.update.home"));
                          }else{
                          handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        setDefault(dao.getMessage());
                                    }
                                });
                            }
                        }
                    });
            }
        });
    }

    /**
     * Posts to the handler so it can be called from any thread; this overload also passes the
     * exception on to the dialog.
     */
    private void setDefault(final String message,final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showPromptDialog(message,e);
            }
        });
    }
    private void setDefault(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showPromptDialog(message);
            }
        });
    }
    /**
     * Returns true for every key, so all key events are consumed here, not only back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("IsAgree",isAgree);
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
        return true;
    }
}
