/*
 * Shows the activity_test_login2 layout and nothing else; TestLoginActivity opens this screen from
 * its second button.
 */
package cn.bralevik.com.myapplication.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.bralevik.com.myapplication.R;

public class TestLogin2Activity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_login2);
    }
}
