/*
 * Declares a single model call that fetches a line list for an account and user id, reporting
 * results through the listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.linei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.SearchLineInfoDao;

import java.util.List;

public interface SearchLineInterface {

    interface onSearchLineFinishedListener {

        void onGetSearchLineListSuccess(List<SearchLineInfoDao.SearchLineInfoDaoData> lineList, String userId);

        /**
         * Failure comes in three overloads: with a message, with no detail, or with a message and
         * an exception.
         */
        void onGetSearchLineListFailed(String message);

        void onGetSearchLineListFailed();

        void onGetSearchLineListFailed(String message, Exception e);

    }

    void getSearchLineList(final String account, final String userId, final Handler handler, final onSearchLineFinishedListener listener);


}
