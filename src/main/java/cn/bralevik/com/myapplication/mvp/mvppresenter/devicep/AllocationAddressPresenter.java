/*
 * Sends an address-allocation request for a device and relays its outcome to the view.
 * allocationAddress shows loading, then passes the device ID, the count and a main-looper Handler
 * to the request listener, which reports back through the three callbacks here. Each callback
 * hides loading first, then either shows a success message and closes the screen, or shows a
 * prompt dialog.
 */
package cn.bralevik.com.myapplication.mvp.mvppresenter.devicep;

import android.os.Handler;
import android.os.Looper;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.mvp.mvpInterface.devicei.AllocationAddressInterface;
import cn.bralevik.com.myapplication.mvp.mvpNetRequest.deviceNet.AllocationAddressOnRequestListener;
import cn.bralevik.com.myapplication.mvp.mvpbase.BasePresenter;
import cn.bralevik.com.myapplication.mvp.mvpview.devicev.AllocationAddressMvpView;

public class AllocationAddressPresenter implements BasePresenter, AllocationAddressInterface.AllocationAddressFinishedListener {
    private AllocationAddressMvpView mvpview;
    private AllocationAddressOnRequestListener listener;

    /**
     * Bound to the main thread's Looper, so work posted through it runs on the UI thread.
     */
    private Handler handler;

    public AllocationAddressPresenter(AllocationAddressMvpView allocationAddressMvpView, AllocationAddressOnRequestListener allocationAddressOnRequestListener) {
        mvpview = allocationAddressMvpView;
        listener = allocationAddressOnRequestListener;

        handler = new Handler(Looper.getMainLooper());

    }

    public void allocationAddress(String deviceId, String count) {
        if(mvpview != null) {
            mvpview.showLoading();
        }
        // The count goes out as a string without any check. The request is sent even if the view
        // has already been cleared.
        listener.allocationAddress(deviceId, count, handler, this);
    }

    @Override
    public void onDestory() {
        mvpview = null;
    }

    @Override
    public void AllocationAddressSuccess() {
        if(mvpview != null) {
            mvpview.hideLoading();
            mvpview.showMessage(R.string.allocation_address_success);
            // Only success closes the screen, and only after the message. Both failure paths leave
            // the screen open with a dialog.
            mvpview.finishAct();
        }
    }

    @Override
    public void AllocationAddressFailed(String message) {
        if(mvpview != null) {
            mvpview.hideLoading();
            mvpview.showPromptDialog(message);
        }
    }

    @Override
    public void AllocationAddressError(String message, Exception e) {
        if(mvpview != null) {
            mvpview.hideLoading();
            mvpview.showPromptDialog(message, e);
        }
    }
}
