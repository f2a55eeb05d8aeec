/*
 * Contract for setting a member's control permission on a device, reporting success with the
 * isControl value or a failure.
 */
package cn.bralevik.com.myapplication.mvp.mvpInterface.housei;

import android.os.Handler;

public interface MemberSettingInterface {

    void setMemberPermissions(String deviceName, String deviceTypeNo, boolean isControl,
                              Handler handler, onMemberSettingFinishedListener onMemberSettingFinishedListener);

    interface onMemberSettingFinishedListener {

        /**
         * Receives isControl, so the caller can show the value just set without storing it
         * separately.
         */
        void setMemberPermissionsSuccess(boolean isControl);

        void setMemberPermissionsFailed(String msg);

        void setMemberPermissionsFailed(String msg, Exception e);

    }
}
