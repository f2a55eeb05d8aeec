/*
 * Checks whether a user name is already registered and creates new accounts against the users
 * endpoint, reporting through OnRegisterFinishedListener. Both methods queue the HTTP call on the
 * instance's executor and deliver every listener call through the supplied Handler. Neither
 * request sends an Authorization header. ensureIsRegister parses the body inside the posted
 * Runnable on the Handler's thread, while toRegister parses on the callback thread and posts only
 * the outcome.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.EnsureUserDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.RegisterInterface;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.ExecutorService;

import okhttp3.Call;

import utils.formatUtils.Md5Utils;
import utils.myCallbcak.MyStringCallback;

public class RegisterOnRequestListener implements RegisterInterface {

    /**
     * Each instance owns its own executor, and both requests run as tasks on it so the caller's
     * thread is not blocked.
     */
    private ExecutorService fixedThreadPool = ThreadPoolHelp.Builder.cached().builder();
    Gson gson = new Gson();

    /**
     * Sends a GET to .../users/<username>/name. isRegistered means the server answered code 1 with
     * data equal to "true"; every other parsed answer, including code 1 with data "false", is
     * treated as not registered.
     */
    @Override
    public void ensureIsRegister(final String username, final Handler handler, final OnRegisterFinishedListener listener) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.get()
                        .url("http://api.devicehub.example/api/v2/users/" + username + "/name")
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                // Transport failures go to onIsRegisterFailed with the message and
                                // the exception; the stack trace is printed after the post is
                                // queued.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onIsRegisterFailed(e.getMessage(),e);
                                    }
                                });
                                e.printStackTrace();
                            }

                            @Override
                            public void onResponse(final String s, int i) {
                                // Parsing happens inside the posted Runnable, so a parse failure
                                // also reaches the listener on the Handler's thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        EnsureUserDao dao;
                                        try {
                                            // Gson returns null for an empty body. That case is
                                            // turned into a JsonParseException so that it takes
                                            // the same onIsRegisterFailed path as malformed JSON.
                                            dao = new Gson().fromJson(s, EnsureUserDao.class);
                                            if (dao == null) {
                                                throw new JsonParseException("Empty response");
                                            }
                                        } catch (JsonParseException e) {
                                            listener.onIsRegisterFailed(e.getMessage(), e);
                                            return;
                                        }
                                        // "true".equals only matches when getData() returns the
                                        // String "true"; any other type or value leads to
                                        // noRegistered.
                                        if (dao.getCode() == 1 && "true".equals(dao.getData())){
                                            listener.isRegistered();
                                        } else {
                                            listener.noRegistered();
                                        }

                                    }
                                });
                            }
                        });
            }
        });
    }

    /**
     * Creates the account with a form POST of UserName and Password, where the password first
     * passes through Md5Utils.md5Encode. Transport errors go to onRegisterFailed, and server
     * answers map to registerSuccess or one of the registerFailed forms.
     */
    @Override
    public void toRegister(final String username, final String password, final Handler handler, final OnRegisterFinishedListener listener) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post()
                        .url("http://api.devicehub.example/api/v2/users")
                        .addParams("UserName", username)
                        .addParams("Password", Md5Utils.md5Encode(password))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onRegisterFailed(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(final String s, int i) {
                                // A JsonParseException is only printed here; parsed stays null,
                                // and the null check below turns that into the no-argument
                                // registerFailed.
                                CommonDao parsed = null;
                                try {
                                    parsed = new Gson().fromJson(s, CommonDao.class);
                                } catch (JsonParseException e) {
                                    e.printStackTrace();
                                }
                                // Copied into a final local so the posted Runnables can capture
                                // it.
                                final CommonDao commonDao = parsed;
                                // A null envelope or null data gives the no-argument
                                // registerFailed. Otherwise, code 1 with data reading "true" is
                                // success, and any other answer calls registerFailed with the
                                // server's message.
                                if (commonDao == null || commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.registerFailed();
                                        }
                                    });
                                    return;
                                }
                                if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.registerSuccess();
                                        }
                                    });
                                } else {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.registerFailed(commonDao.getMessage());
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

}
