/*
 * View callbacks for loading a line's images and editing one line's image, each with success and
 * error paths, plus a timeout signal.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.linev;

import cn.bralevik.com.myapplication.dao.LineImageDao;
import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface LineImageMvpView extends BaseMvpView {

    void onGetImagesSuccess(LineImageDao imageDao);

    void onGetImagesError();
    
    void onEditLineImageSuccess(String lineNumber, String image_img_url);

    void onEditLineImageError();

    /**
     * Overload that also names which line's image edit failed.
     */
    void onEditLineImageError(String lineNumber);

    void onTimeOut();
}
