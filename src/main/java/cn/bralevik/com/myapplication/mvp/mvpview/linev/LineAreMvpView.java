/*
 * View callbacks a presenter invokes after reset, mute and test commands are sent, or when line
 * data arrives.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.linev;

import cn.bralevik.com.myapplication.dao.LineDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface LineAreMvpView extends BaseMvpView {

    void OnResetSendSuccess();
    void OnMuteSendSuccess();
    void OnTestSendSuccess();
    void OnDataSuccess(LineDao lineDao);

}
