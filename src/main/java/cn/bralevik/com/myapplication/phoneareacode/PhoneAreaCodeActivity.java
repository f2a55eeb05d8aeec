/*
 * Builds a flat list from the CODES table, putting a letter header String before each run of names
 * that share a first English letter, and shows it through an adapter with two row types. initView
 * reads the title, colours and locale from the extras SelectPhoneCode wrote. initData needs the
 * ListView found by initView; it fills rows and wires the listeners. Tapping an entry returns it,
 * while headers are disabled and ignored.
 */
package cn.bralevik.com.myapplication.phoneareacode;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 区号列表页（由 SelectPhoneCode 打开）：按英文名首字母分组，组头用 stickHeaderColor；
 * 点一项即以 RESULT_CODE 返回 "AreaCodeModel" 和 "ISENGLISH"。
 */
public class PhoneAreaCodeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Used as the request code by SelectPhoneCode and as the result code here, so the caller can
     * check either one against 0x1110.
     */
    public static final int RESULT_CODE = 0x1110;
    /**
     * Package-private extra keys, shared with SelectPhoneCode, which writes them.
     */
    static final String TITLE = "title";
    static final String STICK_HEADER_COLOR = "stickHeaderColor";
    static final String TITLE_BG_COLOR = "titleBgColor";
    static final String TITLE_TEXT_COLOR = "titleTextColor";
    static final String LOCALE = "locale";

    /** 中文名、英文名、区号，按英文名排序 */
    private static final String[][] CODES = {
            {"澳大利亚", "Australia", "61"}, {"加拿大", "Canada", "1"}, {"中国", "China", "86"},
            {"法国", "France", "33"}, {"德国", "Germany", "49"}, {"中国香港", "Hong Kong", "852"},
            {"印度", "India", "91"}, {"日本", "Japan", "81"}, {"韩国", "Korea", "82"},
            {"中国澳门", "Macao", "853"}, {"马来西亚", "Malaysia", "60"}, {"新加坡", "Singapore", "65"},
            {"中国台湾", "Taiwan", "886"}, {"泰国", "Thailand", "66"}, {"英国", "United Kingdom", "44"},
            {"美国", "United States", "1"}};

    private ImageView ivBack;
    private ListView lvAreaCode;
    /** 组头字母（String）和区号（AreaCodeModel）混排 */
    private final List<Object> rows = new ArrayList<>();
    private boolean isEnglish;
    private int headerColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_area_code);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        LinearLayout llTitle = findViewById(R.id.ll_area_code_title);
        TextView tvTitle = findViewById(R.id.tv_area_code_title);
        ivBack = findViewById(R.id.iv_area_code_back);
        lvAreaCode = findViewById(R.id.lv_area_code);
        tvTitle.setText(intent.getStringExtra(TITLE));
        llTitle.setBackgroundColor(color(intent.getStringExtra(TITLE_BG_COLOR), Color.WHITE));
        tvTitle.setTextColor(color(intent.getStringExtra(TITLE_TEXT_COLOR), Color.DKGRAY));
        headerColor = color(intent.getStringExtra(STICK_HEADER_COLOR), Color.LTGRAY);
        // Only 2 selects English names; any other value, including a missing extra, shows Chinese
        // names.
        isEnglish = intent.getIntExtra(LOCALE, 0) == 2;
    }

    /**
     * A missing extra falls back to the default colour; a string that Color.parseColor cannot read
     * throws IllegalArgumentException.
     */
    private static int color(String s, int def) {
        return s == null ? def : Color.parseColor(s);
    }

    @Override
    protected void initData() {
        // Starts empty so the first entry always opens a group. Headers appear only where the
        // first letter changes, which relies on CODES being sorted: Australia adds "A", Canada
        // adds "C", and China shares "C" and adds none.
        String letter = "";
        for (String[] c : CODES) {
            // substring(0, 1) would throw on an empty English name.
            String first = c[1].substring(0, 1);
            if (!first.equals(letter)) {
                letter = first;
                rows.add(letter);
            }
            rows.add(new AreaCodeModel(c[0], c[1], c[2]));
        }
        lvAreaCode.setAdapter(new AreaCodeAdapter());
        lvAreaCode.setOnItemClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered, so any click here closes without a result.
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index rows directly, since getCount is rows.size() with no offset.
        Object row = rows.get(position);
        // Header rows are skipped here as well as being disabled in the adapter.
        if (row instanceof AreaCodeModel) {
            Intent data = new Intent();
            data.putExtra("AreaCodeModel", (AreaCodeModel) row);
            data.putExtra("ISENGLISH", isEnglish);
            setResult(RESULT_CODE, data);
            finish();
        }
    }

    private class AreaCodeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types make ListView recycle headers and entries separately, so a header's
            // convertView is always a TextView and the cast below holds.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof String ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Disabled headers cannot be tapped or selected.
            return getItemViewType(position) == 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            if (row instanceof String) {
                TextView header = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
                header.setBackgroundColor(headerColor);
                // Padding is in pixels, so its on-screen size varies with screen density.
                header.setPadding(32, 8, 32, 8);
                header.setText((String) row);
                return header;
            }
            // Both texts of a recycled entry view are reset below, so no old values remain.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_code, parent, false);
            AreaCodeModel model = (AreaCodeModel) row;
            ((TextView) view.findViewById(R.id.tv_area_name)).setText(isEnglish ? model.getEn() : model.getName());
            ((TextView) view.findViewById(R.id.tv_area_tel)).setText("+" + model.getTel());
            return view;
        }
    }
}
