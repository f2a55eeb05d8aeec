/*
 * Contract for fetching member permission entries by id; success gives a list of
 * MemberPermissionsDao.DataBean, and failure gives a message and an optional exception.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.housei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.MemberPermissionsDao;

import java.util.ArrayList;

public interface PermissionsInterface {

    /**
     * The Handler is passed through for the implementation's use; the interface does not fix the
     * callback thread.
     */
    void getPermissionsData(String id, Handler handler, onPermissionsFinishedListener onPermissionsFinishedListener);

    interface onPermissionsFinishedListener {

        void getPermissionsSuccess(ArrayList<MemberPermissionsDao.DataBean> dataBeans);

        void getPermissionsFailed(String msg);

        void getPermissionsFailed(String msg, Exception e);

    }
}
