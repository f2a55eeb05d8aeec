/*
 * Fetches the member list for one house, with each member's permissions, by a GET on the house's
 * users path, and hands the parsed list to the listener. The Authorization header is built from
 * the house ID and the stored preferences before the task is queued on a cached thread pool. The
 * reply is parsed twice: first as CommonDao to check the outcome, then as MemberPermissionsDao for
 * the typed list. Listener methods are called directly on the thread that runs the HTTP callback.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet;

import android.content.SharedPreferences;
import android.os.Handler;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.MemberPermissionsDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.PermissionsInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class PermissionsOnRequestListener implements PermissionsInterface {
    private Gson gson = new Gson();
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    private SharedPreferences sp = Utils.getSp2();
    /**
     * Holds the list from the latest successful fetch; each success replaces it, and a failure
     * leaves it as it was.
     */
    List<MemberPermissionsDao.DataBean> memberPermissionsData;


    @Override
    public void getPermissionsData(final String HouseID, final Handler handler, final onPermissionsFinishedListener listener) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("HouseID", HouseID);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("http://api.vendor.example/api/v2/houses/" + HouseID + "/users")
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                // Transport errors pass both the message and the exception.
                                listener.getPermissionsFailed(e.getMessage(), e);
                            }

                            @Override
                            public void onResponse(final String s, int i) {
                                final CommonDao dao = gson.fromJson(s, CommonDao.class);
                                // Three cases fail with the server's message: data absent, a code
                                // other than 1, or data whose string form is "false".
                                if (dao.getData() != null) {
                                    if (dao.getCode() == 1 && !dao.getData().toString().equals("false")) {
                                        final MemberPermissionsDao dao1 = gson.fromJson(s, MemberPermissionsDao.class);
                                        memberPermissionsData = dao1.getData();
                                        // Gson builds List fields as ArrayList, which this cast
                                        // depends on.
                                        listener.getPermissionsSuccess((ArrayList<MemberPermissionsDao.DataBean>) memberPermissionsData);
                                    } else {
                                        listener.getPermissionsFailed(dao.getMessage());
                                    }
                                } else {
                                    listener.getPermissionsFailed(dao.getMessage());
                                }
                            }
                        });
            }
        });
    }

}
