/*
 * Groups int codes that screens can use to match results and permission callbacks: 100 to 106
 * cover photo capture, picking, cropping and storage or camera permissions, and 30 to 39 cover the
 * remaining screens and features.
 */
package utils;

/**
 * 常用请求码
 */

public class Constant {
    /**
     * The 100 to 106 block does not overlap the 30 to 39 block, so codes from the two groups
     * cannot be confused.
     */
    public static final int REQUEST_CAPTURE = 100;
    public static final int REQUEST_PICK = 101;
    public static final int REQUEST_CROP_PHOTO = 102;
    public static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    public static final int READ_EXTERNAL_CAMERA_CODE = 105;
    public static final int READ_EXTERNAL_STORAGE_REQUEST_CODE_BY_GOTO_PHOTO = 106;
    public static final int UPDATE_HOME_PAGE = 33;
    public static final int PERMISSIONS_LOCATION = 31; // 位置权限
    public static final int SELECT_COUNTRY = 33;
    public static final int WARNING_MESSAGE = 34;
    public static final int REQUEST_GOOGLE_MAP = 35;
    public static final int EARLY_WARNING_DETAIL = 36;
    public static final int EDIT_WAERNING_VALUE = 37;
    public static final int EDIT_ACTION_VALUE = 38;
    public static final int HISTOGRAM_FRAGMENT = 39;
    public static final int ACCEPT_DETAIL = 32;
    public static final int MEMBER_PERMISSIONS = 30;
}
