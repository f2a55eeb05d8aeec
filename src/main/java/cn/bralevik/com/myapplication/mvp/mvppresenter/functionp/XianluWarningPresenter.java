/*
 * Loads alarm records for one house and turns each outcome into calls on XianluWarningMvpView.
 * getAlarm forwards the house ID, load count and mode string to the injected request listener,
 * together with a main-looper Handler and this presenter as callback. Every callback with a body
 * checks the view for null first, since onDestory clears it. The four delete callbacks have empty
 * bodies, so delete outcomes reported here change nothing on screen.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.XianluWarningInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.XianluWarningOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.XianluWarningMvpView;

//时时监测警告
public class XianluWarningPresenter implements BasePresenter, XianluWarningInterface.OnXianluWarningFinishedListener {

    private XianluWarningMvpView mvpView;

    XianluWarningOnRequestListener listener;

    private Handler handler;

    public XianluWarningPresenter(XianluWarningMvpView mvpView, XianluWarningOnRequestListener listener) {
        this.mvpView = mvpView;
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * loadcount and mWay are passed through unchanged; their meaning is left to the request
     * listener.
     */
    public void getAlarm(String houseID,int loadcount,String mWay) {
        listener.getAlarmRcords(houseID,loadcount,mWay,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onTimeOut() {
        if(mvpView != null) {
            mvpView.getMessageTimeOut();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void onNoData() {
        // An empty result hides loading, calls deleteMessageFailed on the view and then shows the
        // no-message text, in that order.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.deleteMessageFailed();
            mvpView.showMessage(R.string.no_message);
        }
    }

    @Override
    public void onLoadComplete() {
        // onLoadComplete and onNoLoadComplete differ only in whether setLoadComplete or
        // setLoadNoComplete runs after loading is hidden.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.setLoadComplete();
        }
    }

    @Override
    public void onLoadFailed(String result, Exception e) {
        // Server text and exception go to a prompt dialog after getMessageTimeFailed lets the view
        // react to the failed load.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.getMessageTimeFailed();
            mvpView.showPromptDialog(result,e);
        }
    }

    @Override
    public void onNoLoadComplete() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.setLoadNoComplete();
        }
    }

    @Override
    public void onDataShow(SystemMessageDao systemMessageDao) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.setMessageDatas(systemMessageDao);
        }
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onDeleteTimeOut() {

    }

    @Override
    public void onDeleteFailed() {

    }

    @Override
    public void onDeleteFailed(String result, Exception e) {

    }
}
