/*
 * Shows a dimmed popup listing the devices passed in and lets the user pick one to switch to.
 * initAttributes sizes the content from the list length, and initViews wires up the list, the
 * close button and the adapter. A row tap runs switchDevice, which sends an authorised GET for
 * that device on a background thread. The network callbacks post back through a Handler to update
 * the shared list's selection flags, the caller's name TextView and the adapter. They then notify
 * the ChangeDeviceInterface method chosen by the type code and dismiss the popup.
 */
package utils.poputil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.MyPopAdapter;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.interf.ChangeDeviceInterface;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class MyComplexPopup extends BaseCustomPopup {
    private static final String TAG = "ComplexPopup";

    private TextView tvPopwindowClose, deviceEmpty;
    private ListView lvPopwindowDevice;
    /**
     * The list is shared with the caller and the adapter; switchDevice rewrites its select flags
     * in place, so every holder sees the new selection.
     */
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;
    private Activity activity;
    private MyPopAdapter popAdapter;
    /**
     * Preference store passed to HeaderUtils when building the Authorization header for the switch
     * request.
     */
    private SharedPreferences sp = Utils.getSp2();
    private TextView selectName;
    /**
     * Created in the constructor, so it binds to the looper of the thread that builds the popup;
     * network callbacks post through it to touch views on that thread.
     */
    private Handler handler;
    private ChangeDeviceInterface deviceInterface;
    /**
     * Chooses which ChangeDeviceInterface method switchDevice calls on success: 100, 101 or 102;
     * any other value notifies no one.
     */
    private int type;

    public MyComplexPopup(Context context, Activity activity, ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos,
                          TextView selectName, int which) {
        super(context);
        this.deviceDaos = deviceDaos;
        this.activity = activity;
        this.selectName = selectName;
        this.handler = new Handler();
        this.type = which;
    }

    /**
     * Optional; when unset, a successful switch still updates the name and the list but notifies
     * no one.
     */
    public void setDeviceChangeListener(ChangeDeviceInterface deviceInterface){
        this.deviceInterface = deviceInterface;
    }

    /**
     * 为了触发matchparent或者warp_content
     */
    @Override
    protected void initAttributes() {

        // A null list gets the wrap-content layout. More than three devices cap the height at
        // 256dp so the list scrolls, while three or fewer wrap: five devices give a fixed 256dp
        // popup, two give a wrap-content one.
        if (deviceDaos == null) {
            setContentView(R.layout.alert_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusAndOutsideEnable(true)
                    .setBackgroundDimEnable(true)
                    .setDimValue(0.5f);
        } else {
            if (deviceDaos.size() > 3) {
                setContentView(R.layout.alert_dialog, ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(256f));
                setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.5f);
            } else {
                setContentView(R.layout.alert_dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                setFocusAndOutsideEnable(true)
                        .setBackgroundDimEnable(true)
                        .setDimValue(0.5f);
            }
        }
    }

    /**
     * Sizes the ListView to show every row without scrolling. It measures one inflated row with
     * unspecified specs, multiplies by the row count and adds one pixel per row, so a 48px row and
     * 3 devices give 48*3+3 = 147px. Width -1 is MATCH_PARENT, and both values are written into
     * the existing LayoutParams object.
     */
    private void setListviewHeight() {
        View view = View.inflate(activity, R.layout.item_popwindow_device, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = view.getMeasuredHeight();

        ViewGroup.LayoutParams params = lvPopwindowDevice.getLayoutParams();
        params.width = -1;
        params.height = measuredHeight * deviceDaos.size() + deviceDaos.size() * 1;
    }

    @Override
    protected void initViews(View view) {
        tvPopwindowClose = (TextView) view.findViewById(R.id.tv_popwindow_close);
        deviceEmpty = (TextView) view.findViewById(R.id.device_empty);
        lvPopwindowDevice = (ListView) view.findViewById(R.id.lv_popwindow_device);
        if (deviceDaos.size() > 0) {
            lvPopwindowDevice.setVisibility(View.VISIBLE);
            deviceEmpty.setVisibility(View.GONE);
            // Only short lists are sized here; longer ones keep the 256dp popup height set in
            // initAttributes.
            if (deviceDaos.size() <= 3) {
                setListviewHeight();
            }
        } else {
            lvPopwindowDevice.setVisibility(View.GONE);
            deviceEmpty.setVisibility(View.VISIBLE);
        }
        tvPopwindowClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter is created once; a later initViews just refreshes it against the same list.
        if (popAdapter == null) {
            popAdapter = new MyPopAdapter(activity, deviceDaos);
            lvPopwindowDevice.setAdapter(popAdapter);
            if (deviceDaos != null && deviceDaos.size() > 0) {
                // Scrolls to the device flagged as selected; if several are flagged, the last one
                // wins.
                for (int i = 0; i < deviceDaos.size(); i++) {
                    if (deviceDaos.get(i).isSelect()) {
                        lvPopwindowDevice.setSelection(i);
                    }
                }
            }
            lvPopwindowDevice.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    switchDevice(position, popAdapter);
                }
            });
        } else {
            popAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds the signature map with only the DeviceID, derives the Authorization header from it,
     * then runs the GET on a new thread while a loading dialog shows. Every outcome dismisses both
     * the dialog and the popup on the handler's thread.
     */
    private void switchDevice(final int position, final MyPopAdapter popAdapter) {
        Gson gson = new Gson();
        DialogUtil.showDialog(activity, "");
        Map<String, String> map = new HashMap<>();
        map.put("DeviceID", deviceDaos.get(position).getDeviceID());
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        new Thread() {
            public void run() {
                OkHttpUtils.get().url("https://api.devicecloud.example/api/v2/devices/" + deviceDaos.get(position).getDeviceID())
                        .addHeader("Authorization", mAuthorization)
                        .build().execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                e.printStackTrace();
                                // Views and dialogs are touched only through the handler, never
                                // directly on the network callback's thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.switch_device_failure));
                                        dismiss();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, final int id) {
                                Gson gson2 = new Gson();
                                final CommonDao dao = gson2.fromJson(response, CommonDao.class);
                                // A reply counts as failed when its code is not 1 or its data
                                // prints as "false"; the selection is left unchanged in that case.
                                if (dao.getCode() != 1 || dao.getData().toString().equals("false")) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.switch_device_failure));
                                            DialogUtil.dismissDialog();
                                            dismiss();
                                        }
                                    });
                                    return;
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Exactly one entry ends up selected: tapping row 2 of 4
                                        // sets index 2 true and indices 0, 1 and 3 false.
                                        for (int i = 0; i < deviceDaos.size(); i++) {
                                            if (i == position) {
                                                deviceDaos.get(position).setSelect(true);
                                            } else {
                                                deviceDaos.get(i).setSelect(false);
                                            }
                                        }
                                        selectName.setText(deviceDaos.get(position).getName());
                                        popAdapter.notifyDataSetChanged();
                                        // Code 100 passes only the device id; 101 and 102 also
                                        // pass the row position.
                                        if (type == 100) {
                                            if (deviceInterface != null) {
                                                deviceInterface.curveDeviceChanged(deviceDaos.get(position).getDeviceID());
                                            }
                                        } else if (type == 101) {
                                            if (deviceInterface != null) {
                                                deviceInterface.reportDeviceChanged(deviceDaos.get(position).getDeviceID(), position);
                                            }
                                        } else if (type == 102) {
                                            if (deviceInterface != null) {
                                                deviceInterface.timingDeviceChanged(deviceDaos.get(position).getDeviceID(),position);
                                            }
                                        }
                                        dismiss();
                                    }
                                });

                            }
                        });
            }
        }.start();
    }
    public void setAbc(){

    }
}
