package cn.bralevik.com.myapplication.activity.line;

import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.DetectorRealTimeDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;
import edu.swu.pulltorefreshswipemenulistview.library.pulltorefresh.interfaces.IXListViewListener;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * Screen that fetches a detector's latest readings for one controller and fills the labels with
 * them; it also acts as a click and pull-to-refresh listener.
 */
public class ControlActivity extends BaseActivity implements View.OnClickListener, IXListViewListener{
    /**
     * Cached pool, so each request gets a thread and none waits behind another.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private Handler handler;
    private Gson gson;
    private SharedPreferences sp;
    private TextView tvRssi,tvTa,tvSa,tvSb,tvSc,tvAlls,tvConnectionmode,tvPhaseIa,tvPhaseIb,tvPhaseIc;
    private TextView tvGridFrequency,tvPa,tvPb,tvPc,tvAllP,tvLineUab,tvLineUbc,tvLineUca,tvPhaseVa;
    private TextView tvPhaseVb,tvPhaseVc,Qa,Qb,Qc,IaTs,IbTs,IcTs,VaTs,VbTs,VcTs,TiA,TiB,TiC;
    private TextView UVsetvalue,SubStateA,SubStateF,InState,OutState,tvTime,messageId,OIasetvalue,OIbsetvalue,OIcsetvalue;
    private TextView tvTs2status,tvI_CTmag,tvTtType,tvPowerfactor,tvTv,tvTf,tvSeeMore;
    private DetectorRealTimeDao detectorRealTimeDao;
    /**
     * The Ta, Tt and Tf texts are fields, not locals, so they outlive one response: a reading
     * whose code matches none of the cases keeps the text from the previous response, or the
     * initial value on the first one.
     */
    private String strTa1 = "";
    private String strTa2 = "";
    private String strTa3 = "";
    private String strTa4 = "";
    private String strTa5 = "";
    private String strTa6 = "";
    private String strTa7 = "";
    private String strTa8 = "";
    private String strTa9 = "";
    private String strTa10 = "";
    private String strTa11 = "";
    private String strTt1Type = "";
    private String strTt2Type = "";
    private String strTt3Type = "";
    private String strTt4Type = "";
    private String strTt5Type = "";
    private String strTt6Type = "";
    private String strTt7Type = "";
    private String strTt8Type = "";
    private String strTt9Type = "";
    private String strTt10Type = "";
    private String strTt11Type = "";
    private String strTf1;
    private String strTf2;
    private String strTf3;
    private String strTf4;
    private String strTf5;
    private String strTf6;
    private String strTf7;
    private String strTf8;
    private String strTf9;
    private String strTf10;
    private String strTf11;

    /**
     * Shows a progress dialog, then asks the server for this controller's data. Every path through
     * the callbacks dismisses that dialog, including the code-not-1 and "false" cases.
     */
    private void getHtcxDetectorRealTimeData(final String controllerID){
        // Shown before the request is handed to the pool, so the dialog is already up when the
        // request starts.
        DialogUtil.showDialog(this,"");
        Map<String, String> hm = new HashMap<>();
        // The header value is built here, on the calling thread, from an empty map and the stored
        // preferences. It is final so the inner Runnable can capture it.
        final String mAuthorization = HeaderUtils.getAuthorization(hm, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // The controller ID is joined to the query string as given, with no encoding, so
                // it must not hold characters that change the URL.
                OkHttpUtils
                        .get()
                        .url("https://api.vendor.example/api/v2/detector/data?ControllerID="+controllerID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback(){
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                // The stack trace goes to the log. The message is shown to the
                                // user in the posted block below.
                                e.printStackTrace();
                                // The dialog and prompt are posted to the handler so they run on
                                // the thread that owns the handler.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        showPromptDialog(e.getMessage(),e);
                                    }
                                });
                            }
                            // The body is parsed twice: first into the common wrapper to read the
                            // result code and data, then into the full detector type only when
                            // both checks pass.
                            @Override
                            public void onResponse(String response, int id) {
                                // The "see more" link is made visible as soon as any response
                                // arrives, before the code is checked.
                                tvSeeMore.setVisibility(View.VISIBLE);
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                DialogUtil.dismissDialog();
                                // A code of 1 means the request succeeded. Any other code leaves
                                // every label as it was.
                                if(commonDao.getCode()==1){//请求成功
                                    // A data value whose string form is "false" means there is no
                                    // reading, and the screen is left unchanged.
                                    if(!commonDao.getData().toString().equals("false")) {
                                        detectorRealTimeDao = gson.fromJson(response, DetectorRealTimeDao.class);
                                        tvRssi.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getRSSI()));
                                        // Each Ta flag uses 0 for normal (正常) and 1 for alarm
                                        // (报警). The text is HTML with a font color so the two
                                        // states can be told apart once it is rendered.
                                        if (detectorRealTimeDao.getData().getTcqr().getTa1() == 0) {
                                            strTa1 = "Ta1:<font color='#34D0B2'>正常</font>";;
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa1() == 1) {
                                            strTa1 = "Ta1:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa2() == 0) {
                                            strTa2 = "Ta2:<font color='#34D0B2'>正常</font>";;
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa2() == 1) {
                                            strTa2 = "Ta2:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa3() == 0) {
                                            strTa3 = "Ta3:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa3() == 1) {
                                            strTa3 = "Ta3:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa4() == 0) {
                                            strTa4 = "Ta4:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa4() == 1) {
                                            strTa4 = "Ta4:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa5() == 0) {
                                            strTa5 = "Ta5:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa5() == 1) {
                                            strTa5 = "Ta5:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa6() == 0) {
                                            strTa6 = "Ta6:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa6() == 1) {
                                            strTa6 = "Ta6:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa7() == 0) {
                                            strTa7 = "Ta7:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa7() == 1) {
                                            strTa7 = "Ta7:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa8() == 0) {
                                            strTa8 = "Ta8:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa8() == 1) {
                                            strTa8 = "Ta8:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa9() == 0) {
                                            strTa9 = "Ta9:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa9() == 1) {
                                            strTa9 = "Ta9:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa10() == 0) {
                                            strTa10 = "Ta10:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa10() == 1) {
                                            strTa10 = "Ta10:<font color='#D95155'>报警</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa11() == 0) {
                                            strTa11 = "Ta11:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTa11() == 1) {
                                            strTa11 = "Ta11:<font color='#D95155'>报警</font>";
                                        }
                                        // The eleven Ta parts are joined with a full-width space,
                                        // and the result is rendered as HTML so the font tags take
                                        // effect.
                                        tvTa.setText(Html.fromHtml(strTa1 + "　" + strTa2 + "　" + strTa3 + "　" + strTa4 + "　" + strTa5 + "　" + strTa6 + "　" + strTa7 + "　" + strTa8 + "　" + strTa9 + "　" + strTa10 + "　" + strTa11));
                                        tvSa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSa()));
                                        tvSb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSb()));
                                        tvSc.setText(String.valueOf(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSc())));
                                        tvAlls.setText(String.valueOf(String.valueOf(detectorRealTimeDao.getData().getTcqr().getAllS())));
                                        // A mode of 0 shows single-phase access and 1 shows
                                        // three-phase access. Any other value leaves the previous
                                        // text.
                                        if (detectorRealTimeDao.getData().getTcqr().getConnectionmode() == 0) {
                                            tvConnectionmode.setText("单相接入");
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getConnectionmode() == 1) {
                                            tvConnectionmode.setText("三相接入");
                                        }
                                        tvPhaseIa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseIa()));
                                        tvPhaseIb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseIb()));
                                        tvPhaseIc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseIc()));
                                        tvGridFrequency.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getGridFrequency()));
                                        tvPa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPa()));
                                        tvPb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPb()));
                                        tvPc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPc()));
                                        tvAllP.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getAllP()));
                                        tvLineUab.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getLineUab()));
                                        tvLineUbc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getLineUbc()));
                                        tvLineUca.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getLineUca()));
                                        tvPhaseVa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseVa()));
                                        tvPhaseVb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseVb()));
                                        tvPhaseVc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseVc()));
                                        Qa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getQa()));
                                        Qb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getQb()));
                                        Qc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getQc()));
                                        IaTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getIaTs()));
                                        IbTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getIbTs()));
                                        IcTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getIcTs()));
                                        VaTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getVaTs()));
                                        VbTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getVbTs()));
                                        VcTs.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getVcTs()));
                                        TiA.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getTiA()));
                                        TiB.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getTiB()));
                                        TiC.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getTiC()));
                                        UVsetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getUVsetvalue()));
                                        // SubStateA uses 0 for normal and 1 for alarm. The color
                                        // is set along with the text, so a later normal reading
                                        // restores the normal color.
                                        if (detectorRealTimeDao.getData().getTcqr().getSubStateA() == 0) {
                                            SubStateA.setText("正常");
                                            SubStateA.setTextColor(getResources().getColor(R.color.splash));
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getSubStateA() == 1) {
                                            SubStateA.setText("报警");
                                            SubStateA.setTextColor(getResources().getColor(R.color.alarm_mid));
                                        }
                                        // SubStateF uses 0 for normal and 1 for fault (故障). It
                                        // follows the same color pairing as SubStateA.
                                        if (detectorRealTimeDao.getData().getTcqr().getSubStateF() == 0) {
                                            SubStateF.setText("正常");
                                            SubStateF.setTextColor(getResources().getColor(R.color.splash));
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getSubStateF() == 1) {
                                            SubStateF.setText("故障");
                                            SubStateF.setTextColor(getResources().getColor(R.color.alarm_mid));
                                        }
                                        // InState and OutState both use 0 for off (关闭) and 1 for
                                        // on (开启).
                                        if (detectorRealTimeDao.getData().getTcqr().getInState() == 0) {
                                            InState.setText("关闭");
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getInState() == 1) {
                                            InState.setText("开启");
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getOutState() == 0) {
                                            OutState.setText("关闭");
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getOutState() == 1) {
                                            OutState.setText("开启");
                                        }
                                        // The add time is shown exactly as the server sends it,
                                        // with no formatting.
                                        tvTime.setText(detectorRealTimeDao.getData().getTcqr().getAddTime());
                                        messageId.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getMessageId()));
                                        OIasetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getOIasetvalue()));
                                        OIbsetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getOIbsetvalue()));
                                        OIcsetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getOIcsetvalue()));
                                        // Ts2 is the other way round from the checks above it: 1
                                        // shows on first, then 0 shows off.
                                        if(detectorRealTimeDao.getData().getTcqr().getTs2()==1){
                                            tvTs2status.setText("开启");
                                        }
                                        if(detectorRealTimeDao.getData().getTcqr().getTs2()==0){
                                            tvTs2status.setText("关闭");
                                        }
                                        // All three phase CT multipliers go into one label, each
                                        // with its Chinese name and its field name.
                                        tvI_CTmag.setText("A相电流CT倍率(IaCTmag):"+String.valueOf(detectorRealTimeDao.getData().getTcqr().getIaCTmag())
                                                +"　B相电流CT倍率(IbCTmag):"+String.valueOf(detectorRealTimeDao.getData().getTcqr().getIbCTmag())
                                                +"　C相电流CT倍率(IcCTmag):"+String.valueOf(detectorRealTimeDao.getData().getTcqr().getIcCTmag()));

                                        // Each Tt code names a type: 0 residual current, 1
                                        // temperature, 2 full electrical quantity, 3 pyrolysis
                                        // particles, 4 arc fault. Any other code keeps the earlier
                                        // text.
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 0) {
                                            strTt1Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 1) {
                                            strTt1Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 2) {
                                            strTt1Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 3) {
                                            strTt1Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt1() == 4) {
                                            strTt1Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 0) {
                                            strTt2Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 1) {
                                            strTt2Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 2) {
                                            strTt2Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 3) {
                                            strTt2Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt2() == 4) {
                                            strTt2Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 0) {
                                            strTt3Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 1) {
                                            strTt3Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 2) {
                                            strTt3Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 3) {
                                            strTt3Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt3() == 4) {
                                            strTt3Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 0) {
                                            strTt4Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 1) {
                                            strTt4Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 2) {
                                            strTt4Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 3) {
                                            strTt4Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt4() == 4) {
                                            strTt4Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 0) {
                                            strTt5Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 1) {
                                            strTt5Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 2) {
                                            strTt5Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 3) {
                                            strTt5Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt5() == 4) {
                                            strTt5Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 0) {
                                            strTt6Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 1) {
                                            strTt6Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 2) {
                                            strTt6Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 3) {
                                            strTt6Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt6() == 4) {
                                            strTt6Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 0) {
                                            strTt7Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 1) {
                                            strTt7Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 2) {
                                            strTt7Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 3) {
                                            strTt7Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt7() == 4) {
                                            strTt7Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 0) {
                                            strTt8Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 1) {
                                            strTt8Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 2) {
                                            strTt8Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 3) {
                                            strTt8Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt8() == 4) {
                                            strTt8Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 0) {
                                            strTt9Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 1) {
                                            strTt9Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 2) {
                                            strTt9Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 3) {
                                            strTt9Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt9() == 4) {
                                            strTt9Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 0) {
                                            strTt10Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 1) {
                                            strTt10Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 2) {
                                            strTt10Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 3) {
                                            strTt10Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt10() == 4) {
                                            strTt10Type = "故障电弧";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 0) {
                                            strTt11Type = "剩余电流";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 1) {
                                            strTt11Type = "温度";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 2) {
                                            strTt11Type = "全电量";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 3) {
                                            strTt11Type = "热解粒子";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTt11() == 4) {
                                            strTt11Type = "故障电弧";
                                        }
                                        // Plain text, not HTML, because the type names carry no
                                        // color.
                                        tvTtType.setText("Tt1:"+strTt1Type+"　Tt2:"+strTt2Type+"　Tt3:"+strTt3Type+"　Tt4:"+strTt4Type
                                                +"　Tt5:"+strTt5Type+"　Tt6:"+strTt6Type+"　Tt7:"+strTt7Type+"　Tt8:"+strTt8Type
                                                +"　Tt9:"+strTt9Type+"　Tt10:"+strTt10Type+"　Tt11:"+strTt11Type);

                                        // The three power factors share one label.
                                        tvPowerfactor.setText("PowerfactorA:"+detectorRealTimeDao.getData().getTcqr().getPowerfactorA()
                                                +"　PowerfactorB:"+String.valueOf(detectorRealTimeDao.getData().getTcqr().getPowerfactorB()
                                                +"　PowerfactorC:"+detectorRealTimeDao.getData().getTcqr().getPowerfactorC()));
                                        // The unit suffix depends on the channel: Tv1 is in mA,
                                        // Tv2 to Tv5 in ℃, Tv7 has a generic unit label, and Tv8
                                        // to Tv11 are in A. For example, a Tv2 of 36.5 shows as
                                        // "Tv2:36.5℃".
                                        String strTv1 = "Tv1:"+detectorRealTimeDao.getData().getTcqr().getTv1()+"mA";
                                        String strTv2 = "Tv2:"+detectorRealTimeDao.getData().getTcqr().getTv2()+"℃";
                                        String strTv3 = "Tv3:"+detectorRealTimeDao.getData().getTcqr().getTv3()+"℃";
                                        String strTv4 = "Tv4:"+detectorRealTimeDao.getData().getTcqr().getTv4()+"℃";
                                        String strTv5 = "Tv5:"+detectorRealTimeDao.getData().getTcqr().getTv5()+"℃";
                                        String strTv7 = "Tv7:"+detectorRealTimeDao.getData().getTcqr().getTv7()+"单位";
                                        String strTv8 = "Tv8:"+detectorRealTimeDao.getData().getTcqr().getTv8()+"A";
                                        String strTv9 = "Tv9:"+detectorRealTimeDao.getData().getTcqr().getTv9()+"A";
                                        String strTv10 = "Tv10:"+detectorRealTimeDao.getData().getTcqr().getTv10()+"A";
                                        String strTv11 = "Tv11:"+detectorRealTimeDao.getData().getTcqr().getTv11()+"A";
                                        // Only the channels built above are joined, in channel
                                        // order, with a full-width space between them.
                                        tvTv.setText(strTv1+"　"+strTv2+"　"+strTv3+"　"+strTv4+"　"+strTv5+"　"+strTv7+"　"+strTv8+"　"+strTv9
                                                +"　"+strTv10+"　"+strTv11);

                                        // Each Tf code maps to a state: 0 normal, 1 fault, 2
                                        // sensor open-circuit fault, 3 sensor short-circuit fault.
                                        // Only 0 uses the normal color.
                                        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 0) {
                                            strTf1 = "Tf1:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 1) {
                                            strTf1 = "Tf1:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 2) {
                                            strTf1 = "Tf1:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 3) {
                                            strTf1 = "Tf1:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 0) {
                                            strTf2 = "Tf2:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 1) {
                                            strTf2 = "Tf2:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 2) {
                                            strTf2 = "Tf2:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 3) {
                                            strTf2 = "Tf2:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 0) {
                                            strTf3 = "Tf3:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 1) {
                                            strTf3 = "Tf3:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 2) {
                                            strTf3 = "Tf3:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 3) {
                                            strTf3 = "Tf3:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 0) {
                                            strTf4 = "Tf4:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 1) {
                                            strTf4 = "Tf4:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 2) {
                                            strTf4 = "Tf4:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 3) {
                                            strTf4 = "Tf4:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 0) {
                                            strTf5 = "Tf5:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 1) {
                                            strTf5 = "Tf5:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 2) {
                                            strTf5 = "Tf5:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 3) {
                                            strTf5 = "Tf5:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 0) {
                                            strTf6 = "Tf6:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 1) {
                                            strTf6 = "Tf6:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 2) {
                                            strTf6 = "Tf6:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 3) {
                                            strTf6 = "Tf6:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 0) {
                                            strTf7 = "Tf7:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 1) {
                                            strTf7 = "Tf7:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 2) {
                                            strTf7 = "Tf7:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 3) {
                                            strTf7 = "Tf7:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 0) {
                                            strTf8 = "Tf8:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 1) {
                                            strTf8 = "Tf8:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 2) {
                                            strTf8 = "Tf8:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 3) {
                                            strTf8 = "Tf8:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 0) {
                                            strTf9 = "Tf9:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 1) {
                                            strTf9 = "Tf9:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 2) {
                                            strTf9 = "Tf9:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 3) {
                                            strTf9 = "Tf9:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 0) {
                                            strTf10 = "Tf10:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 1) {
                                            strTf10 = "Tf10:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 2) {
                                            strTf10 = "Tf10:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 3) {
                                            strTf10 = "Tf10:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 0) {
                                            strTf11 = "Tf11:<font color='#34D0B2'>正常</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 1) {
                                            strTf11 = "Tf11:<font color='#D95155'>故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 2) {
                                            strTf11 = "Tf11:<font color='#D95155'>传感器开路故障</font>";
                                        }
                                        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 3) {
                                            strTf11 = "Tf11:<font color='#D95155'>传感器短路故障</font>";
                                        }
                                        // Rendered as HTML so the color tags in each Tf part take
                                        // effect.
                                        tvTf.setText(Html.fromHtml(strTf1+"　"+strTf2+"　"+strTf3+"　"+strTf4+"　"+strTf5+"　"+strTf6+"　"+strTf7+"　"+strTf8+"　"+strTf9+"　"+strTf10+"　"+strTf11));
                                    }
                                }
                            }
                        });
            }
        });
    }

}
