/*
 * Sends a PUT that changes one member's scene permission in a house and reports the outcome to the
 * given listener. The three values go both into a JSON body built from SetMemberPermissionDao and
 * into a parameter map that, with the stored preferences, yields the Authorization header. The
 * request runs on a cached thread pool, and every listener call is posted through the caller's
 * Handler, so it runs on that Handler's thread.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet;

import android.content.SharedPreferences;
import android.os.Handler;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SetMemberPermissionDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.MemberSettingInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class MemberSettingOnRequestListener implements MemberSettingInterface {
    /**
     * Preferences from Utils.getSp2(), handed to HeaderUtils each time an Authorization header is
     * built.
     */
    private SharedPreferences sp = Utils.getSp2();

    @Override
    public void setMemberPermissions(final String HouseID, final String UserID, final boolean IsScene, final Handler handler,
                                     final onMemberSettingFinishedListener listener) {
        final Gson gson = new Gson();
        final SetMemberPermissionDao setMemberPermissionDao = new SetMemberPermissionDao();
        setMemberPermissionDao.setHouseID(HouseID);
        setMemberPermissionDao.setShareID(UserID);
        // The boolean travels as text: "" + true gives "true", and the same string goes into the
        // map below, so body and header are built from equal values.
        setMemberPermissionDao.setIsScene("" + IsScene);
        Map<String, String> map = new HashMap<>();
        map.put("HouseID", HouseID);
        map.put("ShareID", UserID);
        map.put("IsScene", "" + IsScene);

        // Computed on the caller's thread before the task is queued; the map carries the same
        // three values as the body, with UserID sent under the name ShareID.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
               OkHttpUtils.put()
                       .url("http://api.vendor.example/api/v2/houses/user")
                       .addHeader("Authorization", mAuthorization)
                       .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(setMemberPermissionDao)))
                       .build()
                       .execute(new MyStringCallback() {
                           @Override
                           public void onError(Call call, final Exception e, int i) {
                               e.printStackTrace();
                               // Transport failures reach the listener with both the message and
                               // the exception, posted to the Handler's thread.
                               handler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       listener.setMemberPermissionsFailed(e.getMessage(), e);
                                   }
                               });
                           }

                           @Override
                           public void onResponse(String s, int i) {
                               final CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                               // Only code 1 counts as success, and the listener then gets back
                               // the IsScene value the caller sent, not a value read from the
                               // response; any other code passes the server's message to the
                               // single-argument failure callback.
                               if (commonDao.getCode() == 1) {
                                   handler.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           listener.setMemberPermissionsSuccess(IsScene);
                                       }
                                   });
                               } else {

                                   handler.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           listener.setMemberPermissionsFailed(commonDao.getMessage());
                                       }
                                   });
                               }
                           }
                       });
            }
        });
    }
}
