/*
 * Lets the user pick which of a device's lines is marked as its wifi line, or clear that mark, and
 * sends the choice to the server. The line list arrives in the launching intent under "lineDaos"
 * along with "deviceID". initView reads them, builds the list adapter and preselects the row whose
 * line already reports isIsWifi. Row taps only move the adapter's selection, while the complete
 * and clear buttons read it, set the shared isWifi and selectPlsition fields, then call setwifi.
 * setwifi signs the request, issues an HTTP PUT on a pooled thread, and returns to the UI thread
 * to dismiss the dialog, show the outcome and, on success, finish with result code 401.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.MySetWifiLineAdapter;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.UpdateLineDao;
import cn.bralevik.com.myapplication.object.UpdateWifiLineDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class SetWifiLineActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    private FrameLayout flSetwifiLineBar;
    private ImageView ivSetwifiLineBack;
    private Button tvSetwifiLineComplete;
    private ListView lvSetwifiActivity;
    private MySetWifiLineAdapter wifiLineAdapter;
    /**
     * Index into lines of the row chosen when a button is pressed; it is copied from the adapter's
     * selection and checked against 0..lines.size()-1 before setwifi reads it.
     */
    private int selectPlsition;
    private ProgressBar pb;
    private Button btnClearWifiLine;
    private SharedPreferences sp;
    private String userID;
    private String deviceID;
    private LinearLayout linearTrunkBar;
    /**
     * True for the complete button and false for the clear button; setwifi turns it into both the
     * "True"/"False" signing value and the JSON body.
     */
    private boolean isWifi;
    private String isWifiSign;
    private Handler handler;
    private ArrayList<UpdateLineDao.LinesBean> linesBeans;

    /**
     * Lines of the device, replaced in initView by the intent extra; the adapter, the preselection
     * loop and setwifi all index into this same list.
     */
    ArrayList<ControlDao.DataBean.LinesBean> lines=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setwifi_line);
        initView();
        initData();
    }

    @Override
    protected void initView() {

        handler=new Handler();
        lines =new ArrayList<>();
        Intent intent = getIntent();

        sp = Utils.getSp(SetWifiLineActivity.this);

        userID = Utils.getUserID(sp);
        // Replaces the empty list created above; the cast expects the caller to have put an
        // ArrayList of ControlDao.DataBean.LinesBean under "lineDaos".
        lines = (ArrayList<ControlDao.DataBean.LinesBean>) intent.getSerializableExtra("lineDaos");
        deviceID = intent.getExtras().getString("deviceID", "");
        flSetwifiLineBar = (FrameLayout) findViewById(R.id.fl_setwifi_line_bar);
        ivSetwifiLineBack = (ImageView) findViewById(R.id.iv_setwifi_line_back);
        tvSetwifiLineComplete = (Button) findViewById(R.id.tv_setwifi_line_complete);
        lvSetwifiActivity = (ListView) findViewById(R.id.lv_setwifi_activity);
        btnClearWifiLine = (Button) findViewById(R.id.btn_clear_wifi_line);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        // Must run after the ListView lookup and after lines is filled, since the adapter is built
        // from lines and attached to that view.
        setLineAdapter();
    }

    private void setLineAdapter() {
        wifiLineAdapter = new MySetWifiLineAdapter(this, lines,handler,pb);
        lvSetwifiActivity.setAdapter(wifiLineAdapter);

        // Each line flagged as wifi calls setDefSelect in turn, so if several are flagged the last
        // such index stays selected; if none is, the adapter keeps its initial selection.
        for(int i=0;i<lines.size();i++){

            if(lines.get(i).isIsWifi()){
                wifiLineAdapter.setDefSelect(i);
            }

        }
        lvSetwifiActivity.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        ivSetwifiLineBack.setOnClickListener(this);
        tvSetwifiLineComplete.setOnClickListener(this);
        btnClearWifiLine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setwifi_line_back:
                finish();
                break;
            case R.id.btn_clear_wifi_line://清除默认回路
                // Clearing sends isWifi false for the selected line; with no valid selection there
                // is nothing to clear, so the screen just closes.
                isWifi = false;
              selectPlsition =  wifiLineAdapter.getDefSelect();
                if(lines.size()>selectPlsition&&selectPlsition>-1){
                    setwifi();
                }else{
                    finish();
                }
                break;
            case R.id.tv_setwifi_line_complete:
                isWifi = true;
               selectPlsition =  wifiLineAdapter.getDefSelect();
                // Bounds check, e.g. with 3 lines only selections 0, 1 or 2 reach setwifi; -1 or 3
                // shows the not-set toast and the screen stays open.
                if(lines.size()>selectPlsition&&selectPlsition>-1){
                    setwifi();
                }else{
                    ToastUtils.showToast(SetWifiLineActivity.this, getResources().getString(R.string.not_set_wifi_line));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Precondition: selectPlsition is a valid index into lines and isWifi was set by onClick.
     * DeviceID and LineID also form the URL path, and IsWifi is the only field set on the JSON
     * body, so the signed map and the request agree.
     */
    private void setwifi() {
        Gson gson = new Gson();

        final String selectLineID=lines.get(selectPlsition).getLineID();

        if(isWifi){
            isWifiSign="True";
        }else{
            isWifiSign="False";
        }

        // The progress dialog opened here is dismissed on each callback branch below, always
        // inside runOnUiThread.
        DialogUtil.showDialog(this,"");

        final UpdateWifiLineDao updateWifiLineDao = new UpdateWifiLineDao();
        updateWifiLineDao.setIsWifi(isWifi);

        Map<String,String> map = new HashMap<>();
        map.put("DeviceID",deviceID);
        map.put("IsWifi",isWifiSign);
        map.put("LineID",selectLineID);
        // The header is derived from this map and the stored prefs; the string "True"/"False" is
        // what gets signed, while the body carries a boolean.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        // The request runs on a cached pool thread; the callbacks then go through runOnUiThread
        // before touching dialogs, toasts or the activity result.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.smarthome.example/api/v2/devices/" + deviceID + "/lines/" + selectLineID + "/wifi")
                        .addHeader("Authorization",mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(updateWifiLineDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(final String response, int id) {

                                final CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);

                                // A response with no data field counts as failure and shows the
                                // same message as a rejected request.
                                if (commonDao.getData() == null) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(SetWifiLineActivity.this, getResources().getString(R.string.lock_line_fault));
                                        }
                                    });
                                    return;
                                }

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success needs both the data to print as "true" and code
                                        // 1; any other combination shows the fault toast and keeps
                                        // the screen open for another try.
                                        if ("true".equals(commonDao.getData().toString()) && commonDao.getCode() == 1) {
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(SetWifiLineActivity.this, getResources().getString(R.string.connectactivity_wifi_set_success));
                                            // Result code 401 is set only here; back, and clear
                                            // with no valid selection, finish without setting a
                                            // result.
                                            setResult(401);
                                            finish();
                                        } else {
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(SetWifiLineActivity.this, getResources().getString(R.string.lock_line_fault));
                                        }
                                    }
                                });
                            }
                        });
            }
        });

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only moves the adapter's selection; nothing is sent until the complete or clear button
        // is pressed.
        wifiLineAdapter.setDefSelect(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, using the top bar found in initView.
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }
}
