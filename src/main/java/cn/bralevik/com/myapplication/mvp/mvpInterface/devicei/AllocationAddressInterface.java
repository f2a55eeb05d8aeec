/*
 * Contract for allocationAddress, which takes two token strings and a Handler. It reports an error
 * with an exception, success, or failure with a result string.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.devicei;

import android.os.Handler;

public interface AllocationAddressInterface {

    void allocationAddress(String token, String token1, Handler mHandler, AllocationAddressFinishedListener listener);
         interface AllocationAddressFinishedListener {
             void AllocationAddressError(String result, Exception e);
             void AllocationAddressSuccess();
             void AllocationAddressFailed(String result);
         }

}
