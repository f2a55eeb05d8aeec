/*
 * Contract for startup work: token check, version check and download of a new build, all reporting
 * to one listener. The listener carries navigation outcomes (onMainAct with a username, or
 * onLoginAct), an update-dialog prompt, download progress, a finished File, and failure and
 * timeout callbacks.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

import android.content.Context;
import android.os.Handler;

import java.io.File;

public interface SplashNetInterface {
    /**
     * Takes an httpKey along with the token; a failure is meant for checkTokenFailed with its
     * message and exception.
     */
    void checkToken(final Handler handler, final String token, final String httpKey, onSplashFinishedListener onSplashFinishedListener);

    void checkVersion(final String versionName, final Handler handler, onSplashFinishedListener onSplashFinishedListener);

    /**
     * Needs a Context besides url and fileSaveName; the listener offers onUpdateProgress for
     * progress and onUpdateNewVersion(File) for the saved file.
     */
    void downNewVersion(Context context, final Handler handler, final String url, final String fileSaveName, onSplashFinishedListener onSplashFinishedListener);

    interface onSplashFinishedListener {

        void checkTokenFailed(String msg, Exception e);

        void checkVersionFailed(String msg, Exception e);

        /**
         * force is typed Object, so the listener must check its runtime type before using it.
         */
        void onShowUpdateDialog(String version, String size, String url, Object force, String describe);

        void onUpdateProgress(int progress);

        void onDownNewVersion(String msg, Exception e);

        void onUpdateNewVersion();

        void onUpdateNewVersion(File file);

        void onMainAct(String username);

        void onLoginAct();

        void onTimeOut();
    }
}
