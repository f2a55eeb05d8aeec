// Stand-in for the permission kit library (com.permission.kit): only the members this app calls;
// written from its callers.
package com.permission.kit;

/** Result of PermissionKit.requestPermission. */
public interface OnPermissionListener {
    void onSuccess(int requestCode, String... permissions);

    void onFail(int requestCode, String... permissions);
}
