/*
 * Declares creating and updating a server timer, with one listener reporting success, failure or
 * an existing common timer.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.timingi;

import android.os.Handler;

public interface AddTimingInterface {
    public interface onAddTimingFinishedListener {
        void addTimingSuccess();
        void addTimingFailed();
        void addTimingFailed(String e,Exception ss);
        void updateTimingSuccess();
        void updateTimingFailed();
        void updateTimingFailed(String e,Exception ss);
        void existCommomTiming();
    }
    /**
     * Creation targets a house and controller; updating instead names the line and timer IDs.
     */
    void addTimingToNet(String houseId, String controllerId, boolean enabled, String Name, int timeOnOff, int TimeType, int week, Handler handler, onAddTimingFinishedListener listener);
    void updateTimingTonet(boolean enabled, String lineID, String timerID, int timeType, int timeOnOff, int week, Handler handler, onAddTimingFinishedListener listener);
}
