/*
 * Runs the splash screen by fading a view in and sending version checks, APK downloads and token
 * checks to the injected SplashOnRequestListener. Each request passes a main-looper Handler and
 * this presenter as its callback. Each result callback maps to calls on SplashMvpView: navigation,
 * install, a dialog or a progress update. Every callback first checks the view reference for null,
 * because onDestory clears it, so results that arrive after teardown are dropped. The inner
 * animation listener reports the end of the fade through the same view reference.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.SplashNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.SplashOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.SplashMvpView;

import java.io.File;

public class SplashPresenter implements BasePresenter,SplashNetInterface.onSplashFinishedListener {

    SplashOnRequestListener onRequestListener;
    /**
     * Created on the main looper in the constructor and passed with every request; anything posted
     * through it runs on the UI thread.
     */
    Handler handler;
    /**
     * Assigned by ExecAnim and cancelled in onDestory, which is why the animation objects are kept
     * as fields rather than locals.
     */
    private AlphaAnimation alphaAnimation;
    private AnimationSet set;

    public  SplashPresenter(SplashMvpView splashMvpView, SplashOnRequestListener onRequestListener) {
        this.splashMvpView = splashMvpView;
        this.onRequestListener = onRequestListener;
        handler = new Handler(Looper.getMainLooper());
    }

    SplashMvpView splashMvpView;

    /**
     * 展示动画
     */
    public void ExecAnim(View view) {
        // Fades from half opacity to full over 1500 ms; fill-after keeps the view fully opaque
        // when the fade ends instead of snapping back to its start value.
        alphaAnimation = new AlphaAnimation(0.5f,1.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setFillAfter(true);

        // true makes the children share the set's interpolator; the listener is attached to the
        // set, so the view learns when the fade ends.
        set = new AnimationSet(true);
        set.addAnimation(alphaAnimation);
        MyAnimationListener listener = new MyAnimationListener();
        set.setAnimationListener(listener);
        // A null view only skips attaching the animation; the set is still started below.
        if(view != null) {
            view.setAnimation(set);
        }
        set.start();
    }

    /**
     * Each request hands this presenter to the listener as the callback, so its outcome arrives in
     * one of the override methods below.
     */
    public void checkVersion(String version) {
        onRequestListener.checkVersion(version,handler,this);
    }

    public void downloadApk(Context mContext, String packageID, String apkPath) {
        onRequestListener.downNewVersion(mContext,handler,packageID,apkPath,this);
    }

    public void signToken(String userID ,String token) {
        onRequestListener.checkToken(handler,userID,token,this);
    }


    @Override
    public void onDestory() {
        // Clearing the view first turns every later callback into a no-op through the null checks.
        this.splashMvpView = null;
        alphaAnimation.cancel();
        set.cancel();
    }

    @Override
    public void onTimeOut() {
        if(splashMvpView != null) {
            splashMvpView.navigeOtherAct();
        }
    }

    @Override
    public void onUpdateNewVersion() {
        if(splashMvpView != null) {
            splashMvpView.installNewApk();
        }
    }

    @Override
    public void onUpdateNewVersion(File apkfile) {
        if(splashMvpView != null) {
            splashMvpView.installNewApk(apkfile);
        }
    }

    @Override
    public void onDownNewVersion(String result, Exception e) {
        if(splashMvpView != null) {
            splashMvpView.showPromptDialog(result,e);
        }
    }

    @Override
    public void onShowUpdateDialog(String version, String packageID, String path2, Object length, String desc) {
        if(splashMvpView != null) {
            splashMvpView.showUpdateDialog(version,packageID,path2,length,desc);
        }
    }

    @Override
    public void onUpdateProgress(int progress) {
        if(splashMvpView != null) {
            splashMvpView.setPregress(progress);
        }
    }

    @Override
    public void onLoginAct() {
        // Navigation runs before the token time-out message is shown, and both are skipped
        // together if the view is gone.
        if(splashMvpView != null) {
            splashMvpView.navigeLoginAct();
            splashMvpView.showMessage(R.string.token_time_out);
        }
    }

    @Override
    public void onMainAct(String userID) {
        if(splashMvpView != null) {
            splashMvpView.navigeToMainAct(userID);
        }
    }

    /**
     * A failed version check does not stop startup; it sends the user to login and does not show
     * result or e.
     */
    @Override
    public void checkVersionFailed(String result, Exception e) {

        if(splashMvpView != null) {
            splashMvpView.navigeLoginAct();
        }
    }

    @Override
    public void checkTokenFailed(String result, Exception e) {
        if(splashMvpView != null) {
            splashMvpView.showPromptDialog(result,e);
        }
    }

    /**
     * Non-static inner class, so it reads the presenter's current view field when the fade ends
     * and sees null after onDestory.
     */
    class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(splashMvpView != null) {
                splashMvpView.setAnimEnd();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
