/*
 * Callbacks for querying and changing control authority; each failure comes in two overloads,
 * message only or message with the causing exception, and a finished change reports a boolean
 * flag.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.sharev;

import cn.bralevik.com.myapplication.dao.ControlAuthorityDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface SharedSettingMvpView extends BaseMvpView {

    void queryAuthortyFailed(String message);

    void queryAuthortyFailed(String message, Exception e);

    void queryAuthortySuccess(ControlAuthorityDao dao);

    void controlAuthoritySuccess(boolean isSuccess);

    void controlAuthorityFailed(String message);

    void controlAuthorityFailed(String message, Exception e);
}
