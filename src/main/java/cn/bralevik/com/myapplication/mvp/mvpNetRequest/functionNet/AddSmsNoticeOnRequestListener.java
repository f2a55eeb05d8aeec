/*
 * Registers a phone number for SMS warning notices on the remote API and reports success or
 * failure to the supplied listener. The number is signed into an Authorization header on the
 * caller's thread, then posted as the form field UserName from a pooled worker thread. A reply
 * counts as success only when its code is 1 and its data field does not print as false.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.AddSmsNoticeNetInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class AddSmsNoticeOnRequestListener {

    private Gson gson = new Gson();
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private SharedPreferences sp = Utils.getSp2();

    /**
     * phoneNum is both the only signed value and the only form field, and it uses the same key,
     * UserName, in both places.
     */
    public void addSmsNotice(final String phoneNum,final AddSmsNoticeNetInterface.onAddSmsNoticeNetFinishedListener listener) {

        Map<String, String> map = new HashMap<>();
        map.put("UserName", phoneNum);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .post()
                        .url("http://api.vendor.example/api/v2/warnings/user")
                        .addHeader("Authorization", mAuthorization)
                        .addParams("UserName",phoneNum)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                // The stack trace is printed before the failure is forwarded with
                                // the exception's message and the exception itself.
                                e.printStackTrace();
                                listener.addSmsNoticeFailed(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(String s, int i) {

                                CommonDao dao = gson.fromJson(s, CommonDao.class);
                                if (dao.getCode() == 1) {
                                    // String.valueOf turns a null data field into "null", which
                                    // passes this check, so a code-1 reply without data is
                                    // reported as success. Only data that prints as false, such as
                                    // a boolean false, fails with the server's message.
                                    if (!"false".equals(String.valueOf(dao.getData()))) {
                                        listener.addSmsNoticeSuccess();
                                    }else {
                                        listener.addSmsNoticeFailed(dao.getMessage());
                                    }
                                } else {
                                    listener.addSmsNoticeFailed(dao.getMessage());
                                }
                            }
                        });
            }
        });


    }

}
