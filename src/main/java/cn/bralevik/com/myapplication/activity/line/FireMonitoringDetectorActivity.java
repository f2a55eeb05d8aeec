/*
 * Shows one real-time reading of a fire-monitoring detector, which another screen passes in as a
 * Parcelable intent extra. onCreate inflates the layout and calls initView, which looks up every
 * label and then hands the extra to showData. showData reads each value from the nested
 * getData().getTcqr() object and writes it either as a plain number or as a Chinese status word
 * picked from a small integer code. The Ta, Tt and Tf groups are each built from eleven
 * per-channel strings held in fields and joined into one line, and the Ta and Tf lines use HTML
 * for coloured spans. The screen is read-only: the only listener set here is on the back icon,
 * which finishes the activity.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.DetectorRealTimeDao;

import utils.formatUtils.Utils;

/**
 * Implements View.OnClickListener itself so initData can register this activity as the back icon's
 * listener, and onClick tells views apart by id.
 */
public class FireMonitoringDetectorActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Top bar view, handed to Utils.setStatusCommon together with this activity right after it is
     * found.
     */
    private LinearLayout linearTrunkBar;
    private ImageView ivFireMonitorDetectorBack;
    private LinearLayout liHtcxDetector;
    private TextView tvStartHtcxAreTest, tvHtcxAreLineMute, tvHtcxAreLineReset, tvHtcxAreLineRestart;
    /**
     * Measurement views; each is found once in initView and filled by the single showData call
     * that follows.
     */
    private TextView tvRssi, tvTa, tvSa, tvSb, tvSc, tvAlls, tvConnectionmode, tvPhaseIa, tvPhaseIb, tvPhaseIc, tvGridFrequency, tvPa, tvPb, tvPc;
    private TextView tvAllP, tvLineUab, tvLineUbc, tvLineUca, tvPhaseVa, tvPhaseVb, tvPhaseVc, Qa, Qb, Qc, IaTs, IbTs, IcTs, VaTs, VbTs, VcTs;
    private TextView TiA, TiB, TiC, UVsetvalue, SubStateA, SubStateF, InState, OutState, tvTime, messageId, OIasetvalue, OIbsetvalue, OIcsetvalue, tvTs2status;
    private TextView tvI_CTmag, tvTtType, tvTv, tvTf, tvPowerfactor;
    private String HtcxDetectorProductKey = "YOUR_PRODUCT_KEY";

    /**
     * Per-channel Ta fragments, one per channel from Ta1 to Ta11, each an HTML snippet. They start
     * empty, so a code other than 0 or 1 leaves that channel's text out of the joined line and
     * only its separator remains.
     */
    private String strTa1 = "", strTa2 = "", strTa3 = "", strTa4 = "", strTa5 = "", strTa6 = "", strTa7 = "", strTa8 = "", strTa9 = "", strTa10 = "", strTa11 = "";
    /**
     * Per-channel sensor-type words for Tt1 to Tt11. They start empty, so a code outside 0..4
     * shows just the "TtN:" prefix with nothing after it.
     */
    private String strTt1Type = "", strTt2Type = "", strTt3Type = "", strTt4Type = "", strTt5Type = "", strTt6Type = "", strTt7Type = "", strTt8Type = "", strTt9Type = "", strTt10Type = "", strTt11Type = "";
    /**
     * Tf fragments have no initializer and start as null. A code outside 0..3 leaves the field
     * null, and string concatenation in showData then inserts the text "null" for that channel.
     */
    private String strTf1, strTf2, strTf3, strTf4, strTf5, strTf6, strTf7, strTf8, strTf9, strTf10, strTf11;


    /**
     * setContentView must run before initView because every findViewById there searches the
     * inflated content view. initData must follow initView because it uses the back icon that
     * initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_monitoring_detector);
        initView();
        initData();
    }

    /**
     * Assigns every view field by id first and only then displays the reading, so showData never
     * touches an unassigned view.
     */
    @Override
    protected void initView() {
        linearTrunkBar = findViewById(R.id.linear_trunk_bar);
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        ivFireMonitorDetectorBack = findViewById(R.id.iv_fire_monitor_detector_back);
        liHtcxDetector = findViewById(R.id.li_htcx_detector);
        tvStartHtcxAreTest = findViewById(R.id.tv_start_htcx_are_test);
        tvHtcxAreLineMute = findViewById(R.id.tv_htcx_are_line_mute);
        tvHtcxAreLineReset = findViewById(R.id.tv_htcx_are_line_reset);
        tvHtcxAreLineRestart = findViewById(R.id.tv_htcx_are_line_restart);
        tvRssi = findViewById(R.id.tv_rssi);//Rssi
        tvTa = findViewById(R.id.tv_Ta);

        tvSa = findViewById(R.id.tv_sa);
        tvSb = findViewById(R.id.tv_sb);
        tvSc = findViewById(R.id.tv_sc);

        tvAlls = findViewById(R.id.tv_Alls);

        tvConnectionmode = findViewById(R.id.tv_connectionmode);
        tvPhaseIa = findViewById(R.id.tv_PhaseIa);
        tvPhaseIb = findViewById(R.id.tv_PhaseIb);
        tvPhaseIc = findViewById(R.id.tv_PhaseIc);
        tvPa = findViewById(R.id.tv_Pa);

        tvPb = findViewById(R.id.tv_Pb);

        tvPc = findViewById(R.id.tv_Pc);

        tvAllP = findViewById(R.id.tv_AllP);

        tvLineUab = findViewById(R.id.tv_LineUab);

        tvLineUbc = findViewById(R.id.tv_LineUbc);

        tvLineUca = findViewById(R.id.tv_LineUca);

        tvPhaseVa = findViewById(R.id.tv_PhaseVa);

        tvPhaseVb = findViewById(R.id.tv_PhaseVb);

        tvPhaseVc = findViewById(R.id.tv_PhaseVc);
        Qa = findViewById(R.id.Qa);
        Qb = findViewById(R.id.Qb);
        Qc = findViewById(R.id.Qc);
        IaTs = findViewById(R.id.IaTs);
        IbTs = findViewById(R.id.IbTs);
        IcTs = findViewById(R.id.IcTs);
        VaTs = findViewById(R.id.VaTs);
        VbTs = findViewById(R.id.VbTs);
        VcTs = findViewById(R.id.VcTs);
        TiA = findViewById(R.id.TiA);
        TiB = findViewById(R.id.TiB);
        TiC = findViewById(R.id.TiC);
        UVsetvalue = findViewById(R.id.UVsetvalue);
        SubStateA = findViewById(R.id.SubStateA);
        SubStateF = findViewById(R.id.SubStateF);
        InState = findViewById(R.id.InState);
        OutState = findViewById(R.id.OutState);
        tvTime = findViewById(R.id.tv_time);
        messageId = findViewById(R.id.messageId);
        OIasetvalue = findViewById(R.id.OIasetvalue);
        OIbsetvalue = findViewById(R.id.OIbsetvalue);
        OIcsetvalue = findViewById(R.id.OIcsetvalue);
        tvTs2status = findViewById(R.id.tv_ts2status);
        tvI_CTmag = findViewById(R.id.tv_I_CTmag);
        tvTtType = findViewById(R.id.tv_TtType);
        tvPowerfactor = findViewById(R.id.tv_Powerfactor);
        tvTv = findViewById(R.id.tv_Tv);
        tvTf = findViewById(R.id.tv_Tf);
        tvGridFrequency = findViewById(R.id.tv_GridFrequency);
        // The reading arrives under the key "detectorRealTimeDao". If the starting intent lacks
        // that extra, getParcelableExtra returns null and showData fails on its first dereference.
        // The data is shown once, during view setup, so the screen does not update while it stays
        // open.
        DetectorRealTimeDao detectorRealTimeDao = getIntent().getParcelableExtra("detectorRealTimeDao");
        showData(detectorRealTimeDao);
    }

    /**
     * Reads every value through getData().getTcqr() on the given reading and writes it to the
     * views found in initView, so it must run after them. Numbers go through String.valueOf. Coded
     * values go through chains of independent if tests: each known code maps to one label, and a
     * code with no matching test leaves the view's layout text, or the field's starting value,
     * unchanged.
     */
    private void showData(DetectorRealTimeDao detectorRealTimeDao) {

        // RSSI is shown as its plain number in every case, zero included; for example, -70 shows
        // as "-70".
        if (detectorRealTimeDao.getData().getTcqr().getRSSI() != 0) {
            tvRssi.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getRSSI()));
        } else {
            tvRssi.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getRSSI()));

        }

        // Ta codes: 0 gives 正常 (normal) in colour #34D0B2, and 1 gives 报警 (alarm) in colour
        // #D95155. Each snippet is prefixed with its channel name, so Ta3 = 1 yields "Ta3:<font
        // color='#D95155'>报警</font>". The same pair of tests repeats for every channel up to Ta11.
        if (detectorRealTimeDao.getData().getTcqr().getTa1() == 0) {
            strTa1 = "Ta1:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa1() == 1) {
            strTa1 = "Ta1:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa2() == 0) {
            strTa2 = "Ta2:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa2() == 1) {
            strTa2 = "Ta2:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa3() == 0) {
            strTa3 = "Ta3:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa3() == 1) {
            strTa3 = "Ta3:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa4() == 0) {
            strTa4 = "Ta4:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa4() == 1) {
            strTa4 = "Ta4:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa5() == 0) {
            strTa5 = "Ta5:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa5() == 1) {
            strTa5 = "Ta5:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa6() == 0) {
            strTa6 = "Ta6:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa6() == 1) {
            strTa6 = "Ta6:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa7() == 0) {
            strTa7 = "Ta7:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa7() == 1) {
            strTa7 = "Ta7:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa8() == 0) {
            strTa8 = "Ta8:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa8() == 1) {
            strTa8 = "Ta8:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa9() == 0) {
            strTa9 = "Ta9:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa9() == 1) {
            strTa9 = "Ta9:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa10() == 0) {
            strTa10 = "Ta10:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa10() == 1) {
            strTa10 = "Ta10:" + "<font color='#D95155'>报警</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa11() == 0) {
            strTa11 = "Ta11:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTa11() == 1) {
            strTa11 = "Ta11:" + "<font color='#D95155'>报警</font>";
        }
        tvTa.setText(Html.fromHtml(strTa1 + "　" + strTa2 + "　" + strTa3 + "　" + strTa4 + "　" + strTa5 + "　" + strTa6 + "　" + strTa7
                        + "　" + strTa8 + "　" + strTa9 + "　" + strTa10 + "　" + strTa11)
        );

        // Like RSSI, Sa, Sb and Sc are shown as plain numbers whatever their value, zero included.
        if (detectorRealTimeDao.getData().getTcqr().getSa() != 0) {
            tvSa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSa()));
        } else {
            tvSa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSa()));
        }

        if (detectorRealTimeDao.getData().getTcqr().getSb() != 0) {
            tvSb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSb()));
        } else {
            tvSb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSb()));
        }

        if (detectorRealTimeDao.getData().getTcqr().getSc() != 0) {
            tvSc.setText(String.valueOf(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSc())));
        } else {
            tvSc.setText(String.valueOf(String.valueOf(detectorRealTimeDao.getData().getTcqr().getSc())));
        }

        // The total S value is shown as a number, with no code mapping.
        tvAlls.setText(String.valueOf(String.valueOf(detectorRealTimeDao.getData().getTcqr().getAllS())));


        // Connection mode 0 shows 单相接入 (single-phase connection) and 1 shows 三相接入 (three-phase
        // connection). Any other value keeps whatever text the layout gave the view.
        if (detectorRealTimeDao.getData().getTcqr().getConnectionmode() == 0) {
            tvConnectionmode.setText("单相接入");
        }
        if (detectorRealTimeDao.getData().getTcqr().getConnectionmode() == 1) {
            tvConnectionmode.setText("三相接入");
        }

        // From here to the CT line, per-phase measurements are copied straight to their views as
        // String.valueOf text, with no units or scaling added. Units appear only where a label
        // string supplies them, as in the Tv line further down.
        tvPhaseIa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseIa()));
        tvPhaseIb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseIb()));
        tvPhaseIc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseIc()));

        // Grid frequency and the per-phase and total P values are shown the same plain way.
        tvGridFrequency.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getGridFrequency()));
        tvPa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPa()));
        tvPb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPb()));
        tvPc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPc()));

        tvAllP.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getAllP()));
        // The three line-to-line values Uab, Ubc and Uca come first, then the three phase values
        // Va, Vb and Vc, each as its raw number.
        tvLineUab.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getLineUab()));
        tvLineUbc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getLineUbc()));
        tvLineUca.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getLineUca()));

        tvPhaseVa.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseVa()));
        tvPhaseVb.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseVb()));
        tvPhaseVc.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getPhaseVc()));

        // The Q, current Ts, voltage Ts and Ti values for phases A, B and C are copied in the same
        // plain numeric form.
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

        // The UV set value is a plain number; the two sub-states below are mapped to words and
        // also recoloured.
        UVsetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getUVsetvalue()));
        // SubStateA 0 shows 正常 (normal) in the colour resource splash, and 1 shows 报警 (alarm) in
        // alarm_mid. getResources().getColor resolves each resource id to a colour int before it
        // is applied. Other codes leave both text and colour as the layout set them.
        if (detectorRealTimeDao.getData().getTcqr().getSubStateA() == 0) {
            SubStateA.setText("正常");
            SubStateA.setTextColor(getResources().getColor(R.color.splash));
        }
        if (detectorRealTimeDao.getData().getTcqr().getSubStateA() == 1) {
            SubStateA.setText("报警");
            SubStateA.setTextColor(getResources().getColor(R.color.alarm_mid));
        }
        // Same pattern and colours as SubStateA, but code 1 is labelled 故障 (fault) rather than
        // alarm.
        if (detectorRealTimeDao.getData().getTcqr().getSubStateF() == 0) {
            SubStateF.setText("正常");
            SubStateF.setTextColor(getResources().getColor(R.color.splash));
        }
        if (detectorRealTimeDao.getData().getTcqr().getSubStateF() == 1) {
            SubStateF.setText("故障");
            SubStateF.setTextColor(getResources().getColor(R.color.alarm_mid));
        }

        // Input and output states map 0 to 关闭 (off) and 1 to 开启 (on). Other values leave the
        // layout text.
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

        // The add time goes to setText without String.valueOf, so it appears in whatever text form
        // the getter returns.
        tvTime.setText(detectorRealTimeDao.getData().getTcqr().getAddTime());
        // The message id and the three OI set values are shown as plain numbers.
        messageId.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getMessageId()));
        OIasetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getOIasetvalue()));
        OIbsetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getOIbsetvalue()));
        OIcsetvalue.setText(String.valueOf(detectorRealTimeDao.getData().getTcqr().getOIcsetvalue()));
        // Ts2 uses the same 1 = 开启 (on) and 0 = 关闭 (off) mapping as the in and out states; only
        // the order of the two tests differs.
        if (detectorRealTimeDao.getData().getTcqr().getTs2() == 1) {
            tvTs2status.setText("开启");
        }
        if (detectorRealTimeDao.getData().getTcqr().getTs2() == 0) {
            tvTs2status.setText("关闭");
        }
        tvI_CTmag.setText("A相电流CT倍率(IaCTmag):" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getIaCTmag()) + "　B相电流CT倍率(IbCTmag):" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getIbCTmag()) + "　C相电流CT倍率(IcCTmag):" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getIcCTmag()));


        // Tt codes name each channel's sensor type: 0 剩余电流 (residual current), 1 温度 (temperature),
        // 2 全电量 (full electrical quantities), 3 热解粒子 (pyrolysis particles), 4 故障电弧 (fault arc).
        // The same five tests repeat for Tt2 through Tt11.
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


        // Each channel's tests read only its own getter and write only its own field, so one
        // channel's code never affects another's text.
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

        tvTtType.setText("Tt1:" + strTt1Type + "　Tt2:" + strTt2Type + "　Tt3:" + strTt3Type + "　Tt4:" + strTt4Type
                + "　Tt5:" + strTt5Type + "　Tt6:" + strTt6Type + "　Tt7:" + strTt7Type + "　Tt8:" + strTt8Type
                + "　Tt9:" + strTt9Type + "　Tt10:" + strTt10Type + "　Tt11:" + strTt11Type);

        tvPowerfactor.setText("PowerfactorA:" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getPowerfactorA()
                + "　PowerfactorB:" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getPowerfactorB() + "　PowerfactorC:" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getPowerfactorC())))
        );


        String strTv1 = "漏电:" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getTv1()) + "mA";
        String strTv2 = "温度1:" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getTv2()) + "℃";
        String strTv3 = "温度2:" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getTv3()) + "℃";
        String strTv4 = "温度3:" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getTv4()) + "℃";
        String strTv5 = "温度4:" + String.valueOf(detectorRealTimeDao.getData().getTcqr().getTv5()) + "℃";
        detectorRealTimeDao.getData().getTcqr().getTv7();
        detectorRealTimeDao.getData().getTcqr().getTv8();
        detectorRealTimeDao.getData().getTcqr().getTv9();
        detectorRealTimeDao.getData().getTcqr().getTv10();
        detectorRealTimeDao.getData().getTcqr().getTv11();


        // These five labelled values are joined with the same full-width space used by the other
        // multi-channel lines.
        tvTv.setText(strTv1 + "　" + strTv2 + "　" + strTv3 + "　" + strTv4 + "　" + strTv5);


        // Tf codes: 0 gives 正常 (normal) in #34D0B2. Codes 1 故障 (fault), 2 传感器开路故障 (sensor
        // open-circuit fault) and 3 传感器短路故障 (sensor short-circuit fault) are all in #D95155. The
        // same tests repeat for Tf2 through Tf11.
        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 0) {
            strTf1 = "Tf1:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 1) {
            strTf1 = "Tf1:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 2) {
            strTf1 = "Tf1:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf1() == 3) {
            strTf1 = "Tf1:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 0) {
            strTf2 = "Tf2:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 1) {
            strTf2 = "Tf2:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 2) {
            strTf2 = "Tf2:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf2() == 3) {
            strTf2 = "Tf2:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 0) {
            strTf3 = "Tf3:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 1) {
            strTf3 = "Tf3:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 2) {
            strTf3 = "Tf3:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf3() == 3) {
            strTf3 = "Tf3:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 0) {
            strTf4 = "Tf4:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 1) {
            strTf4 = "Tf4:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 2) {
            strTf4 = "Tf4:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf4() == 3) {
            strTf4 = "Tf4:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 0) {
            strTf5 = "Tf5:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 1) {
            strTf5 = "Tf5:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 2) {
            strTf5 = "Tf5:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf5() == 3) {
            strTf5 = "Tf5:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 0) {
            strTf6 = "Tf6:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 1) {
            strTf6 = "Tf6:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 2) {
            strTf6 = "Tf6:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf6() == 3) {
            strTf6 = "Tf6:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 0) {
            strTf7 = "Tf7:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 1) {
            strTf7 = "Tf7:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 2) {
            strTf7 = "Tf7:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf7() == 3) {
            strTf7 = "Tf7:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 0) {
            strTf8 = "Tf8:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 1) {
            strTf8 = "Tf8:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 2) {
            strTf8 = "Tf8:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf8() == 3) {
            strTf8 = "Tf8:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 0) {
            strTf9 = "Tf9:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 1) {
            strTf9 = "Tf9:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 2) {
            strTf9 = "Tf9:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf9() == 3) {
            strTf9 = "Tf9:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 0) {
            strTf10 = "Tf10:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 1) {
            strTf10 = "Tf10:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 2) {
            strTf10 = "Tf10:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf10() == 3) {
            strTf10 = "Tf10:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 0) {
            strTf11 = "Tf11:" + "<font color='#34D0B2'>正常</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 1) {
            strTf11 = "Tf11:" + "<font color='#D95155'>故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 2) {
            strTf11 = "Tf11:" + "<font color='#D95155'>传感器开路故障</font>";
        }
        if (detectorRealTimeDao.getData().getTcqr().getTf11() == 3) {
            strTf11 = "Tf11:" + "<font color='#D95155'>传感器短路故障</font>";
        }

        // Rendered through Html.fromHtml like the Ta line. A channel whose code matched no test
        // contributes "null", because its field began null; for example, Tf4 = 5 shows "Tf4:null"
        // among the coloured entries.
        tvTf.setText(Html.fromHtml(strTf1 + "　" + strTf2 + "　" + strTf3 + "　" + strTf4 + "　" + strTf5 + "　" + strTf6 + "　" + strTf7
                        + "　" + strTf8 + "　" + strTf9 + "　" + strTf10 + "　" + strTf11)
        );
    }

    /**
     * Wires only the back icon. It relies on initView having assigned ivFireMonitorDetectorBack,
     * otherwise setOnClickListener would be called on null.
     */
    @Override
    protected void initData() {
        ivFireMonitorDetectorBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the back icon finishes this activity and closes the screen, and
        // any other view reaching here falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.iv_fire_monitor_detector_back:
                finish();
                break;
        }
    }
}
