/*
 * Declares personal-center model calls: getUrl reads a URL string for an account and upLoadUrl
 * uploads one. Each has success, failure, exception and timeout callbacks on a shared listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri;

import android.os.Handler;

public interface MyCenterInterface {

    interface OnMyCenterFinishedListener {

        void onGetUrlSuccess(String body);

        void onGetUrlFailed();

        void onGetUrlFailed(String name,Exception e);

        void onGetUrlTimeOut();

        void onUpLoadUrlSuccess(String name);

        void onUpLoadUrlFailed();

        void onUpLoadUrlFailed(String name,Exception e);

        void onUpLoadUrlTimeOut();

        void onLoadDefault();
    }

    /**
     * Both calls take the same listener type, so an implementation of it must supply the get
     * callbacks, the upload callbacks and onLoadDefault together.
     */
    void upLoadUrl(final String account, final Handler handler, final OnMyCenterFinishedListener listener);

    void getUrl(final String account, final Handler handler, final OnMyCenterFinishedListener listener);
}
