/*
 * Declares a listener for changing and querying a shared user's control authority, plus one call
 * that loads the authority list for a user id and account.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.sharei;

import cn.bralevik.com.myapplication.dao.ControlAuthorityDao;

public interface SharedSettingInterface {
    interface onSharedSettingFinishedListener {
        /**
         * Success carries the boolean checked state, while failure carries a message, optionally
         * with an exception.
         */
        void controlAuthoritySuccess(boolean ischecked);

        void controlAuthorityFailed(String message);

        void controlAuthorityFailed(String message, Exception e);

        void queryAuthortySuccess(ControlAuthorityDao body);

        void queryAuthortyFailed(String message);

        void queryAuthortyFailed(String message, Exception e);
    }

    void getShareAuthorityList(final String userId, final String account, final onSharedSettingFinishedListener listener);

}
