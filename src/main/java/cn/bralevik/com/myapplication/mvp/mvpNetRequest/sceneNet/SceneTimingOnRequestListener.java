/*
 * Lists and deletes the timed schedules of a scene, building a signed Authorization header itself
 * instead of calling HeaderUtils.getAuthorization. Each method joins a nonce, the target id, a
 * seconds timestamp, the stored user ID and the token into one string and hashes it with
 * Md5Utils.md5Encode. It then places user ID, timestamp, nonce and signature into an ExitLoginDao
 * whose JSON HeaderUtils.addHeaderSign turns into the header value. The request runs on a cached
 * thread pool, and the reply, read as CommonDao, decides which SceneTimingListFinishedListener
 * callback is made.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.sceneNet;

import android.content.SharedPreferences;
import android.os.Handler;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SceneTimingDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.scenei.SceneTimingListInterface;
import cn.bralevik.com.myapplication.object.ExitLoginDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Md5Utils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class SceneTimingOnRequestListener implements SceneTimingListInterface {
    /**
     * Cached pool from ThreadPoolHelp on which both requests run.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();
    /**
     * Supplies the token and the user ID that go into the signature.
     */
    SharedPreferences sp = Utils.getSp2();
    /**
     * Fetches the schedules of sceneID; the id appears both in the signed string and in the URL
     * path.
     */
    @Override
    public void getSceneTimingList(final String sceneID, final Handler handler, final SceneTimingListFinishedListener listener) {
        // Whole seconds, e.g. 1234567 ms becomes 1234; the same value goes into the signed string
        // and the header object.
        long timeStamp = System.currentTimeMillis()/1000;
        String nonce = HeaderUtils.createRandom(false, 6);
        // A missing token yields an empty string, so the signed text then ends in "&Token=".
        String ntoken=sp.getString("Token", "");
        // Nonce, SceneID, TimeStamp and UserID come in alphabetical order with Token appended
        // last; the token is only hashed and is never set on the header object.
        String mSign="Nonce="+nonce+"&SceneID="+sceneID+"&TimeStamp="+timeStamp+"&UserID="+ Utils.getUserID(sp)+"&Token="+ntoken;
        String mSignature = Md5Utils.md5Encode(mSign);
        // Used here only to carry the four header fields that are serialized to JSON for
        // addHeaderSign.
        ExitLoginDao sceneTimingSignDao = new ExitLoginDao();
        sceneTimingSignDao.setUserID(Utils.getUserID(sp));
        sceneTimingSignDao.setTimeStamp(timeStamp+"");
        sceneTimingSignDao.setNonce(nonce);
        sceneTimingSignDao.setSignature(mSignature);
        final String mAuthorization = HeaderUtils.addHeaderSign(gson.toJson(sceneTimingSignDao));
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.vendor.example/api/v2/schedule_scene/"+sceneID+"/list")
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.getSceneTimingListFailed(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The common fields are read first; the typed parse happens only
                                // after they pass.
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // Success needs code 1 and a non-null message, and then non-null
                                // data; any other case calls the failure callback without
                                // arguments.
                                if (commonDao.getCode()==1 &&commonDao.getMessage()!=null){
                                    if (commonDao.getData()!=null){
                                        // The same response text is parsed again into
                                        // SceneTimingDao for typed schedule items.
                                        final SceneTimingDao sceneTimingDao = gson.fromJson(response, SceneTimingDao.class);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ArrayList<SceneTimingDao.DataBean>  data;
                                                // A null list becomes an empty ArrayList, so the
                                                // success callback always receives a list.
                                                data=sceneTimingDao.getData()==null?new ArrayList<SceneTimingDao.DataBean>():(ArrayList<SceneTimingDao.DataBean>) sceneTimingDao.getData();
                                                listener.getSceneTimingListSuccess(data);
                                            }
                                        });
                                    }else {
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.getSceneTimingListFailed();
                                            }
                                        });
                                    }
                                }else{
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.getSceneTimingListFailed();
                                        }
                                    });
                                }

                            }
                        });
            }
        });
    }

    /**
     * Deletes one schedule by Schedule_SceneID, using the same signing steps as getSceneTimingList
     * with that id in place of SceneID.
     */
    @Override
    public void deleteSceneTiming(final String Schedule_SceneID, final Handler handler, final SceneTimingListFinishedListener listener) {
        long timeStamp = System.currentTimeMillis()/1000;
        String nonce = HeaderUtils.createRandom(false, 6);
        String ntoken=sp.getString("Token", "");
        // Schedule_SceneID sorts between Nonce and TimeStamp, so the alphabetical order before
        // Token is kept.
        String mSign="Nonce="+nonce+"&Schedule_SceneID="+Schedule_SceneID+"&TimeStamp="+timeStamp+"&UserID="+ Utils.getUserID(sp)+"&Token="+ntoken;
        String mSignature = Md5Utils.md5Encode(mSign);
        ExitLoginDao sceneTimingSignDao = new ExitLoginDao();
        sceneTimingSignDao.setUserID(Utils.getUserID(sp));
        sceneTimingSignDao.setTimeStamp(timeStamp+"");
        sceneTimingSignDao.setNonce(nonce);
        sceneTimingSignDao.setSignature(mSignature);
        final String mAuthorization = HeaderUtils.addHeaderSign(gson.toJson(sceneTimingSignDao));

       fixedThreadPool.execute(new Runnable() {
           @Override
           public void run() {
               OkHttpUtils
                       .delete()
                       .url("http://api.vendor.example/api/v2/schedule_scene/"+Schedule_SceneID)
                       .addHeader("Authorization",mAuthorization)
                       .build()
                       .execute(new MyStringCallback() {
                           // Network or HTTP failure goes to the two-argument delete failure
                           // callback through the Handler.
                           @Override
                           public void onError(Call call, final Exception e, int id) {
                               e.printStackTrace();
                               handler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                       listener.deleteSceneTimingFailed(e.getMessage(), e);
                                   }
                               });
                           }

                           @Override
                           public void onResponse(String response, int id) {
                               CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                               // Data is checked through its string form, so null data prints as
                               // "null" and takes the failure branch.
                               if (commonDao.getCode()==1 &&
                                       "true".equals(commonDao.getData()+"")){
                                   listener.deleteSceneTimingSuccess();
                               }else {
                                   handler.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           listener.deleteSceneTimingFailed();
                                       }
                                   });
                               }
                           }
                       });
           }
       });
    }
}
