/*
 * Declares only a listener for system setting switches. Reading switch state yields a RemindDao,
 * setting a switch returns an ImageView, and both have failure and timeout callbacks.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.mycenteri;

import android.widget.ImageView;

import cn.bralevik.com.myapplication.dao.RemindDao;

public interface SystemSetAct {


    interface OnSystenSetFinishedListener {
        void getSwitchStateSuccess(RemindDao data);

        void getSwitchStateFailed();

        public void getSwitchStateTimeOut();


        void setSwitchSuccess(ImageView imageView);

        void setSwitchFailed();

        void setSwitchTimeOut();
    }


}
