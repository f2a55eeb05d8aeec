/*
 * Declares calls to add and update a scheduled scene. Add takes a user id, group, validity flag,
 * content and a single dateTime; update takes an account, a numeric id, a validity flag, content,
 * and separate start and end times. Each call has its own success, failure, exception and timeout
 * callbacks.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.scenei;

import android.os.Handler;

public interface SceneTimingInterface {
    interface OnSceneTimingFinishedListener {
        void addSceneTimingSuccess();

        void addSceneTimingFailed();

        void addSceneTimingFailed(String message, Exception e);

        void addSceneTimingTimeOut();

        void updateSceneTimingSuccess();

        void updateSceneTimingFailed();

        void updateSceneTimingFailed(String message, Exception e);

        void updateSceneTimingTimeOut();
    }

    void addSceneTiming(final String userId, final int group, final int isValid, final String content, final String dateTime, final Handler handler, final OnSceneTimingFinishedListener listener);

    void updateSceneTiming(final String account, final int id, final int isValid, final String content, final String startTime, final String endTime, final Handler handler, final OnSceneTimingFinishedListener listener);
}
