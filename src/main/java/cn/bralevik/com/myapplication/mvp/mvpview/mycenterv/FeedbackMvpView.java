/*
 * View contract whose only extra callback asks the screen to finish itself.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.mycenterv;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface FeedbackMvpView extends BaseMvpView{

    void finishAct();
}
