/*
 * Fetches a list of house pictures and sets the picture for one house. Both requests show loading
 * first when a view is attached. They then pass a main-looper Handler and this presenter to
 * HousePictureOnRequestListener. Callbacks hide loading and report to HousePictureMvpView, through
 * a fixed string resource, a prompt dialog with server text and exception, or a success call. Once
 * onDestory clears the view they do nothing.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.housep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.HousePictureDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.HousePictureInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.HousePictureOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.HousePictureMvpView;

import java.util.ArrayList;

public class HousePicturePresenter implements BasePresenter,HousePictureInterface.onHousePictureFinishedListener {


    private HousePictureMvpView mvpView;
    /**
     * Bound to the main looper at declaration and reused for both requests.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private HousePictureOnRequestListener listener;

    public HousePicturePresenter(HousePictureMvpView mvpView, HousePictureOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    public void getHousePicture() {
        if(mvpView != null) {
            mvpView.showLoading();
        }
        listener.getHousePicture(handler,this);
    }

    /**
     * houseId, image and imageUrl reach the listener in the same order, followed by the handler
     * and this presenter.
     */
    public void setHousePicture(String houseId, String image,String imageUrl) {
        if(mvpView != null) {
            mvpView.showLoading();
        }
        listener.setHousePicture(houseId,image,imageUrl,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }


    @Override
    public void getPictureTimeOut() {
        // A fetch time-out and a plain fetch failure show their message and then call
        // onLoadPictureFailed on the view.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
            mvpView.onLoadPictureFailed();
        }
    }

    @Override
    public void getPictureFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.unable_get_home_picture);
            mvpView.onLoadPictureFailed();
        }
    }

    @Override
    public void getPictureFailed(String result, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result,e);
        }
    }

    @Override
    public void getPictureSuccess(ArrayList<HousePictureDao.DataBean> result) {
        // The received list is handed to the view unchanged after loading is hidden.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.onLoadPictureSuccess(result);
        }
    }

    @Override
    public void setPictureTimeOut() {
        // Set time-out and set failures only hide loading and show a message or dialog; they call
        // no other view method.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void setPictureFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.please_reset);
        }
    }

    @Override
    public void setPictureFailed(String result, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result,e);
        }
    }

    @Override
    public void setPictureSuccess() {
        // Success shows the connectactivity_wifi_set_success text, then calls onSetPictureSuccess.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.connectactivity_wifi_set_success);
            mvpView.onSetPictureSuccess();
        }
    }
}
