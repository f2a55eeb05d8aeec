/*
 * Shows one warning record passed in through the launching Intent and lets the user move it
 * forward through a status workflow. initView reads the parcelable record, fills the text views,
 * maps the numeric grade to a label and color, and sets up the action button from the work status.
 * initData then wires the clicks. A tap on the action button opens a confirmation dialog, and its
 * positive button asks the presenter to advance the record. The presenter reports back through
 * detalWithEarlyWaringSuccess, which rewrites the button and the status label. The workStaus field
 * is the state that both the click handler and the success callback read and update.
 */
package cn.bralevik.com.myapplication.activity.function;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.EarlyWarningsDao;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.EarlyWarningDetailOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.EarlyWarningDetailPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.EarlyWarningDetailMvpView;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.Utils;

public class EarlyWarningDetailActivity extends BaseActivity implements EarlyWarningDetailMvpView,View.OnClickListener{

    /**
     * Kept so the dialog can be fetched again inside listeners, where "this" would mean the
     * anonymous listener rather than the activity.
     */
    private Context mContext;
    /**
     * Shared alert dialog obtained in initView, reused for both confirmation steps and handed to
     * removeDialog in onDestroy.
     */
    private IosAlertDialog dialog;
    private ImageView ivEarlyWarningDetailBack;
    private LinearLayout linearTrunkBar;
    private TextView tvLineName,tvProjectName,tvLineNo,tvGrade,tvContent,tvTime,tvProposal, tvWorkStatus;
    /**
     * Current workflow step of the shown record as the branches below treat it: 0 awaits
     * confirmation, 1 awaits handling, 2 is handled. It starts from the Intent record and is
     * replaced only by the success callback.
     */
    private int workStaus;
    /**
     * Record read from the "warningsData" extra; its ID is what the presenter sends with each
     * status request.
     */
    private EarlyWarningsDao.EarlyWarningsData.WarningsData warningsData;
    private Button btDealWith;
    private EarlyWarningDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_warning_detail);

        // initView must run first because initData attaches listeners to views that initView looks
        // up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mContext = this;
        dialog=IosAlertDialog.getInstance(this);
        // The presenter receives this activity as its view, so its loading, success and failure
        // callbacks land in the methods below.
        presenter = new EarlyWarningDetailPresenter(this,new EarlyWarningDetailOnRequestListener());
        ivEarlyWarningDetailBack = (ImageView) findViewById(R.id.iv_earlywarningdetail_back);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvLineName = (TextView) findViewById(R.id.tv_detailLineName);
        tvProjectName = (TextView) findViewById(R.id.tv_detailProjectName);
        tvLineNo = (TextView) findViewById(R.id.tv_detailAddress);
        tvGrade = (TextView) findViewById(R.id.tv_detailGrade);
        tvContent = (TextView) findViewById(R.id.tv_detailWaringInfo);
        tvTime = (TextView) findViewById(R.id.tv_detailTime);
        tvProposal = (TextView) findViewById(R.id.tv_detailProposal);
        tvWorkStatus = (TextView) findViewById(R.id.tv_detailWorkStatus);
        btDealWith = (Button) findViewById(R.id.bt_deal_with);

        // The caller must supply this extra, because every getter below dereferences the result
        // without a null check.
        warningsData = getIntent().getParcelableExtra("warningsData");
        tvLineName.setText(warningsData.getLineName());
        tvProjectName.setText(warningsData.getHouseName());
        // The line number is converted to a String because setText with a bare int would be read
        // as a string resource id.
        tvLineNo.setText(String.valueOf(warningsData.getLineNo()));
        workStaus = warningsData.getWorkStatus();
        // Grades 1 to 4 each pick one label and one color resource, and any other value leaves the
        // view with its layout defaults. For example, grade 2 takes the second label and the
        // low_risk color.
        if (1 == (warningsData.getGrade())){
            tvGrade.setText("\u9ad8\u98ce\u9669");
            tvGrade.setTextColor(getResources().getColor(R.color.high_risk));
        }
        if (2 == (warningsData.getGrade())){
            tvGrade.setText("\u4f4e\u98ce\u9669");
            tvGrade.setTextColor(getResources().getColor(R.color.low_risk));
        }
        if (3 == (warningsData.getGrade())){
            tvGrade.setText("\u5b89\u5168");
            tvGrade.setTextColor(getResources().getColor(R.color.safety));
        }
        if (4 == (warningsData.getGrade())){
            tvGrade.setText("\u975e\u5e38\u5b89\u5168");
            tvGrade.setTextColor(getResources().getColor(R.color.very_safe));
        }
        tvContent.setText(warningsData.getContent());
        tvTime.setText(warningsData.getAddTime());
        tvProposal.setText(warningsData.getProposal());
        // Statuses 0 and 1 keep the button clickable with the normal background, and status 2
        // disables it with the disabled drawable. Any other value leaves the button as the layout
        // defines it.
        if (0 == workStaus){
            tvWorkStatus.setText("\u5f85\u786e\u8ba4");
            btDealWith.setText("\u786e\u8ba4");
            btDealWith.setBackground(getResources().getDrawable(R.drawable.deal_with_bt));
            btDealWith.setClickable(true);
        }else if (1 == workStaus){
            tvWorkStatus.setText("\u5f85\u5904\u7406");
            btDealWith.setText("\u5904\u7406");
            btDealWith.setBackground(getResources().getDrawable(R.drawable.deal_with_bt));
            btDealWith.setClickable(true);
        }else if (2 == workStaus){
            tvWorkStatus.setText("\u5df2\u5904\u7406");
            btDealWith.setText("\u5df2\u5904\u7406");
            btDealWith.setBackground(getResources().getDrawable(R.drawable.deal_with_bt_disable));
            btDealWith.setClickable(false);
        }
    }

    @Override
    protected void initData() {
        ivEarlyWarningDetailBack.setOnClickListener(this);
        btDealWith.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_earlywarningdetail_back:
                // Returns the same result as onBackPressed, so the caller sees RESULT_OK whichever
                // way the screen is left.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.bt_deal_with:
                // A confirmation from status 0 requests status 1. workStaus changes only in the
                // success callback, never during this method, so at most one of the two blocks
                // opens a dialog per tap.
                if (0 == workStaus){
                    // Fetches the shared dialog again if the field is null before configuring it.
                    if (dialog == null) {
                        dialog = IosAlertDialog.getInstance(mContext);
                    }
                    // The dialog is not cancelable, so the user must choose a button. The negative
                    // button does nothing beyond closing it.
                    dialog.setCancelable(false).setTitle(getResources().getString(R.string.prompt)).setMsg(getResources().getString(R.string.sure_warning)).setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Click listeners already run on the UI thread, where runOnUiThread
                            // executes the runnable at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sends the record ID with target status 1.
                                    presenter.detalWithEarlyWaring(warningsData.getID(), 1);
                                }
                            });
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                // From status 1 the same flow runs with a different message and requests status 2.
                if (1 == workStaus){
                    if (dialog == null) {
                        dialog = IosAlertDialog.getInstance(mContext);
                    }
                    dialog.setCancelable(false).setTitle(getResources().getString(R.string.prompt)).setMsg(getResources().getString(R.string.sure_detail)).setPositiveButton(getResources().getString(R.string.确定), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.detalWithEarlyWaring(warningsData.getID(), 2);
                                }
                            });
                        }
                    }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status bar styling is reapplied against the top bar on every resume.
        Utils.setStatusCommon(linearTrunkBar,this,1);
    }

    @Override
    public void showLoading() {
        DialogUtil.showDialog(this,"");
    }

    @Override
    public void hideLoading() {
        DialogUtil.dismissDialog();
    }

    /**
     * The presenter calls this with the new status, and storing it makes the next tap follow the
     * next step. For example, confirming from 0 gives 1: the button shows the handling label and
     * stays clickable. The next round gives 2, which disables the button. Any other value updates
     * only the field.
     */
    @Override
    public void detalWithEarlyWaringSuccess(int workStatus) {

        workStaus = workStatus;
        if (1==workStaus){
            btDealWith.setText("\u5904\u7406");
            btDealWith.setClickable(true);
            tvWorkStatus.setText("\u5f85\u5904\u7406");
            btDealWith.setBackground(getResources().getDrawable(R.drawable.deal_with_bt));
        }
        if (2==workStaus){
            btDealWith.setText("\u5df2\u5904\u7406");
            btDealWith.setClickable(false);
            btDealWith.setBackground(getResources().getDrawable(R.drawable.deal_with_bt_disable));
            tvWorkStatus.setText("\u5df2\u5904\u7406");
        }

    }

    /**
     * A failure changes neither the status nor the views, so the same request can be tried again.
     */
    @Override
    public void detalWithEarlyWaringFailed() {

    }

    @Override
    public void onBackPressed() {
        // The result is set before super so it is in place when the activity finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the shared dialog back to IosAlertDialog once this screen is destroyed.
        IosAlertDialog.removeDialog(dialog);
    }

    /**
     * Messages from the presenter are not shown on this screen.
     */
    @Override
    public void showMessage(int stringId) {

    }
}
