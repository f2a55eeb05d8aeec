/*
 * Contract for recording an int result against one early warning by id, reporting success or
 * failure to its listener.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.functioni;

public interface EarlyWarningDetailNetInterface {
    void detalWithEarlyWaring(final String id, final int result, final detalWithEarlyWaringListener detalWithEarlyWaringListener);

    interface detalWithEarlyWaringListener {
        void detalWithEarlyWaringFailed();

        void detalWithEarlyWaringFailed(String msg, Exception e);

        /**
         * Receives an int result, the same type as the result passed to detalWithEarlyWaring.
         */
        void detalWithEarlyWaringSuccess(int result);
    }
}
