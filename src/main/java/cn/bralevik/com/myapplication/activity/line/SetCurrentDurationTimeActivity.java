/*
 * Lets the user pick a duration in seconds and returns it to the calling screen. The starting
 * value comes from the "duration" extra, and empty text there is treated as "0". initView reads
 * that value and fills a list of preset values. Tapping a preset, or confirming a value in the
 * 0–60 wheel picker opened from the custom row, stores the choice in the "duration" extra of the
 * launching intent and finishes with result code GET_LIST_TIME. The back icon finishes with
 * NO_CHANGE instead.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.DurationTimeAdapter;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;

import utils.formatUtils.Utils;

/*设置最大持续时间界面*/
public class SetCurrentDurationTimeActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvMaxCurrenDuration;
    /**
     * True once the incoming duration equals one of the presets; this decides which icon the
     * custom row shows.
     */
    private boolean isSelect;

    /**
     * Result code used when a new duration is returned; callers read the value from the "duration"
     * extra.
     */
    private static final int GET_LIST_TIME = 11;
    private static final int NO_CHANGE = 0;
    //下面是时间选择
    private OptionsPickerView pvTime;
    private ArrayList<String> times;
    private RelativeLayout rlSetDurationTime;
    private ArrayList<String> timeLists;

    /**
     * The launching intent, reused as the result intent so the chosen value replaces the incoming
     * one.
     */
    private Intent intent;
    private String duration;
    private LinearLayout linearTrunkBar;
    private ImageView ivCustomeDurationTimeCheck;
    private ImageView ivCustomeDurationTimeJinru;
    private ImageView ivCustomeDurationBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_current_duration_time);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        intent = getIntent();
        // Empty text falls back to "0", so the later Integer.parseInt for the picker receives a
        // number.
        if (TextUtils.isEmpty(intent.getExtras().getString("duration", ""))) {
            duration = "0";
        } else {
            duration = intent.getExtras().getString("duration", "");
        }
        isSelect = false;
        ivCustomeDurationBack = (ImageView) findViewById(R.id.iv_custome_duration_back);
        lvMaxCurrenDuration = (ListView) findViewById(R.id.lv_max_curren_duration);
        rlSetDurationTime = (RelativeLayout) findViewById(R.id.rl_set_duration_time);
        ivCustomeDurationTimeCheck = (ImageView) findViewById(R.id.iv_custome_duration_time_check);
        ivCustomeDurationTimeJinru = (ImageView) findViewById(R.id.iv_custome_duration_time_jinru);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        // Runs after duration and the views above are set, because it needs both.
        initTimeList();

    }

    private void initTimeList() {
        timeLists = new ArrayList<>();
        // Presets are "0" through "10" plus "30", twelve entries in all; the adapter also receives
        // the current duration.
        for (int i = 0; i < 11; i++) {
            timeLists.add(i + "");
        }
        timeLists.add("30");
        DurationTimeAdapter adapter = new DurationTimeAdapter(this, timeLists, duration);
        lvMaxCurrenDuration.setAdapter(adapter);
        // The comparison is by string, so "05" would not match "5" and would count as a custom
        // value. For example, "30" matches the last preset and "45" matches none.
        for (int i = 0; i < timeLists.size(); i++) {
            if (duration.equals(timeLists.get(i))) {
                isSelect = true;
            }
        }
        // On a preset match the Jinru icon is shown on the custom row; otherwise the Check icon
        // marks the custom row as the current choice.
        if (isSelect) {
            ivCustomeDurationTimeJinru.setVisibility(View.VISIBLE);
        } else {
            ivCustomeDurationTimeCheck.setVisibility(View.VISIBLE);
        }
        lvMaxCurrenDuration.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The value passed back is the string at the tapped position; for example,
                // position 11 returns "30".
                intent.putExtra("duration", timeLists.get(position));
                setResult(GET_LIST_TIME, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        ivCustomeDurationBack.setOnClickListener(this);
        rlSetDurationTime.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_custome_duration_back:
                setResult(NO_CHANGE);
                finish();
                break;

            case R.id.rl_set_duration_time:
                times = new ArrayList<>();
                // Index i holds the string of i, so a picker index equals the number of seconds it
                // shows.
                for (int i = 0; i < 61; i++) {
                    times.add(i + "");
                }
                pvTime = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        intent.putExtra("duration", times.get(options1));
                        setResult(GET_LIST_TIME, intent);
                        finish();
                    }
                }).setLabels(getResources().getString(R.string.second), "", "").isCenterLabel(false)
                        .setCyclic(false, false, false).setCancelText(getResources().getString(R.string.cancel))
                        .setTitleText("").setSubmitText(getResources().getString(R.string.ensure))
                        .setContentTextSize(16).setBackgroundId(0x80414141)
                        .setDividerColor(getResources().getColor(R.color.colorHint)).build();
                pvTime.setPicker(times);//条件选择器
                // Because index and value coincide, the wheel opens at the current duration; for
                // example, "45" opens at 45.
                pvTime.setSelectOptions(Integer.parseInt(duration));
                pvTime.show();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }
}
