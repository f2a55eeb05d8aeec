/*
 * Sends the scene requests of the app's REST service: reading one scene's lines, listing a house's
 * lines, creating a scene and updating one. Each public method shows the loading dialog on the
 * caller's thread, builds an Authorization value from a parameter map and the given preferences,
 * then runs the HTTP call on a cached thread pool. Results go back as Handler messages whose what
 * code tells the outcome, with the raw response or server message in obj for some codes; the one
 * exception is a duplicate name in addScene, which shows a toast instead. Apart from that branch,
 * no method here dismisses the loading dialog.
 */
package cn.bralevik.com.myapplication.conn;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.PutSceneDao;
import cn.bralevik.com.myapplication.dao.SceneLineDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class AddSceneConn {



    private static DecimalFormat df;

    static {
        df = new DecimalFormat("0");
    }

    /**
     * Fetches one scene by ID. A transport error, null Data, a Code other than 1, or Data equal to
     * the string false all send what=0; otherwise what=1 carries the raw JSON string in obj so the
     * handler parses it itself. The auth map holds only SceneID, the single value in the path.
     */
    public static void getSceneLines(Activity activity, final String sceneID, SharedPreferences sp, String userID, final Gson gson, final Handler handler) {
        DialogUtil.showDialog(activity,"");
        Map<String, String> map=new HashMap<>();
        map.put("SceneID",sceneID);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("http://api.homecontrol.example/api/v2/scenes/"+sceneID)
                        .addHeader("Authorization",mAuthorization)
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        // Tested before the Code check, so a reply with no Data field is reported
                        // as failure before any comparison on Data runs.
                        if (dao.getData() == null) {
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);
                            return;
                        }
                        if (dao.getCode() == 1 && !"false".equals(dao.getData())) {
                            Message message = Message.obtain();
                            message.what = 1;
                            message.obj = response;
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);

                        }
                    }
                });
            }
        });
    }

    /**
     * Lists all lines of a house. Uses the same decision rules as getSceneLines, but success is
     * what=2 so one handler can tell the two replies apart; errors and refusals share what=0.
     */
    public static void getAllLine(final Activity activity, final String houseID, SharedPreferences sp, String userID, final Gson gson, final Handler handler) {
        DialogUtil.showDialog(activity,"");
        Map<String, String> map=new HashMap<>();
        map.put("HouseID",houseID);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("http://api.homecontrol.example/api/v2/scenes/"+houseID+"/lines")
                        .addHeader("Authorization",mAuthorization)
                        .build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Message message = Message.obtain();
                        message.what = 0;
                        handler.sendMessage(message);
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao dao = gson.fromJson(response, CommonDao.class);
                        if (dao.getData() == null) {
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);
                            return;
                        }
                        if (dao.getCode() == 1 && !"false".equals(dao.getData())) {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = response;
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 0;
                            handler.sendMessage(message);

                        }
                    }
                });
            }
        });
    }

    /**
     * Creates a scene from the chosen device lines. The POST body is the whole PutSceneDao
     * including UserID, while the auth map holds HouseID, Icon, the lines JSON and Name but not
     * UserID. Outcomes: what=5 on error or null Data, what=6 when Code is 1 and Data prints as
     * true, a toast when the message contains exist, and what=7 with the server message otherwise.
     */
    public static void addScene(final Activity activity, final String sceneName, ArrayList<SceneLineDao.DataBean> addDevices, SharedPreferences sp, final String houseID, final String sceneIconName, final String userID, final Gson gson, final Handler handler) {
        DialogUtil.showDialog(activity,"");

        ArrayList<PutSceneDao.LinesBean> list = new ArrayList<>();
        for (int i = 0; i < addDevices.size(); i++) {
            PutSceneDao.LinesBean bean = new PutSceneDao.LinesBean();
            // Status is turned to text and parsed as a double so both 1 and 1.0 are accepted, then
            // formatted by Utils.getDf(0) and parsed as an int; the formatted text must be a plain
            // integer or Integer.parseInt throws NumberFormatException here on the caller's thread
            // and no request is sent. Example: status 1.0 becomes the text 1.0, the double 1.0,
            // and ends as 1 when the formatter drops the fraction.
            bean.setStatus(Integer.parseInt(Utils.getDf(0).format(Double.parseDouble("" + addDevices.get(i).getStatus()))));
            bean.setDeviceID(addDevices.get(i).getDeviceID());
            bean.setLineNo(addDevices.get(i).getLineNo());
            list.add(bean);
        }
        final PutSceneDao addSceneDao = new PutSceneDao();
        addSceneDao.setHouseID(houseID);
        addSceneDao.setIcon(sceneIconName);
        addSceneDao.setName(sceneName);
        addSceneDao.setUserID(userID);
        addSceneDao.setLines(list);
        Map<String, String> map=new HashMap<>();
        map.put("HouseID",houseID);
        map.put("Icon",sceneIconName);
        // Lines goes into the auth map as the Gson JSON of the same list the body carries, so a
        // change to LinesBean's fields changes both the header input and the body.
        map.put("Lines",gson.toJson(list));
        map.put("Name",sceneName);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.postString()
                        .url("http://api.homecontrol.example/api/v2/scenes")
                        .addHeader("Authorization", mAuthorization)
                        .content(gson.toJson(addSceneDao))
                        .mediaType(MediaType.parse("application/json; charset=utf-8"))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                Message message = Message.obtain();
                                message.what = 5;
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onResponse(String response, int id) {

                                CommonDao dao = gson.fromJson(response, CommonDao.class);
                                if (dao.getData() == null) {
                                    Message message = Message.obtain();
                                    message.what = 5;
                                    //失败
                                    handler.sendMessage(message);
                                    return;
                                }

                                // Data is compared through toString, so it must print exactly as
                                // true; false or any other value falls through to the branches
                                // below.
                                if (dao.getCode() == 1 && "true".equals(dao.getData().toString())) {
                                    // Wrapped in post, so message 6 is queued only after this
                                    // runnable runs on the handler's thread, behind anything
                                    // already waiting in its queue.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Message message = Message.obtain();
                                            message.what = 6;
                                            handler.sendMessage(message);
                                        }
                                    });

                                } else if (dao.getMessage().contains("exist")) {
                                    //情景名已经存在
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Runs inside post so the dialog and toast are touched
                                            // on the handler's thread; for a duplicate name the
                                            // handler receives no message at all.
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.scene_name_same));

                                        }
                                    });

                                } else {
                                    // Any other refusal hands the server's message text to the
                                    // handler with what=7, the same code updateScene uses for its
                                    // refusals.
                                    Message message = Message.obtain();
                                    message.what = 7;
                                    message.obj = dao.getMessage();
                                    handler.sendMessage(message);
                                }
                            }
                        });

            }
        });
    }


    /**
     * Replaces a scene's name, icon and lines with a PUT. The name is read from the EditText twice
     * at call time, once for the body and once for the auth map, and the body is serialised before
     * the thread starts, so later edits to the field or list do not change this request. Outcomes:
     * what=4 on error or null Data, what=3 when Code is 1 and Data prints as true, and what=7 with
     * the server message otherwise.
     */
    public static void updateScene(Activity activity, ArrayList<SceneLineDao.DataBean> addDevices, EditText etAddSceneName, String sceneIconName, String houseID, final Gson gson, SharedPreferences sp, String userID, final String sceneID, final Handler handler) {
        DialogUtil.showDialog(activity,"");
        ArrayList<PutSceneDao.LinesBean> list = new ArrayList<>();
        for (int i = 0; i < addDevices.size(); i++) {
            PutSceneDao.LinesBean bean = new PutSceneDao.LinesBean();
            // Same status conversion as addScene: the text from Utils.getDf(0) must be a plain
            // integer, or Integer.parseInt throws before the dialog's request is ever sent.
            bean.setStatus(Integer.parseInt(Utils.getDf(0).format(Double.parseDouble("" + addDevices.get(i).getStatus()))));
            bean.setDeviceID(addDevices.get(i).getDeviceID());
            bean.setLineNo(addDevices.get(i).getLineNo());
            list.add(bean);
        }
        PutSceneDao dao = new PutSceneDao();
        dao.setName(etAddSceneName.getText().toString());
        dao.setIcon(sceneIconName);
        dao.setHouseID(houseID);
        dao.setLines(list);
        final String gsonData = gson.toJson(dao);
        Map<String, String> map=new HashMap<>();
        map.put("HouseID",houseID);
        map.put("Icon",sceneIconName);
        map.put("Lines",gson.toJson(list));
        map.put("Name",etAddSceneName.getText().toString());
        // Unlike addScene, the auth map includes SceneID, which reaches the server only through
        // the URL and not the body.
        map.put("SceneID",sceneID);
        final String mAuthorization = HeaderUtils.getAuthorization(map,sp);

        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put()
                        .url("http://api.homecontrol.example/api/v2/scenes/"+sceneID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gsonData))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                //更新情景失败
                                Message message = Message.obtain();
                                message.what = 4;
                                handler.sendMessage(message);
                            }
                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    Message message = Message.obtain();
                                    message.what = 4;
                                    //失败
                                    handler.sendMessage(message);
                                    return;
                                }
                                if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                    //更新情景成功
                                    Message message = Message.obtain();
                                    message.what = 3;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = Message.obtain();
                                    message.what = 7;
                                    message.obj = commonDao.getMessage();
                                    handler.sendMessage(message);
                                }
                            }
                        });

            }
        });





    }
}
