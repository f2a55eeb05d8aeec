/*
 * Loads the list of lines for a device and the curve data for a chosen line, showing a loading
 * indicator while each request runs. Both requests go through the request listener together with a
 * main-looper Handler and this presenter as the callback. Timeouts and failures without a message
 * hide loading, show a string resource and call the view's getLinesTimeOut. Failures with an
 * exception show a prompt dialog instead. onDestory drops the view so later callbacks do nothing.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.functionp;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CurveLineDao;
import cn.bralevik.com.myapplication.dao.NewCurveDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.functioni.CurveNetInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.functionNet.CurveOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.functionv.CurveMvpView;

import java.util.ArrayList;

public class CurvePresenter implements BasePresenter, CurveNetInterface.OnCurveFinishedListener {

    private CurveMvpView curveMvpView;
    private CurveOnRequestListener onRequestListener;
    /**
     * Created once in the constructor on the main thread's Looper and handed to both request
     * kinds.
     */
    private Handler mHandler;

    public CurvePresenter(CurveMvpView curveMvpView, CurveOnRequestListener onRequestListener) {
        this.curveMvpView = curveMvpView;
        this.onRequestListener = onRequestListener;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void getLines(String deviceID) {
        // The null check lets a request be made after onDestory without a crash, and the request
        // is still sent.
        if (curveMvpView != null) {
            curveMvpView.showLoading();
        }
        onRequestListener.getLines(deviceID, mHandler, this);
    }

    public void getCurveDatas(String deviceID, String valueType, int style, String valueDate, String lineID, int currenLoop) {
        if (curveMvpView != null) {
            curveMvpView.showLoading();
        }
        // All six query values, including style and currenLoop, are passed unchanged and are not
        // checked here.
        onRequestListener.getCurveDatas(deviceID, valueType, style, valueDate, lineID, currenLoop, mHandler, this);
    }

    @Override
    public void onDestory() {
        curveMvpView = null;
    }

    @Override
    public void onLinesTimeOut() {
        if (curveMvpView != null) {
            curveMvpView.hideLoading();
            curveMvpView.showMessage(R.string.device_connect_outtime);
            curveMvpView.getLinesTimeOut();
        }
    }

    @Override
    public void loadLinesfailed() {
        if (curveMvpView != null) {
            curveMvpView.hideLoading();
            curveMvpView.showMessage(R.string.load_line_fault);
            // A failed line load reuses the same view hook as a timeout and differs only in the
            // message shown.
            curveMvpView.getLinesTimeOut();
        }
    }

    @Override
    public void loadLinesfailed(String msg, Exception e) {
        if (curveMvpView != null) {
            curveMvpView.hideLoading();
            curveMvpView.showPromptDialog(msg, e);
        }
    }

    @Override
    public void setLinesData(ArrayList<CurveLineDao.DataBean> dataBeans) {
        if (curveMvpView != null) {
            // Unlike the other callbacks, this one leaves the loading indicator shown.
            curveMvpView.setLinesAdapter(dataBeans);
        }
    }

    @Override
    public void onCurvesTimeOut() {
        if (curveMvpView != null) {
            curveMvpView.hideLoading();
            curveMvpView.showMessage(R.string.device_connect_outtime);
            curveMvpView.getLinesTimeOut();
        }
    }


    @Override
    public void loadCurveDatasFailed() {
        if (curveMvpView != null) {
            curveMvpView.hideLoading();
            curveMvpView.showMessage(R.string.no_data);
            // A curve failure without a message shows the no-data string and reuses the lines
            // timeout hook.
            curveMvpView.getLinesTimeOut();
        }
    }

    @Override
    public void loadCurveDatasFailed(String msg, Exception e) {
        if (curveMvpView != null) {
            curveMvpView.hideLoading();
            curveMvpView.showPromptDialog(msg, e);
        }
    }

    @Override
    public void setCurveDatas(NewCurveDao curveDao) {
        if (curveMvpView != null) {
            curveMvpView.hideLoading();
            curveMvpView.setCurveDatas(curveDao);
        }
    }
}
