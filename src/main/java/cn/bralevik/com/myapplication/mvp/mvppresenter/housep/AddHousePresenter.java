/*
 * Fetches, adds and edits a house. Each public request first shows loading on AddHouseMvpView when
 * one is attached. It then passes its arguments, the caller's Handler and this presenter to the
 * injected AddHouseOnRequestListener. The presenter owns no Handler, so every call must supply
 * one. Outcomes return through the callbacks; every one except the empty getHouseMessageSuccess
 * hides loading and then shows a message, a prompt dialog or a success action, and each is skipped
 * once onDestory has cleared the view.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.housep;

import android.os.Handler;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.housei.AddHouseInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.houseNet.AddHouseOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.housev.AddHouseMvpView;

public class AddHousePresenter implements BasePresenter,AddHouseInterface.onAddHouseFinishedListener {

    private AddHouseMvpView mvpView;
    private AddHouseOnRequestListener listener;

    public AddHousePresenter(AddHouseMvpView mvpView, AddHouseOnRequestListener listener) {
        this.mvpView = mvpView;
        this.listener = listener;
    }

    public void getHouseMessage(String houseID, Handler handler) {
        // The null check lets a request still be sent after onDestory; its callbacks will then do
        // nothing.
        if(mvpView != null) {
            mvpView.showLoading();
        }
        listener.getHouseMessage(houseID,handler,this);
    }

    /**
     * Arguments reach addHouse in the same order, with handler moved before longitude and this
     * appended; the compiler would not catch a swap among these same-typed String parameters.
     */
    public void toAddHouse(String houseName, String address, String price, String detailAdress, String code, String imageUrl, String image, Handler handler,String longitude ,String latitude) {
        if(mvpView != null) {
            mvpView.showLoading();
        }
        listener.addHouse(houseName,address,price,detailAdress,code,imageUrl,image,handler,longitude,latitude,this);
    }

    /**
     * Same flow as toAddHouse with houseID first, calling editHouse on the listener instead.
     */
    public void toEditHouse(String houseID, String houseName, String address, String price, String detailAdress, String code, String imageUrl, String image, Handler handler,String longitude,String latitude) {
        if(mvpView != null) {
            mvpView.showLoading();
        }
        listener.editHouse(houseID,houseName,address,price,detailAdress,code,imageUrl,image,handler,longitude,latitude,this);
    }

    @Override
    public void onDestory() {
        mvpView = null;
    }

    @Override
    public void getHouseMessageSuccess() {
    }

    @Override
    public void getHouseMessageTimeOut() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void getHouseMessageFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.get_house_information_fault);
        }
    }

    @Override
    public void getHouseMessageFailed(String result, Exception e) {
        // Overloads with (result, e) hand the server text and exception to a prompt dialog, while
        // the no-argument variants show a fixed string resource.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result, e);
        }
    }

    @Override
    public void addHouseTimeOut() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.device_connect_outtime);
        }
    }

    @Override
    public void addHouseFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.operate_failure);
        }
    }

    @Override
    public void addHouseFailed(String result, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result,e);
        }
    }

    @Override
    public void addHouseSuccess() {
        // The update-list message is shown before sendAddHouseSuccessBor, and both run only after
        // loading is hidden.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.update_house_list);
            mvpView.sendAddHouseSuccessBor();
        }
    }

    @Override
    public void editHouseTimeOut() {
        // An edit time-out shows the generic operate-failure text, while an add or fetch time-out
        // shows the connection time-out text.
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.operate_failure);
        }
    }

    @Override
    public void editHouseFailed() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showMessage(R.string.not_update_house_message);
        }
    }

    @Override
    public void editHouseFailed(String result, Exception e) {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.showPromptDialog(result, e);
        }
    }

    @Override
    public void editHouseSuccess() {
        if(mvpView != null) {
            mvpView.hideLoading();
            mvpView.setEditHouseSuccess();
        }
    }
}
