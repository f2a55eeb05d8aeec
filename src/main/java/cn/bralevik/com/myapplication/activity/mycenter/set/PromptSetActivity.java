/*
 * Shows one on/off switch for prompts, loads its state from the server when the screen opens, and
 * sends a change request when the switch is tapped. The presenter holds this activity as its view
 * and answers through the success and failure callbacks below. The switch's selected state is
 * changed only by those callbacks, never by the tap itself. On a successful change the new state
 * is cached under "isPrompt", which the load-failure path reads back together with a cached "ID".
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.mycenterNet.PromptSetOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvppresenter.mycenterp.PromptSetPresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.mycenterv.PromptSetMvpView;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.Utils;

public class PromptSetActivity extends BaseActivity implements PromptSetMvpView, View.OnClickListener {

    private PromptSetPresenter mPromptSetPresenter;
    private ImageView ivPromptSetBack;
    private ImageView ibtnPromptWitch;
    private SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Id of the prompt record sent with every switch request; null until getPromptStatusSuccess or
     * getPromptStatusFailed assigns it.
     */
    private String promitId;
    private String userID;
    private LinearLayout linearTrunkBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prompt_set);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        mPromptSetPresenter = new PromptSetPresenter(this, new PromptSetOnRequestListener());
        ivPromptSetBack = (ImageView) findViewById(R.id.iv_prompt_set_back);
        ibtnPromptWitch = (ImageView) findViewById(R.id.ibtn_prompt_witch);
        // Opens the "bralevik" preferences by name, where userID, isPrompt and ID are read.
        sp = getSharedPreferences("bralevik", Context.MODE_PRIVATE);
        editor = sp.edit();
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        userID = sp.getString("userID", "");
        // The status request goes out during initView, before initData attaches the click
        // listeners.
        mPromptSetPresenter.getPromptStatus(userID);
    }

    @Override
    protected void initData() {
        ivPromptSetBack.setOnClickListener(this);
        ibtnPromptWitch.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_prompt_set_back:
                finish();
                break;
            case R.id.ibtn_prompt_witch:
                changeSwitch(ibtnPromptWitch);
                break;
        }
    }

    private void changeSwitch(ImageView ibtnPromptWitch) {
        // The current selected state decides the request: selected sends 0, unselected sends 1;
        // the view flips only when setSwitchPromptSuccess reports the new status.
        if (ibtnPromptWitch.isSelected()) {
            mPromptSetPresenter.setSwitchPrompt(promitId, 0);
        } else {
            mPromptSetPresenter.setSwitchPrompt(promitId, 1);
        }
    }

    @Override
    public void setSwitchPromptSuccess(int status) {
        // Status values other than 0 and 1 leave the switch and cache untouched; commit writes
        // synchronously so the cached value is in place before returning.
        if (status == 1) {
            ibtnPromptWitch.setSelected(true);
            editor.putBoolean("isPrompt", true);
            editor.commit();
        }
        if (status == 0) {
            ibtnPromptWitch.setSelected(false);
            editor.putBoolean("isPrompt", false);
            editor.commit();
        }
    }

    @Override
    public void setSwitchPromptFailed() {

    }

    @Override
    public void getPromptStatusSuccess(int status, String idd) {
        // As above, only 0 and 1 change the switch, but the id is stored for any status.
        if (status == 1) {
            ibtnPromptWitch.setSelected(true);
        }
        if (status == 0) {
            ibtnPromptWitch.setSelected(false);
        }
        promitId = idd;
    }

    @Override
    public void getPromptStatusFailed() {
        // When loading fails the switch falls back to the cached "isPrompt" (default off) and the
        // id to the cached "ID" (default empty string).
        boolean isPrompt = sp.getBoolean("isPrompt", false);
        promitId = sp.getString("ID", "");
        if (isPrompt) {
            ibtnPromptWitch.setSelected(true);
        } else {
            ibtnPromptWitch.setSelected(false);
        }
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
    public void showMessage(int strRes) {

    }
}
