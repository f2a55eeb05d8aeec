/*
 * Loads one line's current data and sends reset, mute and self-test orders for it, relaying
 * results to a LineAreMvpView. Both requests pass their arguments, a main-looper Handler and this
 * presenter to the request listener. Each order type has its own success and error callback.
 * Successes go straight to the view, while errors hide loading and show a fixed string. Timeouts
 * and exception failures have separate callbacks for the data request and for the order request.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.linep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.LineDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.linei.LineAreInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet.LineAreOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.linev.LineAreMvpView;

public class LineArePresenter implements BasePresenter, LineAreInterface.OnLineAreFinishedListener {
    private LineAreMvpView mvpView;
    private Handler handler;
    private LineAreOnRequestListener listener;

    public LineArePresenter(LineAreMvpView mvpView, LineAreOnRequestListener listener) {
        this.mvpView = mvpView;
        handler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    /**
     * 获取当前线路数据
     * @param deviceID
     * @param lineID
     */
    public void getLineAreData(String deviceID,String lineID){
        // No loading indicator is shown for this request, and onDataSuccess, onDataError and
        // onGetDataTimeOut likewise leave loading untouched.
        listener.onGetAreLineData(deviceID,lineID,handler,this);

    }


    /**
     * 发送复位，消音，自检指令
     * @param deviceID
     * @param lineNo  线路编号
     * @param type    指令
     */
    public void sendOrder(String deviceID,String lineNo,String type){
        if (mvpView!=null) {
            mvpView.showLoading();
        }
        // type is passed through unchanged, and the listener decides which of the mute, reset or
        // test callbacks answers.
        listener.onSendOrder(deviceID,lineNo,type,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void onDataSuccess(LineDao lineDao) {
        if (mvpView!=null) {
            mvpView.OnDataSuccess(lineDao);
        }
    }

    @Override
    public void onDataError() {
        if (mvpView!=null) {
            mvpView.showMessage(R.string.unable_get_line_message);
        }
    }

    @Override
    public void onMuteSendSuccess() {
        // The success callbacks forward to the view without calling hideLoading, so the loading
        // shown by sendOrder stays until the view or a later callback hides it.
        if (mvpView!=null) {
            mvpView.OnMuteSendSuccess();
        }
    }

    @Override
    public void onMuteSendError() {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.消音失败);
        }
    }

    @Override
    public void onResetSendSuccess() {

        if (mvpView!=null&&handler!=null) {
            mvpView.OnResetSendSuccess();

        }
    }

    @Override
    public void onResetSendError() {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.复位失败);
        }
    }

    @Override
    public void onTestSendSuccess() {
        if (mvpView!=null) {
            mvpView.OnTestSendSuccess();
        }
    }

    @Override
    public void onTestSendError() {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.自检失败);
        }
    }


    //获取当前线路的信息
    @Override
    public void onGetDataTimeOut() {
        if (mvpView!=null) {
            mvpView.showMessage(R.string.device_net_connect_outline);
        }
    }

    @Override
    public void onGetDataFalied(String message, Exception e) {
        // Handles the failure path of the data request: it hides loading and shows the message and
        // exception in a prompt dialog.
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    //发送消音或复位、自检指令
    @Override
    public void onSendOrderTimeOut() {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_net_connect_outline);
        }
    }

    @Override
    public void onSendOrderFalied(String message, Exception e) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }
}
