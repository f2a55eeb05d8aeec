/*
 * Offers three buttons, each of which opens a different login screen: LoginActivity,
 * TestLogin2Activity or TestLogin3Activity. The activity registers itself as the click listener
 * for all three buttons in onCreate, and onClick picks the screen from the clicked view's id.
 */
package cn.bralevik.com.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.LoginActivity;

public class TestLoginActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_login1;
    private Button btn_login2;
    private Button btn_login3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_login);
        btn_login1 = findViewById(R.id.btn_login1);
        btn_login2 = findViewById(R.id.btn_login2);
        btn_login3 = findViewById(R.id.btn_login3);
        btn_login1.setOnClickListener(this);
        btn_login2.setOnClickListener(this);
        btn_login3.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The branches match on view ids, so a new button needs its own case here as well as a
        // setOnClickListener call in onCreate. Clicks from any other view fall through to default
        // and do nothing.
        switch (view.getId()){
            case R.id.btn_login1:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case R.id.btn_login2:
                startActivity(new Intent(this, TestLogin2Activity.class));
                break;
            case R.id.btn_login3:
                startActivity(new Intent(this, TestLogin3Activity.class));
                break;
            default:
                break;
        }
    }
}
