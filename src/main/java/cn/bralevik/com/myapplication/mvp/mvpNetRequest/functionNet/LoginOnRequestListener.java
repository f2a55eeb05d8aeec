/*
 * Runs the login flow against an HTTP account backend and reports each outcome through
 * OnLoginFinishedListener callbacks, most of them posted to the caller's Handler. Both isRegister
 * overloads check input and the network, send the MD5 of the password as JSON with a PUT, and
 * route the reply by its message text, code and data. loginWithCaptcha sends a POST and, on
 * success, reports through the same onRegister call. login takes a userID, token and loginType of
 * the kind onRegister delivers, submits the stored push id with a signed header, and saves the
 * credentials to shared preferences only when the server accepts it. getStatusSetting reads the
 * stored authorization, writes the isPrompt and ID flags, and reports straight to LoginPresenter.
 * All network work runs on a new Thread or on a cached pool from ThreadPoolHelp.
 */
package cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import base.AppContant;
import base.MyApplication;

import cn.bralevik.com.myapplication.dao.CaptchaDao;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.LoginDao;
import cn.bralevik.com.myapplication.dao.SwitchPromptDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.LoginNetInterface;
import cn.bralevik.com.myapplication.mvp.mvppresenter.functionp.LoginPresenter;
import cn.bralevik.com.myapplication.object.CaptchaLoginRequestDao;
import cn.bralevik.com.myapplication.object.PushIdDao;
import cn.bralevik.com.myapplication.object.PushRequestDao;
import cn.bralevik.com.myapplication.object.UpdatePwdRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.Md5Utils;
import utils.formatUtils.NetStateUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class LoginOnRequestListener implements LoginNetInterface{
  /**
   * One Gson instance serializes every request body and parses most responses, from worker threads
   * and callbacks alike; Gson instances are thread-safe, so sharing it needs no locking.
   */
  Gson gson = new Gson();

    @Override
    public void login(String username, String password, final Handler mHandler, String userID, String token, int loginType, final OnLoginFinishedListener listener) {
        // The same preferences store supplies the push id here and later receives the saved
        // credentials, so reads and writes go to one place.
        SharedPreferences sp2 = Utils.getSp2();
        final SharedPreferences.Editor editor = sp2.edit();
        // If no push id has been stored yet, an empty string is signed and sent instead.
        String regId = sp2.getString("regId","");
        // Seconds since the epoch, cut down by integer division; for example 12345678 ms becomes
        // 12345.
        long l = System.currentTimeMillis() / 1000;
        // The nonce is made once and used in both the signed string and the PushIdDao, so the two
        // always match.
        final String createRandom = HeaderUtils.createRandom(false, 6);
        // The fields are joined in a fixed order and hashed as one exact string. With nonce
        // ab12cd, push id r1, time 12345, user u7 and token t9 it reads
        // Nonce=ab12cd&PushID=r1&TimeStamp=12345&UserID=u7&Token=t9. The token is signed but not
        // placed in the PushIdDao, so any change to this order or spelling changes the signature.
        final String s1 = "Nonce="+createRandom+"&PushID="+regId+"&TimeStamp="+l+"&UserID="+userID+"&Token="+token;
        final String md5Encode = Md5Utils.md5Encode(s1);
        //生成请求签名
        PushIdDao pushIdDao = new PushIdDao();
        pushIdDao.setNonce(createRandom);
        pushIdDao.setSignature(md5Encode);
        // The timestamp is sent as text, and it is the same value l that went into the signed
        // string.
        pushIdDao.setTimeStamp(l+"");
        pushIdDao.setUserID(userID);
        // The signature object is serialized to JSON and turned into the Authorization header,
        // while the request body carries only UserID and PushID.
        final String s = gson.toJson(pushIdDao);
        String mAuthorization = HeaderUtils.addHeaderSign(s);
        //提交推送id到服务器
        final PushRequestDao pushRequestDao = new PushRequestDao();
        pushRequestDao.setUserID(userID);
        pushRequestDao.setPushID(regId);
        Log.i("gggggggggg2",userID+":"+regId);
        // These final copies exist only so the anonymous Runnable and callback classes can capture
        // the parameters, which are not declared final.
        final String finalMAuthorization = mAuthorization;
        final String finalUserID = userID;
        final String finalToken = token;
        final int finalLoginType = loginType;
        final String finalUsername = username;
        final String finalPassword = password;
        final SharedPreferences.Editor finalEditor = editor;
        // The request leaves the calling thread through a cached pool, so the caller returns at
        // once and learns the result only through the listener.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // PUT of the push-id JSON, signed by the header built above.
                OkHttpUtils
                        .put()
                        .url("http://api.smarthome.example/api/v2/users/pushid")
                        .addHeader("Authorization", finalMAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(pushRequestDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                // Failures are posted to mHandler, so onLoginFailed runs on the
                                // handler's thread and not on the network callback thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onLoginFailed(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i("fffffffff",response);
                                // A new Gson is made here instead of the shared field, and the
                                // reply is read as the generic CommonDao.
                                final CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success needs code 1 and data whose string form is
                                        // exactly "true". Any other reply, including code 1 with
                                        // data false, goes to onTimeOut with the server message.
                                        if (commonDao.getCode()==1&&commonDao.getData().toString().equals("true")){
                                            // Credentials, userID, token and loginType are saved
                                            // only after the push id is accepted, so a failed push
                                            // registration leaves the stored login unchanged.
                                            finalEditor.putString( "UserName", finalUsername);
                                            finalEditor.putString( "Password", finalPassword);
                                            finalEditor.putString( "userID", finalUserID);
                                            finalEditor.putString( "Token", finalToken);
                                            finalEditor.putInt("loginType", finalLoginType);
                                            // apply writes in the background, and onSuccess is
                                            // called right after without waiting for the write to
                                            // finish.
                                            finalEditor.apply();
                                            listener.onSuccess(finalUserID);
                                        }else {
                                            listener.onTimeOut(commonDao.getMessage());
                                        }
                                    }
                                });

                            }
                        });
            }
        });
    }

    @Override
    public void isRegister(final String username, final String password, final Handler mHandler, final int loginType, final OnLoginFinishedListener listener) {

        // The checks run in order: username, then password, then network. Each one calls back
        // synchronously on the calling thread and stops there, so no request is made.
        if (TextUtils.isEmpty(username)){
            listener.onUsernameError();
            return;
        }
        if (TextUtils.isEmpty(password)){
            listener.onPasswordError();
            return;
        }
        if (!NetStateUtils.getNetState(MyApplication.getContext())){
            listener.netError();
            return;
        }
        final UpdatePwdRequestDao dao  = new UpdatePwdRequestDao();
        dao.setUserName(username);
        // Only the MD5 of the password is sent; the plain password stays in the captured parameter
        // for the onRegister callback.
        dao.setPassword(Md5Utils.md5Encode(password));
        // A plain new Thread is used here instead of the pool used by login.
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("http://api.smarthome.example/api/v2/users/login")
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(dao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onIsRegister(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The message text is checked before the code, so a recognised
                                // message decides the outcome whatever the code is.
                                final CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getMessage()!=null){
                                    // Plain substring matching: a message containing "incorrect"
                                    // goes to accountError, and one containing "exist" goes to
                                    // onNoRegister. Since "incorrect" is tested first, a message
                                    // with both words is reported as accountError. Any other
                                    // message falls through to the data checks.
                                    if (commonDao.getMessage().contains("incorrect")){
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.accountError();
                                            }
                                        });
                                        return;
                                    } else if (commonDao.getMessage().contains("exist")){
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onNoRegister();
                                            }
                                        });
                                        return;
                                    }

                                }

                                // A reply without data, whatever its code, is reported as
                                // onTimeOut with the server message, which may be null.
                                if (commonDao.getData()==null){
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onTimeOut(commonDao.getMessage());
                                        }
                                    });
                                    return;
                                }
                                // String.valueOf lets data be a boolean, a string or an object.
                                // Only the literal false is rejected, so code 1 with any other
                                // data is taken as a successful login.
                                if (commonDao.getCode()==1&&!"false".equals(String.valueOf(commonDao.getData()))){
                                    // The same response is parsed a second time as LoginDao to
                                    // reach the typed userID and token inside data.
                                    final LoginDao loginDao = gson.fromJson(response, LoginDao.class);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            // The raw password and loginType are passed on with
                                            // the server's userID and token, and login later
                                            // stores them.
                                            listener.onRegister(username,password,loginDao.getData().getUserID(),loginDao.getData().getToken(),loginType);

                                        }
                                    });
                                }else {
                                    // If the code is not 1, or the data is the literal false, the
                                    // reply is reported as onTimeOut.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onTimeOut(commonDao.getMessage());
                                        }
                                    });
                                }

                            }
                        });
            }
        }.start();

    }

    @Override
    public void isRegister(final String username, final String password, final Handler mHandler, final String unicodeTag, final int loginType,final OnLoginFinishedListener listener) {
        // This overload validates and routes replies the same way as the one above, and it also
        // sends device details with the credentials.
        if (TextUtils.isEmpty(username)){
            listener.onUsernameError();
            return;
        }
        if (TextUtils.isEmpty(password)){
            listener.onPasswordError();
            return;
        }
        if (!NetStateUtils.getNetState(MyApplication.getContext())){
            listener.netError();
            return;
        }
        final UpdatePwdRequestDao dao  = new UpdatePwdRequestDao();
        dao.setUserName(username);
        dao.setPassword(Md5Utils.md5Encode(password));

        // Build.BRAND reports the device maker as the phone channel, and unicodeTag is passed
        // through to the server exactly as given.
        dao.setPhone_channel(Build.BRAND);
        dao.setUnicodeTag(unicodeTag);
        new Thread(){
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("http://api.smarthome.example/api/v2/users/login")
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(dao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // String.valueOf keeps the log call working when the
                                        // exception has no message.
                                        Log.e("fffffffff1",String.valueOf(e.getMessage()));
                                        listener.onIsRegister(e.getMessage(),e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // Routing from here on matches the other overload: first message
                                // substrings, then null data, then code and data.
                                final CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                if (commonDao.getMessage()!=null){
                                    if (commonDao.getMessage().contains("incorrect")){
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.accountError();
                                            }
                                        });
                                        return;
                                    } else if (commonDao.getMessage().contains("exist")){
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onNoRegister();
                                            }
                                        });
                                        return;
                                    }

                                }

                                if (commonDao.getData()==null){
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onTimeOut(commonDao.getMessage());
                                        }
                                    });
                                    return;
                                }
                                // Same rule as before: code 1 and data that is not the literal
                                // false.
                                if (commonDao.getCode()==1&&!"false".equals(String.valueOf(commonDao.getData()))){
                                    Log.i("fffffffff2","xxx");
                                    // The reply is parsed again as LoginDao so userID and token
                                    // can be read for onRegister.
                                    final LoginDao loginDao = gson.fromJson(response, LoginDao.class);
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            listener.onRegister(username,password,loginDao.getData().getUserID(),loginDao.getData().getToken(),loginType);

                                        }
                                    });
                                }else {
                                    // The other outcomes, a non-1 code or data equal to false, end
                                    // in onTimeOut with the server message.
                                    Log.i("fffffffff3","xxx");
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onTimeOut(commonDao.getMessage());
                                        }
                                    });
                                }

                            }
                        });
            }
        }.start();

    }

    /**
     * No Handler is used here, so the LoginPresenter callbacks run on whatever thread OkHttpUtils
     * uses for its callbacks.
     */
    public void getStatusSetting(final String userID,final LoginPresenter loginPresenter){
        SharedPreferences sp2 = Utils.getSp2();
        final SharedPreferences.Editor editor = sp2.edit();
        // The Authorization header is built from values already stored in preferences, so this
        // call only works after credentials have been saved.
        final String mAuthorization = HeaderUtils.getAuthorization(sp2);
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .get()
                        .url("http://api.smarthome.example/api/v2/users/status/setting")
                        .addParams("UserID",userID)
                        .addHeader("Authorization",mAuthorization)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                loginPresenter.getStatusSettingFailed(e.getMessage(),e);
                            }


                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commonDao = gson.fromJson(response, CommonDao.class);
                                // Success needs code 1 and data whose string form is not "false";
                                // otherwise the server message goes to the one-argument failure
                                // callback.
                                if (commonDao.getCode()==1&&!commonDao.getData().toString().equals("false")){

                                    // The reply is parsed again as SwitchPromptDao to reach the
                                    // list of setting entries.
                                    SwitchPromptDao switchPromptDao = gson.fromJson(response, SwitchPromptDao.class);
                                    // Only entries with status 1 write to preferences. Each match
                                    // overwrites the same keys, so if several entries match, the
                                    // last one's setting and ID remain.
                                    for(int i=0;i<switchPromptDao.getData().size();i++) {
                                        if (switchPromptDao.getData().get(i).getStatus()==1) {
                                            // A setting of 1 stores isPrompt as true; any other
                                            // value stores false.
                                            if (switchPromptDao.getData().get(i).getSetting()==1){
                                                editor.putBoolean("isPrompt",true);
                                            }else {
                                                editor.putBoolean("isPrompt",false);
                                            }
                                            editor.putString("ID",switchPromptDao.getData().get(i).getID());
                                            editor.apply();
                                        }
                                    }

                                    // Success is reported even when no entry had status 1, and in
                                    // that case the preferences are left unchanged.
                                    loginPresenter.getStatusSettingSuccess(userID);
                                }else {
                                    loginPresenter.getStatusSettingFailed(commonDao.getMessage());

                                }

                            }
                        });
            }
        });
    }

    @Override
    public void getCaptcha(final Handler mHandler, final String username, final String password, final OnLoginFinishedListener listener) {
        // Only the network is checked here; username and password are not validated, only carried
        // through to the callback.
        if (!NetStateUtils.getNetState(MyApplication.getContext())){
            listener.netError();
            return;
        }
        new Thread(){
            @Override
            public void run() {
                // Plain GET with no auth header or parameters.
                OkHttpUtils
                        .get()
                        .url("http://api.smarthome.example/api/v2/common/captcha")
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Captcha fetch failures reuse onIsRegister, so the
                                        // listener cannot tell them apart from login failures by
                                        // callback alone.
                                        listener.onIsRegister(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                final CaptchaDao captchaDao = gson.fromJson(response, CaptchaDao.class);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The image and key are forwarded together with the
                                        // caller's username and password, which gives the listener
                                        // everything loginWithCaptcha needs for its next call.
                                        if (captchaDao.getCode() == 1 && captchaDao.getData() != null) {
                                            listener.onCaptchaReceived(
                                                    captchaDao.getData().getImage(),
                                                    captchaDao.getData().getKey(),
                                                    username,
                                                    password
                                            );
                                        } else {
                                            // A code other than 1, or missing data, is reported as
                                            // onTimeOut.
                                            listener.onTimeOut(captchaDao.getMessage());
                                        }
                                    }
                                });
                            }
                        });
            }
        }.start();
    }

    @Override
    public void loginWithCaptcha(final String username, final String password, final String captcha, final String captchaKey, final Handler mHandler, final int loginType, final OnLoginFinishedListener listener) {
        // No input or network check is done; the request object is built inside the worker thread
        // before sending.
        new Thread(){
            @Override
            public void run() {
                CaptchaLoginRequestDao requestDao = new CaptchaLoginRequestDao();
                requestDao.setUserName(username);
                // The password is hashed the same way as in isRegister, and the captcha text and
                // its key are sent next to it.
                requestDao.setPassword(Md5Utils.md5Encode(password));
                requestDao.setCaptcha(captcha);
                requestDao.setCaptchaKey(captchaKey);
                
                // Unlike isRegister, this sends a POST with string content and an explicit media
                // type to the same login path.
                OkHttpUtils
                        .postString()
                        .url("http://api.smarthome.example/api/v2/users/login")
                        .content(gson.toJson(requestDao))
                        .mediaType(AppContant.mediaType2)
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int id) {
                                e.printStackTrace();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onIsRegister(e.getMessage(), e);
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                // The reply is parsed directly as LoginDao, with none of the
                                // message-substring routing used by isRegister.
                                final LoginDao loginDao = gson.fromJson(response, LoginDao.class);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Success needs code 1 and non-null data, and it reports
                                        // through onRegister with the same arguments as
                                        // isRegister, so the rest of the flow handles both paths
                                        // the same way.
                                        if (loginDao.getCode() == 1 && loginDao.getData() != null) {
                                            listener.onRegister(
                                                    username,
                                                    password,
                                                    loginDao.getData().getUserID(),
                                                    loginDao.getData().getToken(),
                                                    loginType
                                            );
                                        } else {
                                            // Every other reply is reported as onTimeOut with the
                                            // server message.
                                            listener.onTimeOut(loginDao.getMessage());
                                        }
                                    }
                                });
                            }
                        });
            }
        }.start();
    }
}
