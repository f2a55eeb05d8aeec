/*
 * View contract extending BaseMvpView; installNewApk is overloaded with and without a File
 * argument, showUpdateDialog takes four strings plus an untyped Object res, and setPregress takes
 * an int.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.functionv;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.io.File;

public interface SplashMvpView extends BaseMvpView {
    void setPregress(int pregress);
    void navigeLoginAct();
    void navigeToMainAct(String userName);
    void installNewApk();
    void showUpdateDialog(String des,String status,String isForce,Object res,String url);
    void setAnimEnd();
    void navigeOtherAct();
    void installNewApk(File apk);
}
