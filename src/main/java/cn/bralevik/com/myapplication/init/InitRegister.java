/*
 * Checks the two password fields and shows a toast for the first rule that fails: empty, length
 * outside 6 to 18, a mismatch with the confirmation, or characters outside the pattern. The method
 * returns nothing, so its only output is that toast.
 */
package cn.bralevik.com.myapplication.init;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;

import cn.bralevik.com.myapplication.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.formatUtils.ToastUtils;

public class InitRegister {

    public static void ensureParams(Activity mActivity, EditText et_register_after_pwd, EditText et_register_ensure_pwd, String _emailAddr, String code) {
        // Both values are trimmed, so leading or trailing spaces never count toward the length or
        // the match.
        String pwd = et_register_after_pwd.getText().toString().trim();
        String pwdEnsure = et_register_ensure_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.password_not_is_empty));
            return;
        }

        // Example: "abc12" has length 5 and is rejected, while "abc123" (6) passes this check.
        if (pwd.length() < 6 || pwd.length() > 18) {
            ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.pwd_length_limit));

            return;
        }

        if (!(pwd.equals(pwdEnsure))) {
            ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.pwd_repate_not_consistant));
            return;
        }


        // \w matches only letters, digits and underscore, so "abc-123" fails on the '-'.
        String reg = "^[0-9a-zA-Z_]\\w{1,}$";//定义正则表达式
        Pattern p = Pattern.compile(reg);//初始化正则
        Matcher m = p.matcher(pwd);//初始化matcher

        if (!m.matches()) {
            ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.pwd_not_rule));
        }
    }

}
