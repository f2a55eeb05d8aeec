/*
 * View contract extending BaseMvpView; setVersion receives version and size as strings, and the
 * other three callbacks take no arguments.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.devicev;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface UpdateDeviceMvpView extends BaseMvpView {
    void setBack();
    void setVersionDefault();
    void setVersion(String version,String size);
    void finishRequest();
}
