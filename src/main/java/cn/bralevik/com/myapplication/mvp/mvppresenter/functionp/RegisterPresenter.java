/*
 * Runs the registration screen. isRegister asks whether a value is already registered, and
 * toRegister submits a username and password. Both pass a main-looper Handler and this presenter
 * to the request layer. Results come back through the OnRegisterFinishedListener callbacks, which
 * update the view only while it is attached; onDestory detaches it.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.RegisterInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.RegisterOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.RegisterMvpView;

public class RegisterPresenter implements BasePresenter, RegisterInterface.OnRegisterFinishedListener {

    private RegisterMvpView mvpView;
    private RegisterOnRequestListener onRequestListener;
    private Handler mHandler;
    private Context context;

    public RegisterPresenter(RegisterMvpView mvpView,RegisterOnRequestListener onRequestListener) {
        this.mvpView = mvpView;
        this.onRequestListener = onRequestListener;

        // Bound to the main Looper, so results the request layer posts through it arrive on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 去验证注册
     *
     */
    public void isRegister(String dataFlg){
        // Shows no loading. The isRegistered and noRegistered callbacks do not hide any either.
        onRequestListener.ensureIsRegister(dataFlg,mHandler,this);
    }
    /**
     * 去注册
     * @param userName
     * @param pwd
     */
    public void toRegister(String userName, String pwd){
        if(mvpView != null){
            mvpView.showLoading();
        }
        // Loading shown here is hidden by the success, failure and timeout callbacks.
        onRequestListener.toRegister( userName,pwd,mHandler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onTimeOut() {
        if (mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void netError() {
        if (mvpView != null){
            // Shows the network message without hiding loading.
            mvpView.showMessage(R.string.adddevice_check_net);
        }
    }

    @Override
    public void registerSuccess() {
        if (mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.please_login);
            // Tells the user to log in, then closes the screen through finishAct.
            mvpView.finishAct();
        }
    }


    @Override
    public void registerFailed() {
        if (mvpView != null){
            mvpView.hideLoading();
            mvpView.showMessage(R.string.register_fault);
        }
    }

    @Override
    public void registerFailed(String message) {
        if (mvpView !=null){
            mvpView.hideLoading();
            // An exact, case-sensitive match on the server text. Any other message, including
            // null, falls back to the generic text: for example, "Username exists" shows
            // register_fault.
            if ("username exists".equals(message)){
                mvpView.showMessage(R.string.user_exists);
            }else {
                mvpView.showMessage(R.string.register_fault);
            }
        }
    }




    @Override
    public void onIsRegisterFailed(String errorMsg,Exception e) {
        if (mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(errorMsg,e);
        }
    }

    @Override
    public void onRegisterFailed(String message, Exception e) {
        if(mvpView!=null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    @Override
    public void isRegistered() {
        if (mvpView!=null){
            // Shows the already-registered message before letting the view react.
            mvpView.showMessage(R.string.user_is_register);
            mvpView.isRegistered();
        }
    }

    @Override
    public void noRegistered() {
        if (mvpView!=null){
            mvpView.noRegistered();
        }
    }
}
