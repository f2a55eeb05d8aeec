/*
 * Callbacks for showing a default image or a new one by path, refreshing it, and uploading a head
 * image.
 */
package cn.bralevik.com.myapplication.mvp.mvpview.mycenterv;

import cn.bralevik.com.myapplication.mvp.mvpbase.BaseMvpView;

public interface MyCenterMvpView extends BaseMvpView {


    void loadDefaultImage();

    void loadNewImage(String imagePath);

    void updateImage();

    void upLoadHeadImage(String image);
}
