/*
 * Edits a temperature value with a seek bar limited to 50–90 and an edit box seeded from the
 * "temp" extra. Releasing the seek bar writes its integer position into the box. Save returns the
 * box's trimmed text under "temp" with RESULT_OK (-1), shows a toast and closes.
 */
package cn.bralevik.com.myapplication.activity.line;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.otheruse.BubbleSeekBar;

import utils.formatUtils.ToastUtils;

/**
 * @value 描述 : 设置温度
 */
public class SetTempActivity extends AppCompatActivity implements View.OnClickListener {
    private Button btSave;
    private EditText etTemp;
    private ImageView ivEditTempBack;
    private BubbleSeekBar seekBarTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_temp);
        btSave = (Button) findViewById(R.id.btn_set_temp_save);
        btSave.setOnClickListener(this);
        etTemp = (EditText) findViewById(R.id.et_temp);
        ivEditTempBack = (ImageView) findViewById(R.id.iv_edit_temp_back);
        ivEditTempBack.setOnClickListener(this);

        Intent intent = getIntent();
        etTemp.setText(intent.getStringExtra("temp"));
        seekBarTemp = (BubbleSeekBar) findViewById(R.id.seekBar_temp);
        // A delta of 40 matches the 50–90 span set on the next line.
        seekBarTemp.setmDelta(40);
        setUnderAndOver(50,90);
        // The "temp" extra must be a numeric string; Float.parseFloat throws on null or
        // non-numeric text.
        seekBarTemp.setProgress(Float.parseFloat(intent.getStringExtra("temp")));
        seekBarTemp.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                // Only the release event updates the text box; dragging alone leaves it unchanged.
                etTemp.setText("" + progress);
                etTemp.setSelection(etTemp.getText().length());
            }
        });
    }
    private void setUnderAndOver(int temp1,int  temp2){
        seekBarTemp.setmMin(temp1);
        seekBarTemp.setmMax(temp2);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_temp_save:
                Intent intent = new Intent();
                // The text is returned as typed, without a range check against the seek bar's
                // limits.
                intent.putExtra("temp", etTemp.getText().toString().trim());
                setResult(-1, intent);
                ToastUtils.showToast(SetTempActivity.this, "修改成功");
                finish();
                break;
           case R.id.iv_edit_temp_back:
               finish();
               break;
        }
    }
}
