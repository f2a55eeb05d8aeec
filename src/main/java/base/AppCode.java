/*
 * Holds only compile-time constants and no state or methods: integer request and result codes for
 * screen and Bluetooth flows, handset manufacturer name strings, and paired minimum and maximum
 * voltage limits grouped by device variant. Because the values are inlined wherever they are used,
 * changing a number here only takes effect where the code using it is rebuilt.
 */
package base;

public class AppCode {
    //蓝牙设置请求值
    public static final int SET_LINE_PARAM_SUCCESS = 1;
    /**
     * The value 2 is also used by MOVE_DEVICE_HOUSE_LIST_SUCCESS, and 1 by MOVE_DEVICE_HOUSE_LIST,
     * so a handler can only tell these codes apart by which flow it is in.
     */
    public static final int EDIT_LINE_REQUEST_CODE = 2;
    public static final int SET_LEAKAGE_VALUE = 3;//设置漏电值
    public static final int DEVICE_INFO_REQUEST_CODE = 4;
    public static final int SHAKE_AND_SHAKE = 6;
    public static final int TIME_OUT = 7;
    public static final int LOOK_LINE_ERROR = 8;
    public static final int LOOK_LINE_SUCCESS = 9;
    public static final int ACCESS_FINE_LOCATION_CODE = 10;
    //启动设备列表移动房间
    public static final int MOVE_HOUSE_REQUEST_CODE = 11;
    public static final int MOVE_HOUSE_SUCCESS_CODE = 12;
    public static final int REQUEST_MAP = 13;
    public static final int SET_LOCATION_SUCCESS = 15;
    /**
     * NO_SET_LOCATION is 14 and SET_LOCATION_SUCCESS is 15, so their numeric order is the reverse
     * of their order here.
     */
    public static final int NO_SET_LOCATION = 14;
    public static final int REQUEST_HOME_IMAGE = 16;
    public static final int SET_WIFI_LINE = 401;
    public static final int SET_HOME_IMAGE_SUCCESS = 302;
    //推送请求值
    public static final int UPDATE_DEVICE_SUCCESS = 101;
    public static final int UPDATE_3P_LINE_SUCCESS = 102;
    //请求联系人
    public static final int READ_CONTACTS_CODE = 100;
    //厂家名称
    public static final String PHONE_HUAWEI = "Huawei";   //华为
    /**
     * Letter case differs between entries, for example "HONOR" and "OPPO" in capitals and "htc"
     * and "xiaomi" in lower case, and each string is kept exactly as written.
     */
    public static final String PHONE_HTC = "htc";
    public static final String PHONE_HONOR = "HONOR";   //荣耀
    public static final String PHONE_MEIZU = "Meizu";   //魅族
    public static final String PHONE_XIAOMI = "xiaomi";   //小米
    public static final String PHONE_OPPO = "OPPO";   //OPPO
    public static final String PHONE_SAMSUNG = "samsung";   //三星
    public static final String PHONE_LG = "lg";   //LG
    public static final String PHONE_Letv = "letv";   //乐视
    public static final String PHONE_VIVO = "vivo";   //vivo
    public static final String PHONE_LENOVO = "lenovo";   //联想
    public static final String PHONE_SONY = "sony";   //索尼
    public static final String PHONE_SMARTISAN = "smartisan";   //smartisan 锤子
    public static final String PHONE_NOVA = "nova";
    public static final String PHONE_OnePlus = "OnePlus";
    //阈值设置
    public static final int MAX_UNDER_VOLTAGE_1P_MORE_THAN_505 = 170;
    public static final int MIN_UNDER_VOLTAGE_1P_MORE_THAN_505 = 160;
    public static final int MAX_OVER_VOLTAGE_1P_MORE_THAN_505 = 280;
    public static final int MIN_OVER_VOLTAGE_1P_MORE_THAN_505 = 270;

    /**
     * The 1P_H_LESS_301 and 3P_H_LESS_301 groups hold identical values: 140 to 180 and 250 to 300.
     */
    public static final int MAX_UNDER_VOLTAGE_1P_H_LESS_301 = 180;
    public static final int MIN_UNDER_VOLTAGE_1P_H_LESS_301 = 140;
    public static final int MAX_OVER_VOLTAGE_1P_H_LESS_301 = 300;
    public static final int MIN_OVER_VOLTAGE_1P_H_LESS_301 = 250;

    public static final int MAX_UNDER_VOLTAGE_1P = 205;
    public static final int MIN_UNDER_VOLTAGE_1P = 175;
    public static final int MAX_OVER_VOLTAGE_1P = 265;
    public static final int MIN_OVER_VOLTAGE_1P = 235;

    public static final int MAX_UNDER_VOLTAGE_3P_H_LESS_301 = 180;
    public static final int MIN_UNDER_VOLTAGE_3P_H_LESS_301 = 140;
    public static final int MAX_OVER_VOLTAGE_3P_H_LESS_301 = 300;
    public static final int MIN_OVER_VOLTAGE_3P_H_LESS_301 = 250;

    public static final int MAX_UNDER_VOLTAGE_3P_H = 280;
    public static final int MIN_UNDER_VOLTAGE_3P_H = 270;
    public static final int MAX_OVER_VOLTAGE_3P_H = 500;
    public static final int MIN_OVER_VOLTAGE_3P_H = 460;

    public static final int MAX_UNDER_VOLTAGE_3P_N_H = 285;
    public static final int MIN_UNDER_VOLTAGE_3P_N_H = 275;
    public static final int MAX_OVER_VOLTAGE_3P_N_H = 485;
    public static final int MIN_OVER_VOLTAGE_3P_N_H = 475;

    /**
     * The plain 3P limits equal the 1P_MORE_THAN_505 limits: 160 to 170 and 270 to 280.
     */
    public static final int MAX_UNDER_VOLTAGE_3P = 170;
    public static final int MIN_UNDER_VOLTAGE_3P = 160;
    public static final int MAX_OVER_VOLTAGE_3P = 280;
    public static final int MIN_OVER_VOLTAGE_3P = 270;

    public static final int MAX_UNDER_VOLTAGE_S = 195;
    public static final int MIN_UNDER_VOLTAGE_S = 120;
    public static final int MAX_OVER_VOLTAGE_S = 350;
    public static final int MIN_OVER_VOLTAGE_S = 255;

    /**
     * This group has the narrowest over-voltage window, 58 to 60, which is only 2 units wide.
     */
    public static final int MAX_UNDER_VOLTAGE_2PN_Z = 48;
    public static final int MIN_UNDER_VOLTAGE_2PN_Z = 40;
    public static final int MAX_OVER_VOLTAGE_2PN_Z = 60;
    public static final int MIN_OVER_VOLTAGE_2PN_Z = 58;

    /**
     * The limits 35 to 45 and 55 to 65 leave a 10-unit gap between the under-voltage and
     * over-voltage ranges.
     */
    public static final int MAX_UNDER_VOLTAGE_DIRECT_CURRENT = 45;
    public static final int MIN_UNDER_VOLTAGE_DIRECT_CURRENT = 35;
    public static final int MAX_OVER_VOLTAGE_DIRECT_CURRENT = 65;
    public static final int MIN_OVER_VOLTAGE_DIRECT_CURRENT = 55;


    //编辑回路
    public static final int EDIT_LINE = 400;

    /**
     * These values repeat SET_LINE_PARAM_SUCCESS and EDIT_LINE_REQUEST_CODE.
     */
    public static final int MOVE_DEVICE_HOUSE_LIST = 1;
    public static final int MOVE_DEVICE_HOUSE_LIST_SUCCESS = 2;

    public static final int UPDATE_DEVICE_VERSION = 402;
}
