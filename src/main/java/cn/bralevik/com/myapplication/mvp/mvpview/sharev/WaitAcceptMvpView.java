/*
 * Delivers the list of pending entries as an ArrayList of beans, reports a list failure, and
 * confirms a cancelled share.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.sharev;

import cn.bralevik.com.myapplication.dao.WaitAcceptDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface WaitAcceptMvpView extends BaseMvpView {

    void getListSuccess(ArrayList<WaitAcceptDao.DataBean> data);

    void getListFailed();

    void cancelShareSuccess();
}
