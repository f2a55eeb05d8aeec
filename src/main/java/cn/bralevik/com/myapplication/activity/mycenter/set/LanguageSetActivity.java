/*
 * Lets the user choose between a system option, Chinese and English, with one tick image visible
 * per choice, and applies the choice by saving it and restarting the app at MainActivity. The
 * stored code is read from shared preferences in initView, copied as the starting value, and every
 * row tap compares the new pick with that starting value to turn the complete button on or off.
 * Tapping complete persists the code both through LanguageUtils and under the "locale" key, clears
 * every tracked activity and starts a fresh task.
 */
package cn.bralevik.com.myapplication.activity.mycenter.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.ActivityCollector;
import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.MainActivity;

import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Utils;

public class LanguageSetActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout linearTrunkBar;
    private ImageView ivLanguageSetBack;
    private RelativeLayout rlLanguageSystem;
    private ImageView ivSystemCheck;
    private RelativeLayout rlLanguageChinese;
    private ImageView ivChineseCheck;
    private RelativeLayout rlLanguageEnglish;
    private ImageView ivEnglishCheck;
    private TextView tvChangeLanguageComplete;
    /**
     * Codes kept under the "locale" key: 0 is set by the system row, 1 by the Chinese row, 2 by
     * the English row.
     */
    private static final int CHANGE_LANGUAGE_DEFAULT = 0;
    private static final int CHANGE_LANGUAGE_CHINA = 1;
    private static final int CHANGE_LANGUAGE_ENGLISH = 2;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * locale is the current pick; preLocale stays at the value loaded in initView and is the
     * baseline setCompleteColor compares against.
     */
    private int locale, preLocale;

    @Override
    protected void initView() {
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        ivLanguageSetBack = (ImageView) findViewById(R.id.iv_language_set_back);
        rlLanguageSystem = (RelativeLayout) findViewById(R.id.rl_language_system);
        ivSystemCheck = (ImageView) findViewById(R.id.iv_system_check);
        rlLanguageChinese = (RelativeLayout) findViewById(R.id.rl_language_chinese);
        ivChineseCheck = (ImageView) findViewById(R.id.chinese_check);
        rlLanguageEnglish = (RelativeLayout) findViewById(R.id.rl_language_english);
        ivEnglishCheck = (ImageView) findViewById(R.id.english_check);
        tvChangeLanguageComplete = (TextView) findViewById(R.id.tv_change_language_complete);

        sp = Utils.getSp(this);
        editor = sp.edit();
        //用户当前语言
        locale = sp.getInt("locale", CHANGE_LANGUAGE_DEFAULT);
        preLocale = locale;
        //显示当前选中语言的状态
        initCheckStatus();
    }

    //显示当前选中语言的状态
    private void initCheckStatus() {
        // A stored value outside 0 to 2 matches no branch and leaves the ticks as the layout
        // defines them.
        if (locale == CHANGE_LANGUAGE_DEFAULT) {
            ivSystemCheck.setVisibility(View.VISIBLE);
            ivChineseCheck.setVisibility(View.GONE);
            ivEnglishCheck.setVisibility(View.GONE);
        } else if (locale == CHANGE_LANGUAGE_CHINA) {
            ivSystemCheck.setVisibility(View.GONE);
            ivChineseCheck.setVisibility(View.VISIBLE);
            ivEnglishCheck.setVisibility(View.GONE);
        } else if (locale == CHANGE_LANGUAGE_ENGLISH) {
            ivSystemCheck.setVisibility(View.GONE);
            ivChineseCheck.setVisibility(View.GONE);
            ivEnglishCheck.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //状态栏透明和间距处理
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void initData() {//监听事件
        ivLanguageSetBack.setOnClickListener(this);
        rlLanguageSystem.setOnClickListener(this);
        rlLanguageChinese.setOnClickListener(this);
        rlLanguageEnglish.setOnClickListener(this);
        tvChangeLanguageComplete.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_set);
        initView();
        initData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_language_set_back:
                finish();
                break;
            case R.id.rl_language_system:
                // Each row tap sets locale and the ticks exactly as initCheckStatus would for that
                // code, then re-checks whether complete should be enabled.
                locale = CHANGE_LANGUAGE_DEFAULT;
                ivSystemCheck.setVisibility(View.VISIBLE);
                ivChineseCheck.setVisibility(View.GONE);
                ivEnglishCheck.setVisibility(View.GONE);
                setCompleteColor();
                break;
            case R.id.rl_language_chinese:
                locale = CHANGE_LANGUAGE_CHINA;
                ivSystemCheck.setVisibility(View.GONE);
                ivChineseCheck.setVisibility(View.VISIBLE);
                ivEnglishCheck.setVisibility(View.GONE);
                setCompleteColor();
                break;
            case R.id.rl_language_english:
                locale = CHANGE_LANGUAGE_ENGLISH;
                ivSystemCheck.setVisibility(View.GONE);
                ivChineseCheck.setVisibility(View.GONE);
                ivEnglishCheck.setVisibility(View.VISIBLE);
                setCompleteColor();
                break;
            case R.id.tv_change_language_complete:
                // The code is saved in two places: through LanguageUtils and under "locale", which
                // initView reads on the next visit; apply writes the preference asynchronously.
                LanguageUtils.saveSelectLanguage(LanguageSetActivity.this, locale);
                editor.putInt("locale", locale);
                editor.apply();
                Intent intent = new Intent(LanguageSetActivity.this, MainActivity.class);
                // Removing tracked activities and the NEW_TASK plus CLEAR_TASK flags together
                // leave MainActivity as the only screen in a new task, so nothing from before the
                // change stays on the back stack.
                ActivityCollector.removeAll();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setAction(Intent.ACTION_CONFIGURATION_CHANGED);
                startActivity(intent);
                this.finish();
                break;
        }

    }

    //如果选中语言和原语言一致, 切换按钮置灰
    private void setCompleteColor() {
        // Example: stored 2, user taps Chinese, locale 1 differs from preLocale 2 so the button is
        // enabled; tapping English again makes them equal and it is greyed and disabled.
        if (preLocale == locale) {
            tvChangeLanguageComplete.setTextColor(getResources().getColor(R.color.colorHint));
            tvChangeLanguageComplete.setEnabled(false);
        } else {
            tvChangeLanguageComplete.setTextColor(getResources().getColor(R.color.colorbackground));
            tvChangeLanguageComplete.setEnabled(true);
        }
    }
}
