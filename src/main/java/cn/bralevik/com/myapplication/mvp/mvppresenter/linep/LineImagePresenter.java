/*
 * Fetches all line images and edits one line's name and icon, relaying the outcomes to a
 * LineImageMvpView. Each request shows loading and passes its arguments, a main-looper Handler and
 * this presenter to the request listener. Results come back through paired callbacks. A success
 * passes data to the view, a bare error shows a fixed string and notifies the view, a message
 * error shows the message, and a message with an exception opens a prompt dialog. A single timeOut
 * callback hides loading and shows a fixed string.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.linep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.LineImageDao;
import cn.bralevik.com.myapplication.mvp.mvpInterface.linei.LineImageInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.lineNet.EditLineImageOnrequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.linev.LineImageMvpView;

public class LineImagePresenter implements BasePresenter, LineImageInterface.OnLineImageFinishedListener {
    private LineImageMvpView mvpView;
    private EditLineImageOnrequestListener listener;
    private Handler handler;

    public LineImagePresenter(LineImageMvpView mvpView, EditLineImageOnrequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取当前的所有线路图片
     */
    public void getLineImages(){
        if (mvpView!=null) {
            mvpView.showLoading();
        }
        listener.getLineImages(handler,this);

    }

    /**
     * 编辑修改当前图片的属性
     * @param deviceID
     * @param lineID
     * @param lineName
     * @param lineIcon
     */
    public void editLineImage(String deviceID,String lineID,String lineName,String lineIcon){
        if (mvpView!=null) {
            mvpView.showLoading();
        }
        // The new name and icon are not stored here; editImageSuccess hands the view whatever
        // values the listener reports back.
        listener.editLineImage(deviceID,lineID,lineName,lineIcon,handler,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    /**
     * 返回图片信息成功
     * @param mLineImageDao
     */
    @Override
    public void getImagesSuccess(LineImageDao mLineImageDao) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onGetImagesSuccess(mLineImageDao);
        }
    }

    /**
     * 获取图片出错
     */
    @Override
    public void getImagesError() {
        // Shows a fixed string and also notifies the view. The message-carrying overload below
        // only shows a toast and skips onGetImagesError.
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.无法获取线路图片);
            mvpView.onGetImagesError();
        }
    }

    @Override
    public void getImagesError(String message) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showToastMessage(message);
        }
    }

    /**
     * 修改线路图片成功
     * @param lineName
     * @param lineIcon
     */
    @Override
    public void editImageSuccess(String lineName, String lineIcon) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.onEditLineImageSuccess(lineName,lineIcon);
        }
    }

    @Override
    public void editImageError() {
        if (mvpView!=null) {
            mvpView.hideLoading();
            // Here the view callback runs before the fixed message, the reverse of the order in
            // getImagesError.
            mvpView.onEditLineImageError();
            mvpView.showMessage(R.string.lock_line_fault);
        }
    }

    @Override
    public void editImageError(String message) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            // The message goes to the view's own overload instead of showToastMessage, so the view
            // decides how to present it.
            mvpView.onEditLineImageError(message);
        }
    }

    //超时
    @Override
    public void timeOut() {
        // Carries no indication of which request timed out; it only hides loading and shows a
        // fixed string.
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    //获取线路图片失败
    @Override
    public void getLineImagesFailed(String message, Exception e) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }

    //修改线路图片失败
    @Override
    public void editLineImageError(String message, Exception e) {
        if (mvpView!=null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(message,e);
        }
    }
}
