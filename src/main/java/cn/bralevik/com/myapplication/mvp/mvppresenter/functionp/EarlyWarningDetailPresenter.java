/*
 * Sends a handling status for one early warning and reports back to the view. detalWithEarlyWaring
 * shows loading before passing the ID and status to the listener with this presenter as the
 * callback. Success returns the status to the view, while failures show a prompt dialog. Every
 * callback hides loading first and is skipped once onDestory clears the view.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.EarlyWarningDetailNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.EarlyWarningDetailOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.EarlyWarningDetailMvpView;

public class EarlyWarningDetailPresenter implements BasePresenter,
        EarlyWarningDetailNetInterface.detalWithEarlyWaringListener {
    private EarlyWarningDetailMvpView mvpView;
    private EarlyWarningDetailOnRequestListener listener;

    public EarlyWarningDetailPresenter(EarlyWarningDetailMvpView mvpView, EarlyWarningDetailOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    /**
     * 处理预警信息
     */
    public void detalWithEarlyWaring(String earlyWaringsID, int workStatus) {
        // Unlike the callbacks, this line has no null check, so the view must still be attached
        // when the method is called.
        mvpView.showLoading();
        listener.detalWithEarlyWaring(earlyWaringsID, workStatus, this);

    }

    @Override
    public void onDestory() {
        mvpView=null;
    }

    @Override
    public void detalWithEarlyWaringSuccess(int workStatus) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.detalWithEarlyWaringSuccess(workStatus);
        }
    }

    @Override
    public void detalWithEarlyWaringFailed() {
        if (mvpView != null) {
            mvpView.hideLoading();
            // A failure without a message shows a fixed text rather than anything from the
            // request.
            mvpView.showPromptDialog("失败");
        }
    }

    @Override
    public void detalWithEarlyWaringFailed(String msg, Exception e) {
        if (mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(msg, e);
        }
    }
}
