/*
 * Contract for creating a house, reading one house's details and editing one, all reporting to a
 * single onAddHouseFinishedListener. Each of the three operations has its own success callback,
 * two failure overloads and a timeout callback, so one listener can tell which operation ended and
 * how.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.housei;

import android.os.Handler;

public interface AddHouseInterface {
    /**
     * lat and lng are Strings, so number formatting is up to the caller; many parameters share the
     * String type, so the compiler cannot catch swapped arguments.
     */
    void addHouse(final String houseName, final String idCard, final String address, final String area,
                  final String lat, final String lng, final String phone, final Handler handler, String jalaId,
                  String token, final onAddHouseFinishedListener onAddHouseFinishedListener);

    /**
     * getHouseMessageSuccess takes no arguments, so the fetched details are not passed back
     * through this listener.
     */
    void getHouseMessage(final String houseId, final Handler handler, final onAddHouseFinishedListener onAddHouseFinishedListener);

    /**
     * Takes the same fields in the same order as addHouse, with houseId first, so callers can
     * reuse one argument list.
     */
    void editHouse(final String houseId, final String houseName, final String idCard, final String address, final String area,
                   final String lat, final String lng, final String phone, final Handler handler, String jalaId,
                   String token, final onAddHouseFinishedListener onAddHouseFinishedListener);

    interface onAddHouseFinishedListener {
        void addHouseSuccess();

        void addHouseFailed();

        void addHouseFailed(String msg, Exception e);

        void addHouseTimeOut();

        void getHouseMessageSuccess();

        void getHouseMessageFailed();

        void getHouseMessageFailed(String msg, Exception e);

        void getHouseMessageTimeOut();

        void editHouseSuccess();

        void editHouseFailed();

        void editHouseFailed(String msg, Exception e);

        void editHouseTimeOut();
    }

}
