/*
 * Confirms to the view that a scene timing was added or updated.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.scenev;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface SceneTimingMvpView extends BaseMvpView {
    void onAddSceneTimingSuccess();

    void onUpdateSceneTimingSuccess();
}
