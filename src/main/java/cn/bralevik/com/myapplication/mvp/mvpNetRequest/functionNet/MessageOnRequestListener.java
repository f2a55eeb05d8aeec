/*
 * Loads pages of message and alarm records and deletes records through the remote message API,
 * then reports each outcome to an OnMessageFinishedListener. Each public method builds its
 * Authorization header on the calling thread and queues the HTTP call as a task on the instance's
 * executor. Response and error callbacks never call the listener directly; they post a Runnable to
 * the caller's Handler, so the listener runs on that Handler's thread. The three loading methods
 * share one response path: a null data field means no data, and code 1 with data other than
 * "false" is parsed again as a SystemMessageDao and shown. Anything else also means no data. The
 * url and alertUrl fields are overwritten by each call that builds them.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import base.MyApplication;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.MessageNetInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class MessageOnRequestListener implements MessageNetInterface {

    /**
     * Each instance owns its own executor, and every request below runs as a task on it, so the
     * caller's thread does not wait for the network.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    /**
     * Target for getRecords, rebuilt on every call from the house, type, page and locale.
     */
    private String url;
    /**
     * Target for both alarm queries; getAlarmRcords and getHongYuanAlarmRcords each assign it
     * before queuing their task.
     */
    private String alertUrl;
    /**
     * Shared by all response handlers of this instance; Gson instances are safe for concurrent
     * use.
     */
    Gson gson = new Gson();
    /**
     * Preferences handed to HeaderUtils whenever an Authorization header is built.
     */
    SharedPreferences sp = Utils.getSp2();

    @Override
    public void getRecords(final String typeParam, final String houseID, final int mLoadCount, final Handler handler, final OnMessageFinishedListener listener) {

        // The same three values that go into the path also go into the map given to HeaderUtils,
        // so the header is derived from these request parameters together with the stored
        // preferences.
        Map map = new HashMap();
        map.put("HouseID", houseID);
        map.put("Page", "" + mLoadCount);
        map.put("Type", typeParam);
        // Computed on the caller's thread before the task is queued; the task only captures the
        // finished string.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // Only a non-Chinese locale can get the /en suffix, and only for the journal type. For
        // example, house 12, type journal and page 3 give .../messages/12/journal/3/en, while any
        // other type gives .../messages/12/<type>/3, the same as in Chinese.
        if  (LanguageUtils.isZh(MyApplication.getContext())){
            url = "http://api.devicehub.example/api/v2/messages/" + houseID + "/" + typeParam + "/" + mLoadCount;
        } else {   //语言不是中文的时候
            if ("journal".equals(typeParam)){
                url = "http://api.devicehub.example/api/v2/messages/" + houseID + "/" + typeParam + "/" + mLoadCount + "/en";
            } else {
                url = "http://api.devicehub.example/api/v2/messages/" + houseID + "/" + typeParam + "/" + mLoadCount ;
            }
        }
        // Network work leaves the caller's thread here; the listener is only reached later through
        // handler.post.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url(url)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                // A transport failure is logged and then reported on the Handler's
                                // thread with both the exception's message and the exception
                                // itself.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLoadFailed(e.getMessage(),e);
                                    }
                                });

                            }

                            @Override
                            public void onResponse(String s, int i) {
                                // The body is first read as the generic CommonDao envelope, which
                                // exposes code, data and message before the code commits to the
                                // typed model.
                                final CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                // A missing data field ends with onNoData, and the return keeps
                                // the getData().toString() call below from ever seeing null.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onNoData();
                                        }
                                    });
                                    return;
                                }
                                // Success needs code 1 and data whose string form is not "false".
                                // For example, code 1 with data false, or any other code, falls
                                // through to onNoData.
                                if (commonDao.getCode() == 1 && !"false".equals(commonDao.getData().toString())) {
                                    // The same body is parsed a second time, now as
                                    // SystemMessageDao, which is the object the listener receives.
                                    final SystemMessageDao messageDao = gson.fromJson(s, SystemMessageDao.class);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // Whether onLoadComplete or onNoLoadComplete fires
                                            // depends only on whether the server's message text
                                            // contains "No"; either way, onDataShow follows with
                                            // the parsed records.
                                            if (commonDao.getMessage().contains("No")) {
                                                listener.onLoadComplete();
                                            } else {
                                                listener.onNoLoadComplete();
                                            }
                                            //刷新数据
                                            listener.onDataShow(messageDao);

                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onNoData();
                                        }
                                    });

                                }
                            }
                        });
            }
        });

    }

    @Override
    public void getAlarmRcords(final String houseID, final int mLoadCount, final String mWay, final String mName, final Handler handler, final OnMessageFinishedListener listener) {
        // Unlike getRecords, the house ID is not part of the signed map or of the request. Page,
        // way and name go both into the header computation and into the POST form body.
        Map map = new HashMap();
        map.put("Page", "" + mLoadCount);
        map.put("Way",mWay);
        map.put("Name", mName);
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // Alarm queries pick the /en endpoint for every non-Chinese locale, whatever the filter
        // values are.
        if  (LanguageUtils.isZh(MyApplication.getContext())){
            alertUrl = "http://api.devicehub.example/api/v2/messages/alarm" ;
        } else {   //语言不是中文的时候
            alertUrl = "http://api.devicehub.example/api/v2/messages/alarm/en" ;
        }
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // A form POST whose three parameters match the map used for the Authorization
                // header.
                OkHttpUtils.post()
                        .url(alertUrl)
                        .addHeader("Authorization", mAuthorization)
                        .addParams("Page", "" + mLoadCount)
                        .addParams("Way",mWay)
                        .addParams("Name",mName)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                // A failure reaches the listener the same way as in getRecords:
                                // logged, then posted with its message and exception.
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLoadFailed(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.i("wwwwwwwwwwwwwwwww",s);

                                // The response handling mirrors getRecords. Null data gives
                                // onNoData, code 1 with data other than "false" is parsed again as
                                // SystemMessageDao, and anything else gives onNoData.
                                final CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onNoData();
                                        }
                                    });
                                    return;
                                }
                                if (commonDao.getCode() == 1 && !"false".equals(commonDao.getData().toString())) {
                                    final String s1 = commonDao.getData().toString();
                                    final SystemMessageDao messageDao = gson.fromJson(s, SystemMessageDao.class);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The same "No" test as in getRecords chooses between
                                            // onLoadComplete and onNoLoadComplete before the data
                                            // is shown.
                                            if (commonDao.getMessage().contains("No")) {
                                                listener.onLoadComplete();
                                            } else {
                                                listener.onNoLoadComplete();
                                            }
                                            //刷新数据
                                            listener.onDataShow(messageDao);

                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onNoData();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Loads a page of alarm records from a fixed path that embeds the page number. The page number
     * also goes into the signed map and is added again as a Page parameter on the GET. The
     * response goes through the same envelope checks as the other loaders.
     */
    public void getHongYuanAlarmRcords(final String houseID, final int mLoadCount, final String mWay, final String mName, final Handler handler, final OnMessageFinishedListener listener) {
        Map map = new HashMap();
        map.put("Page", "" + mLoadCount);
        // There is no locale check here, so every language uses the same path.
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        alertUrl = "http://api.devicehub.example/api/v2/messages/switch0ff/" + mLoadCount + "/alarm" ;

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url(alertUrl)
                        .addHeader("Authorization", mAuthorization)
                        .addParams("Page", "" + mLoadCount)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLoadFailed(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                Log.i("wwwwwwwwwwwwwwwww",s);

                                // Same three-way outcome as the other loaders: null data, accepted
                                // data parsed as SystemMessageDao, or onNoData.
                                final CommonDao commonDao = gson.fromJson(s, CommonDao.class);
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onNoData();
                                        }
                                    });
                                    return;
                                }
                                if (commonDao.getCode() == 1 && !"false".equals(commonDao.getData().toString())) {
                                    final String s1 = commonDao.getData().toString();
                                    final SystemMessageDao messageDao = gson.fromJson(s, SystemMessageDao.class);
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The same "No" message test picks the completion
                                            // callback, and onDataShow then always runs.
                                            if (commonDao.getMessage().contains("No")) {
                                                listener.onLoadComplete();
                                            } else {
                                                listener.onNoLoadComplete();
                                            }
                                            //刷新数据
                                            listener.onDataShow(messageDao);

                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onNoData();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }


    @Override
    public void deleteRecords(final String appUrl, final Handler handler, final OnMessageFinishedListener listener) {
        // The header comes from the preferences alone, with no parameter map; the caller supplies
        // the complete DELETE target in appUrl.
        final String mAuthorization = HeaderUtils.getAuthorization(sp);

        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                OkHttpUtils.delete()
                        .url(appUrl)
                        .addHeader("Authorization", mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Transport errors use the two-argument onDeleteFailed
                                        // with the message and the exception, while the
                                        // server-side refusals below use the no-argument form.
                                        listener.onDeleteFailed(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String s, int i) {
                                CommonDao dao = gson.fromJson(s, CommonDao.class);
                                // Null data counts as a failed delete, and the return stops the
                                // toString call below from running on null.
                                if (dao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeleteFailed();
                                        }
                                    });
                                    return;
                                }
                                // This check is stricter than the loaders' check: data must read
                                // exactly "true". For example, code 1 with data "false", or any
                                // other text, is reported as a failed delete.
                                if (dao.getCode() == 1 && "true".equals(dao.getData().toString())) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeleteSuccess();
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onDeleteFailed();
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }
}
