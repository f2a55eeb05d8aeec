package cn.bralevik.com.myapplication.activity.line;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import base.AppContant;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ElectricalFireDao;
import cn.bralevik.com.myapplication.dao.FrequencyPutDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * Activity showing a controller's realtime electrical readings, coloring each against its alarm
 * setting, and pushing reporting intervals back to the server.
 */
public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener {

    private Context mContext;

    private Intent intent;
    private SharedPreferences sp;

    private TextView tvAlleRs, tvAllpRs, tvVolate_A_Rs, tvVolate_B_Rs, tvVolate_C_Rs,
            tvCurrent_A_Rs, tvCurrent_B_Rs, tvCurrent_C_Rs,
            tvPower_A_Rs, tvPower_B_Rs, tvPower_C_Rs,
            tvLeakage_Rs, tvTemp_1_Rs, tvTemp_2_Rs, tvTemp_3_Rs, tvTemp_4_Rs;

    private int PowerInterval;
    private int EnergyInterval;
    private int TempInterval;
    private String controllerID;


    /**
     * Every reading and setting is parsed with Double.parseDouble before any text is set, so a
     * null or non-numeric field throws here and no view is updated at all.
     */
    private void showData(final ElectricalFireDao electricalFireDao) {
        ElectricalFireDao.ElectricalFireDaoData.ParaData para = electricalFireDao.getData().getPara();
        ElectricalFireDao.ElectricalFireDaoData.RealtimeObData realtimeData = electricalFireDao.getData().getRealtimeData();

        //电压偏压值比较
        double ua = Double.parseDouble(realtimeData.getUa());
        double ub = Double.parseDouble(realtimeData.getUb());
        double uc = Double.parseDouble(realtimeData.getUc());
        double uVsetting = Double.parseDouble(para.getUV_Settings_val());
        double ouVsetting = Double.parseDouble(para.getOV_Settings_val());
        //电流偏压值比较
        double ia = Double.parseDouble(realtimeData.getIa());
        double ib = Double.parseDouble(realtimeData.getIb());
        double ic = Double.parseDouble(realtimeData.getIc());
        double iaSetting = Double.parseDouble(para.getIa_Settings_val());
        double ibSetting = Double.parseDouble(para.getIb_Settings_val());
        double icSetting = Double.parseDouble(para.getIc_Settings_val());
        //剩余电流
        double ch1 = Double.parseDouble(realtimeData.getCH1_Check_Val());
        double ch1Setting = Double.parseDouble(para.getCh1_AlarmSettings());
        //温度
        double ch2 = Double.parseDouble(realtimeData.getCH2_Check_Val());
        double ch3 = Double.parseDouble(realtimeData.getCH3_Check_Val());
        double ch4 = Double.parseDouble(realtimeData.getCH4_Check_Val());
        double ch5 = Double.parseDouble(realtimeData.getCH5_Check_Val());
        double ch2Setting = Double.parseDouble(para.getCh2_AlarmSettings());
        double ch3Setting = Double.parseDouble(para.getCh3_AlarmSettings());
        double ch4Setting = Double.parseDouble(para.getCh4_AlarmSettings());
        double ch5Setting = Double.parseDouble(para.getCh5_AlarmSettings());

        //设置电能
        tvAlleRs.setText(realtimeData.getTE() + "KW-h");
        tvAlleRs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));

        //设置功率
        tvAllpRs.setText(realtimeData.getTP() + "w");
        tvAllpRs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));

        //设置电压
        tvVolate_A_Rs.setText(realtimeData.getUa() + "v");
        tvVolate_B_Rs.setText(realtimeData.getUb() + "v");
        tvVolate_C_Rs.setText(realtimeData.getUc() + "v");
        //设置电流
        tvCurrent_A_Rs.setText(realtimeData.getIa() + "A");
        tvCurrent_B_Rs.setText(realtimeData.getIb() + "A");
        tvCurrent_C_Rs.setText(realtimeData.getIc() + "A");
        //设置功率
        tvPower_A_Rs.setText(realtimeData.getPa() + "w");
        tvPower_B_Rs.setText(realtimeData.getPb() + "w");
        tvPower_C_Rs.setText(realtimeData.getPc() + "w");
        //设置漏电流
        tvLeakage_Rs.setText(realtimeData.getCH1_Check_Val() + "mA");
        //设置温度
        tvTemp_1_Rs.setText(realtimeData.getCH2_Check_Val() + "℃");
        tvTemp_2_Rs.setText(realtimeData.getCH3_Check_Val() + "℃");
        tvTemp_3_Rs.setText(realtimeData.getCH4_Check_Val() + "℃");
        tvTemp_4_Rs.setText(realtimeData.getCH5_Check_Val() + "℃");
        // Voltage is normal only when within [undervoltage, overvoltage], both ends inclusive;
        // e.g. with settings 198 and 242, 198.0 and 242.0 are normal and 242.1 is highlighted. A
        // NaN reading fails neither comparison, so it counts as normal.
        if (!(ua < uVsetting) && !(ua > ouVsetting)) {
            tvVolate_A_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvVolate_A_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }

        //如果电压在过压低压之间，设置为正常颜色
        if (!(ub < uVsetting) && !(ub > ouVsetting)) {
            tvVolate_B_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {

            tvVolate_B_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }

        //如果电压在过压低压之间，设置为正常颜色
        if (!(uc < uVsetting) && !(uc > ouVsetting)) {
            tvVolate_C_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvVolate_C_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));

        }
        // Currents use a strict upper bound: a reading equal to its setting is already
        // highlighted, e.g. 10.0 against 10.0.
        if (ia < iaSetting) {
            tvCurrent_A_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvCurrent_A_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ib < ibSetting) {
            tvCurrent_B_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvCurrent_B_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ic < icSetting) {
            tvCurrent_C_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvCurrent_C_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        // Leakage and temperatures follow the same rule: below the alarm setting is normal, equal
        // or above is highlighted.
        if (ch1 < ch1Setting) {
            tvLeakage_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvLeakage_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }

        if (ch2 < ch2Setting) {
            tvTemp_1_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvTemp_1_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ch3 < ch3Setting) {
            tvTemp_2_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvTemp_2_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        if (ch4 < ch4Setting) {
            tvTemp_3_Rs.setTextColor(mContext.getResources().getColor(R.color.textColorFire));
        } else {
            tvTemp_3_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }
        // The fourth temperature uses colorTime for its normal state, unlike the other readings
        // which use textColorFire.
        if (ch5 < ch5Setting) {
            tvTemp_4_Rs.setTextColor(mContext.getResources().getColor(R.color.colorTime));
        } else {
            tvTemp_4_Rs.setTextColor(mContext.getResources().getColor(R.color.pink_high));
        }

    }

    /**
     * The signature uses tempControllerID while the request body uses the controllerID field; the
     * two must match or the signed values differ from what is sent.
     */
    private void uploadFrequency(final String myPower, final String myEnergy, final String myTemp, String tempControllerID) {
        final Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("controllerID", tempControllerID);
        map.put("PowerInterval", myPower);
        map.put("EnergyInterval", myEnergy);
        map.put("TempInterval", myTemp);
        // The authorization header is derived from these same four key/value pairs, so the map and
        // the request body must carry identical values.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        //请求体数据
        final FrequencyPutDao requestDao = new FrequencyPutDao();
        requestDao.setControllerID(controllerID);
        requestDao.setPowerInterval(myPower);
        requestDao.setEnergyInterval(myEnergy);
        requestDao.setTempInterval(myTemp);


        // The dialog is shown on the calling thread before work moves to the pool; only the error
        // path dismisses it.
        DialogUtil.showDialog(ControlActivity.this, "");
        // The request runs on a cached pool thread, so all UI work in the callbacks is posted back
        // with runOnUiThread.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.smarthome.example/api/v2/devices/interval")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(requestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(), e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Runs off the UI thread; only setResult is called from here.
                                Log.i("66666666666666上报频率", response);

                                // A response that is not a CommonDao JSON object makes fromJson
                                // throw or return null here.
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // Success requires code 1, a non-null message and data whose
                                // string form is exactly "true"; anything else leaves the result
                                // unset.
                                if (commonDao.getData() != null && commonDao.getMessage() != null && commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {

                                    // The intervals are returned as strings under "power",
                                    // "energy" and "temp", the same keys read back in
                                    // onActivityResult.
                                    Intent intent = new Intent();
                                    intent.putExtra("power", myPower);
                                    intent.putExtra("energy", myEnergy);
                                    intent.putExtra("temp", myTemp);
                                    setResult(RESULT_OK, intent);
                                }

                            }
                        });
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes 400 and 401 refresh the device whatever the request code, and are checked
        // before any request code.
        if (resultCode == 400) {
            updateDevice();
        } else if (resultCode == 401) {
            updateDevice();
        } else if (requestCode == 402) {
            if (resultCode == 101) {
                updateDevice();
            }

        } else if (requestCode == 2) {
            if (resultCode == 102) {
                updateDevice();
            }

        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                PowerInterval = Integer.parseInt(data.getStringExtra("power"));
                EnergyInterval = Integer.parseInt(data.getStringExtra("energy"));
                TempInterval = Integer.parseInt(data.getStringExtra("temp"));
            }

        }

    }

    /**
     * Load-more has nothing to do on this screen; the override only satisfies the list listener
     * interface.
     */
    @Override
    public void onLoadMore() {

    }
}
