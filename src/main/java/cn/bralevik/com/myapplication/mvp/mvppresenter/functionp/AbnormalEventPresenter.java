/*
 * Relays a paged abnormal-event query to the request listener and forwards its asynchronous
 * outcome to the view. The presenter registers itself as the completion callback, so each result
 * arrives through one of the three overrides below. Each of those overrides first hides the
 * loading indicator and then hands over the data or the message. After onDestory clears the view,
 * those callbacks do nothing.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import cn.bralevik.com.myapplication.dao.AbnormalEventDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.AbnormalEventNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.AbnormalEventOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.AbnormalEventMvpView;

import java.util.List;

public class AbnormalEventPresenter implements BasePresenter, AbnormalEventNetInterface.OnAbnormalEventFinishedListener {
    private AbnormalEventMvpView mvpView;
    private final AbnormalEventOnRequestListener listener;


    public AbnormalEventPresenter(AbnormalEventMvpView mvpView, AbnormalEventOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    /**
     * 事件
     */
    public void getAbnormalEventList(List<String> houseIDs, String eventType, String dateType, String date, Boolean isRecovered, int page, int limit) {
        // All seven filters pass through unchanged, including a possibly null isRecovered, and
        // this method does no checking of its own.
        listener.getAbnormalEventList(houseIDs, eventType, dateType, date, isRecovered, page, limit, this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onAbnormalEventSuccess(AbnormalEventDao abnormalEventDao) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onAbnormalEventSuccess(abnormalEventDao);
        }
    }

    @Override
    public void onAbnormalEventFailed(String msg) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onAbnormalEventFailed(msg);
            // A failure with only a message both notifies the view and opens a prompt with the
            // same text.
            mvpView.showPromptDialog(msg);
        }
    }

    @Override
    public void onAbnormalEventFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.onAbnormalEventFailed(msg, e);
            mvpView.showPromptDialog(msg, e);
        }
    }
}
