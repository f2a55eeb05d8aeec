/*
 * View contract extending BaseMvpView; the success callback delivers an ArrayList of
 * MemberPermissionsDao.DataBean, and the failure callback is overloaded to take a message alone or
 * a message with an Exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.housev;

import cn.bralevik.com.myapplication.dao.MemberPermissionsDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

import java.util.ArrayList;

public interface PermissionsMvpView extends BaseMvpView {
    void  onLoadPermissionsDataSuccess(ArrayList<MemberPermissionsDao.DataBean> dataBeens);
    void  onLoadPermissionsDataFailed(String msg);
    void  onLoadPermissionsDataFailed(String msg, Exception e);
}
