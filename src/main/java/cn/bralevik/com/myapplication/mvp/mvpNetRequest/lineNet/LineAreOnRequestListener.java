/*
 * Sends line requests to the remote API: a GET that fetches the data of one line on a device, and
 * a PUT that sends a named command to a line. Each method puts its IDs into a map and passes it,
 * with the SharedPreferences from Utils.getSp2(), to HeaderUtils to get an Authorization header.
 * It then starts the OkHttpUtils call from a task on the instance's thread pool. Responses are
 * parsed first as CommonDao to check the envelope, and only on success again as the specific type.
 * Every outcome is posted through the caller's Handler, so the listener runs on that Handler's
 * thread.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet;

import android.content.SharedPreferences;
import android.os.Handler;

import base.AppContant;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.LineDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.linei.LineAreInterface;
import cn.bralevik.com.myapplication.object.AreLineDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * 线路区域的网络请求
 */
public class LineAreOnRequestListener implements LineAreInterface {

    /**
     * Pool from ThreadPoolHelp's cached builder, one per instance; each request is started from a
     * task submitted here rather than on the caller's thread.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    /**
     * Shared by both methods for parsing responses and, in onSendOrder, for serializing the
     * request body.
     */
    Gson gson = new Gson();
    /**
     * Read once in the constructor and passed to HeaderUtils for every Authorization header.
     */
    SharedPreferences sp;


    //onSendOrder 的命令参数
    private String noice="noice";
    /**
     * noice selects the mute callbacks, reset the reset callbacks and test the test callbacks; a
     * param equal to none of the three gets no callback at all on the response paths.
     */
    private String reset = "reset";
    private String test = "test";
    public LineAreOnRequestListener() {
        sp = Utils.getSp2();
    }

    /**
     * 获取区域路线信息
     *
     * @param deviceID
     * @param lineID
     * @param handler
     * @param listener
     */

    @Override
    public void onGetAreLineData(final String deviceID, final String lineID, final Handler handler, final OnLineAreFinishedListener listener) {
        // The map holds exactly the two values that also appear in the URL path, so the
        // Authorization header is computed from the same DeviceID and LineID the request targets.
        Map<String,String> map=new HashMap<>();
        map.put("DeviceID",deviceID);
        map.put("LineID",lineID);
        // Computed on the caller's thread before the task is queued; the final local is what the
        // anonymous callback captures.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // GET to devices/{deviceID}/lines/{lineID}, with both IDs concatenated into the
                // path as given.
                OkHttpUtils
                        .get()
                        .url("http://api.vendor.example/api/v2/devices/"+deviceID+"/lines/"+lineID)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                // Transport failures land here, and the exception and its message
                                // reach onGetDataFalied on the Handler's thread.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onGetDataFalied(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Parse the generic envelope first to read code, message and data
                                // before committing to LineDao.
                                CommonDao dao = gson.fromJson(response, CommonDao.class);
                                // Null data is treated as a data error whatever the code, and
                                // returning here keeps the success check below from running.
                                if(dao.getData()==null){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDataError();
                                        }
                                    });
                                    return;
                                }
                                // Success needs both code 1 and the exact message "success"; for
                                // example, code 1 with message "ok" falls to the else branch and
                                // reports onDataError.
                                if (dao.getCode()==1&&"success".equals(dao.getMessage())) {
                                    //解析数据
                                    final LineDao lineDao = gson.fromJson(response, LineDao.class);
                                    //返回于主线程处理
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDataSuccess(lineDao);
                                        }
                                    });
                                } else {
                                    //返回于主线程处理
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onDataError();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }


    /**
     * 向线路发送命令（noice/reset/test），按命令回调相应的结果
     * @param ControllerID
     * @param lineNo
     * @param param
     * @param handler
     * @param listener
     */
    @Override
    public void onSendOrder(final String ControllerID, final String lineNo, final String param, final Handler handler, final OnLineAreFinishedListener listener) {
        // ControllerID and LineNo go into both the auth map and the JSON body; param is only in
        // the URL and never in the map passed to HeaderUtils.
        Map<String,String> map=new HashMap<>();
        map.put("ControllerID",ControllerID);
        map.put("LineNo",lineNo);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // Request body: an AreLineDao carrying the controller ID and line number, serialized with
        // Gson and sent with the content type AppContant.mediaType2.
        final AreLineDao dao = new AreLineDao();
        dao.setControllerID(ControllerID);
        dao.setLineNo(lineNo);
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // PUT to lines/{ControllerID}/{lineNo}/{param}, so the command is chosen by the
                // last path segment.
                OkHttpUtils
                        .put()
                        .url("http://api.vendor.example/api/v2/lines/"+ControllerID+"/"+lineNo+"/"+param)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2,gson.toJson(dao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                // A transport failure calls onSendOrderFalied for every command,
                                // unlike the response paths below, which split by command.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSendOrderFalied(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // This local dao shadows the outer request-body dao inside this
                                // callback.
                                CommonDao dao = gson.fromJson(response, CommonDao.class);

                                // Null data maps to the command's error callback; for example,
                                // param "reset" calls onResetSendError.
                                if(dao.getData()==null){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(noice.equals(param))
                                                listener.onMuteSendError();
                                            else if(reset.equals(param))
                                                listener.onResetSendError();
                                            else if(test.equals(param))
                                                listener.onTestSendError();
                                        }
                                    });
                                    return;
                                }
                                // Same success rule as onGetAreLineData, code 1 and message
                                // exactly "success"; then, for example, param "noice" calls
                                // onMuteSendSuccess.
                                if (dao.getCode()==1&&"success".equals(dao.getMessage())) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(noice.equals(param))
                                                listener.onMuteSendSuccess();
                                            else if(reset.equals(param))
                                                listener.onResetSendSuccess();
                                            else if(test.equals(param))
                                                listener.onTestSendSuccess();
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            if(noice.equals(param))
                                                listener.onMuteSendError();
                                            else if(reset.equals(param))
                                                listener.onResetSendError();
                                            else if(test.equals(param))
                                                listener.onTestSendError();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

}
