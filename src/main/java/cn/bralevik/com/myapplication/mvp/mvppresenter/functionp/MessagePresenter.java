/*
 * Presents message and alarm records. The fetch methods pass paging and id arguments, plus a
 * main-looper Handler and this presenter, to the request layer. The OnMessageFinishedListener
 * callbacks then send data, end-of-list state, timeouts and delete outcomes back to the view. Of
 * the request methods, only deleteMessage shows the loading indicator before it sends its request.
 * After onDestory clears the view, every callback does nothing.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.MessageNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.MessageOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.MessageMvpView;

public class MessagePresenter implements BasePresenter,MessageNetInterface.OnMessageFinishedListener {

    private MessageMvpView mvpView;
    private Handler handler;
    /**
     * Package-private, unlike the view field. It receives every request, with this presenter as
     * the callback target.
     */
    MessageOnRequestListener listener;

    public MessagePresenter(MessageMvpView mvpView, MessageOnRequestListener listener){
        this.mvpView = mvpView;
        // Bound to the main Looper, so results the request layer posts through it reach the view
        // on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * The fetch methods leave the view's loading state alone and only forward their arguments.
     */
    public void getMessage(String currPage,String currentId,int fromType){
        listener.getRecords(currPage,currentId,fromType,handler,this);

    }
    public void getAlarm(String currPage,int token,String currentId,String recId){
        listener.getAlarmRcords(currPage,token,currentId,recId,handler,this);
    }
    /**
     * Takes the same arguments as getAlarm but sends them to a separate request method.
     */
    public void getHongYuanAlarm(String currPage,int token,String currentId,String recId){
        listener.getHongYuanAlarmRcords(currPage,token,currentId,recId,handler,this);
    }

    public void deleteMessage(String url){
        if(mvpView != null){
            mvpView.showLoading();
        }
        listener.deleteRecords(url,handler,this);
    }
    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onTimeOut() {
        if(mvpView != null){

            // Calls the view's timeout hook and shows a message, with no hideLoading call in this
            // callback.
            mvpView.getMessageTimeOut();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void onNoData() {
        if(mvpView != null){
            mvpView.hideLoading();
            // An empty result is reported through deleteMessageFailed before the no-message text
            // is shown.
            mvpView.deleteMessageFailed();
            mvpView.showMessage(R.string.no_message);


        }
    }

    @Override
    public void onLoadComplete() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.setLoadComplete();
        }
    }

    @Override
    public void onLoadFailed(String message, Exception e) {
        if(mvpView != null){

            mvpView.hideLoading();
            mvpView.getMessageTimeFailed();
            mvpView.showPromptDialog(message,e);
        }
    }

    @Override
    public void onNoLoadComplete() {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.setLoadNoComplete();
        }
    }

    @Override
    public void onDataShow(SystemMessageDao dao) {
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.setMessageDatas(dao);
        }
    }

    @Override
    public void onDeleteTimeOut() {
        if(mvpView != null){
            // Delete timeout and failure call the view's delete hook before hiding loading, so the
            // view learns the outcome while the indicator is still showing.
            mvpView.deleteMessageTimeOut();
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void onDeleteFailed() {
        if(mvpView != null){
            mvpView.deleteMessageFailed();
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_delete_failure);
        }
    }

    @Override
    public void onDeleteFailed(String message, Exception e) {
        // This overload only hides loading and shows the dialog. It does not call
        // deleteMessageFailed.
        if(mvpView != null){
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    @Override
    public void onDeleteSuccess() {
        if(mvpView != null){
            mvpView.deleteMessageSuccess();
            mvpView.hideLoading();
        }
    }
}
