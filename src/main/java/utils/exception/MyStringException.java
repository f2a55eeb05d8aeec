package utils.exception;

import android.content.Context;
import android.text.TextUtils;

import cn.bralevik.com.myapplication.R;

import com.google.gson.JsonParseException;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 异常信息: turns a failed request (its exception, or the server's message) into the app's text.
 */
public class MyStringException {
    private static final MyStringException instance = new MyStringException();

    public static MyStringException getInstance() {
        return instance;
    }

    /**
     * Network exceptions map by type. Otherwise a known server message maps to its text, an HTTP
     * error or an empty message to the service error, and any other message is shown as given.
     */
    public String showStringExceptionMessage(String title, Exception e, Context context) {
        int res;
        // SocketTimeoutException extends SocketException, so it must be tested first or timeouts
        // would get the offline text.
        if (e instanceof SocketTimeoutException) {
            res = R.string.device_connect_outtime;
        } else if (e instanceof UnknownHostException) {
            res = R.string.please_check_net_state;
        } else if (e instanceof SocketException) { // refused, no route, reset
            res = R.string.device_net_connect_outline;
        } else if (e instanceof JsonParseException) {
            res = R.string.data_error;
        } else if (TextUtils.isEmpty(title) || title.startsWith("request failed")) {
            res = R.string.service_exception;
        } else {
            res = serverMessage(title);
        }
        // A result of 0 means the message is unknown, so the title is shown as given.
        return res == 0 ? title : context.getResources().getString(res);
    }

    /**
     * The server messages that BaseActivity.showPromptDialog(String) also translates; 0 if unknown.
     */
    private int serverMessage(String message) {
        // Matches are exact and case-sensitive. The title is never null or empty here, which keeps
        // the switch from throwing.
        switch (message) {
            case "failed":
            case "device not exists":
            case "DeviceState:Nonexistent":
                return R.string.device_not_exists;
            case "invalid parameter":
                return R.string.invalid_parameter;
            case "DeviceState:NotAdded":
                return R.string.deviceState_notAdded;
            case "DeviceState:Share":
                return R.string.deviceState_Share;
            case "UserState:Nonexistent":
                return R.string.userState_nonexistent;
            case "UpdateDevice:Unsuccessful":
                return R.string.updateDevice_unsuccessful;
            case "Shared equipment":
                return R.string.shared_equipment;
            case "The target user is consistent with the current user":
                return R.string.consistent_with_the_current_user;
            case "quantity of equipment>=200":
                return R.string.quantity_of_equipment;
            case "House Nonexistent":
                return R.string.house_nonexistent;
            case "Default housing":
                return R.string.default_housing;
            case "Is not administrator":
                return R.string.is_not_administrator;
            case "No operation privilege":
                return R.string.no_scene_permissions;
            default:
                return 0;
        }
    }
}
