/*
 * Declares the model contract for line images: fetching the available image list, and assigning an
 * image and name to a device identified by account and uuid.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.linei;

import android.os.Handler;

import cn.bralevik.com.myapplication.dao.LineImageDao;

public interface LineImageInterface {
    interface OnLineImageFinishedListener {

        void getImagesSuccess(LineImageDao body);

        void getImagesError(String name);

        void getImagesError();

        void editImageSuccess(String userId, String code);

        void editImageError(String name);

        void editImageError();

        void editLineImageError(String code, Exception e);

        /**
         * There is only one timeout callback, so it handles timeouts from both getLineImages and
         * editLineImage.
         */
        void timeOut();

        void getLineImagesFailed(String message, Exception e);

    }

    void getLineImages(final Handler handler, final OnLineImageFinishedListener listener);

    void editLineImage(final String account, final String uuid, final String matchingImage, final String matchingName, final Handler handler,
                       final OnLineImageFinishedListener listener);
}
