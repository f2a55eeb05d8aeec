/*
 * Applies line readings parsed with Gson from JSON text onto the list of control lines behind a
 * ControlLineAdapter, then asks the adapter to redraw. Each update method matches incoming lines
 * to controls by line number and copies only its own fields, so power, switch, arc and
 * direct-current payloads can update the same rows in turn. Static state is kept between calls: a
 * flag that limits the network prompt to one open dialog, and the line list from the last arc
 * status payload. Every method touches adapters, views or dialogs, so calls belong on the UI
 * thread.
 */
package cn.bralevik.com.myapplication.conn;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.line.ControlActivity;
import cn.bralevik.com.myapplication.activity.line.SetWifiLineActivity;
import cn.bralevik.com.myapplication.adapter.ControlLineAdapter;
import cn.bralevik.com.myapplication.dao.ArcStatusDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.DirectCurrentMqttDao;
import cn.bralevik.com.myapplication.dao.MqttPowerDao;
import cn.bralevik.com.myapplication.dao.MqttSwitchDao;

import com.google.gson.Gson;

import edu.swu.pulltorefreshswipemenulistview.library.PullToRefreshSwipeMenuListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.Utils;

public class ControlUodateMqttConn {

    /**
     * True while no network prompt is open; setWIfiDialog clears it and only a button press on
     * that prompt sets it back.
     */
    private static boolean flag = true;

    /**
     * Last arc status lines, refilled on each updateArcStatus call so it reflects only the newest
     * payload.
     */
    private static ArrayList<ArcStatusDao.LinesBean> arcStatusLists;

    /**
     * Pattern "0" prints no fraction digits and rounds half-even, so 12.5 gives "12" and 13.5
     * gives "14".
     */
    private static DecimalFormat df = new DecimalFormat("0");


    /**
     * Each control is checked against every incoming line, so when the payload repeats a line
     * number the last entry wins, and controls with no match keep their old power and line status.
     */
    public static void updateMqttPower(String mqttPowerDatas, ArrayList<MqttPowerDao.LinesBean> powers, ArrayList<ControlDao.DataBean.LinesBean> controls, Gson gson, ControlLineAdapter controlAdapter) {
        MqttPowerDao dao = gson.fromJson(mqttPowerDatas, MqttPowerDao.class);
        List<MqttPowerDao.LinesBean> linesBeans = dao.getLines();
        ArrayList<MqttPowerDao.LinesBean> lines1 = (ArrayList<MqttPowerDao.LinesBean>) dao.getLines();
        for (int i = 0; i < controls.size(); i++) {
            for (int j = 0; j < lines1.size(); j++) {
                if (controls.get(i).getLineNo() == lines1.get(j).getLineNo()) {
                    controls.get(i).setPower(lines1.get(j).getPower());
                    controls.get(i).setLine_Status(lines1.get(j).getLine_Status());
                }
            }
        }
        // A null adapter only skips the redraw; the controls list has already been changed in
        // place.
        if (controlAdapter != null) {
            controlAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Besides copying switch status, a valid payload also triggers a redraw, closes the shared
     * progress dialog and cancels queued handler messages with what 5. A payload that fails to
     * parse, or whose text lacks "TimeStamp", returns before any of this and leaves the dialog and
     * those messages in place.
     */
    public static void updateMqttSwitch(Activity mContext, String mqttPowerDatas, ArrayList<MqttSwitchDao.LinesBean> switchs, Gson gson,
                                        Handler mHandler, ArrayList<ControlDao.DataBean.LinesBean> controls, ControlLineAdapter controlAdapter,
                                        PullToRefreshSwipeMenuListView pListview) {
        MqttSwitchDao dao = null;
        List<MqttSwitchDao.LinesBean> lines = null;
        // Any parse exception is swallowed and leaves dao null, which keeps lines null and ends
        // the method at the TimeStamp check.
        try {
            dao = gson.fromJson(mqttPowerDatas, MqttSwitchDao.class);
        } catch (Exception e) {
            e.getMessage();
        }
        // A parsed payload without lines gets an empty list, so it passes the early return: no
        // status changes, but the redraw, dismissal and message removal still run.
        if (dao != null) {
            if (dao.getLines() != null) {
                lines = dao.getLines();
            } else {
                lines = new ArrayList<>();
            }
        }
        int size = controls.size();
        for (int i = 0; i < size; i++) {
            ControlDao.DataBean.LinesBean linesBean = controls.get(i);
            if ("ARC_XY32".equals(linesBean.getModel())) {
                controls.size();
                break;
            }
        }
        // Testing lines first also covers null input, as Gson returns null for null text and
        // contains is then never called. Text that parses but has no TimeStamp substring also
        // stops here.
        if (lines == null || !mqttPowerDatas.contains("TimeStamp")) {
            return;
        }
        for (ControlDao.DataBean.LinesBean control : controls) {
            for (MqttSwitchDao.LinesBean line : lines) {
                if (control.getLineNo() == line.getLineNo()) {
                    control.setStatus(line.getStatus());
                }
            }
        }

        if (controlAdapter != null) {
            controlAdapter.notifyDataSetChanged();
        }
        DialogUtil.dismissDialog();
        mHandler.removeMessages(5);
    }

    /**
     * Redraws one row in place, only when controlPosition lies between the first and last visible
     * positions; off-screen rows are left alone. The child index adds one to the offset, so with
     * first visible 3 and position 5 it reads child 3. The dialog is closed whether or not the row
     * was redrawn.
     */
    private static void updateSelectPosition(Activity mContext, ControlLineAdapter controlAdapter, PullToRefreshSwipeMenuListView pListview, int controlPosition, ArrayList<ControlDao.DataBean.LinesBean> controls) {
        int start = pListview.getFirstVisiblePosition();
        int end = pListview.getLastVisiblePosition();
        ControlDao.DataBean.LinesBean linesBean = controls.get(controlPosition);
        if (controlPosition >= start && controlPosition <= end) {
            View view = pListview.getChildAt(controlPosition - start + 1);
            ImageView imageSwitch = view.findViewById(R.id.iv_item_control_switch);
            RelativeLayout rlLineRoot = view.findViewById(R.id.rl_line_root);      //root
            TextView tvCurrent = view.findViewById(R.id.tv_item_control_current);           //当前设备电量
            // Status 1 shows on, with the power formatted by Utils.getDf(0); any other status
            // shows off and 0, and also zeroes the stored power so later redraws show 0 as well.
            if (linesBean.getStatus() == 1) {
                imageSwitch.setImageResource(R.drawable.kai);
                DecimalFormat df0 = Utils.getDf(0);
                double power = linesBean.getPower();
                String format = df0.format(power);
                tvCurrent.setText(format);
                rlLineRoot.setBackgroundColor(mContext.getResources().getColor(R.color.colorbackground));

            } else {
                imageSwitch.setImageResource(R.drawable.guan);
                rlLineRoot.setBackgroundColor(mContext.getResources().getColor(R.color.colorView));
                tvCurrent.setText("0");
                linesBean.setPower(0.0);
            }
        }
        DialogUtil.dismissDialog();

    }

    /**
     * Both buttons store false under the key userID_housholdID_deviceID_isFirstenter; the positive
     * one also starts SetWifiLineActivity for a result with request code 0, passing the device id
     * and the line list.
     */
    public static void setWIfiDialog(final Activity mContext, final SharedPreferences.Editor edit, final String deviceID, final String userID, final String housholdID, final ArrayList<ControlDao.DataBean.LinesBean> lineDaos) {
        // Works as an if: flag is cleared on the first pass, so one call shows at most one dialog,
        // and further calls show nothing until a button handler sets flag back.
        while (flag) {
            flag = false;
            IosAlertDialog.getInstance(mContext)
                    .setTitle(mContext.getResources().getString(R.string.set_network))
                    .setMsg(mContext.getResources().getString(R.string.no_set_wifi_line))
                    .setPositiveButton(mContext.getResources().getString(R.string.set), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, SetWifiLineActivity.class);
                            intent.putExtra("deviceID", deviceID);
                            intent.putExtra("lineDaos", lineDaos);
                            edit.putBoolean(userID + "_" + housholdID + "_" + deviceID + "_isFirstenter", false);
                            edit.apply();
                            mContext.startActivityForResult(intent, 0);
                            flag = true;
                        }
                    })
                    .setNegativeButton(mContext.getResources().getString(R.string.not_prompt), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            edit.putBoolean(userID + "_" + housholdID + "_" + deviceID + "_isFirstenter", false);
                            edit.apply();
                            flag = true;
                        }
                    }).show();
        }
    }

    public static void updateArcStatus(String mqttPowerDatas, ArrayList<ControlDao.DataBean.LinesBean> controls, Gson gson, ControlLineAdapter controlAdapter) {
        ArcStatusDao dao = gson.fromJson(mqttPowerDatas, ArcStatusDao.class);
        // The first call keeps the parsed list object itself; later calls clear and refill that
        // same object.
        if (arcStatusLists == null) {
            arcStatusLists = (ArrayList<ArcStatusDao.LinesBean>) dao.getLines();
        } else {
            arcStatusLists.clear();
            arcStatusLists.addAll(dao.getLines());
        }
        for (int i = 0; i < controls.size(); i++) {
            for (int j = 0; j < arcStatusLists.size(); j++) {
                if (controls.get(i).getLineNo() == arcStatusLists.get(j).getLineNo()) {
                    controls.get(i).setArcAlarm(arcStatusLists.get(j).getArcAlarm() + "");
                    controls.get(i).setCurrent(arcStatusLists.get(j).getCurrent());
                }
            }
        }
        if (controlAdapter != null) {
            controlAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A payload that fails to parse leaves lines null, so no control changes, yet the adapter is
     * still given the fixed product key and redrawn.
     */
    public static void updateDirectCurrentSwitchInfo(final ControlActivity mContext, String mqttPowerDatas, ArrayList<MqttSwitchDao.LinesBean> switchs, Gson gson,
                                                     Handler mHandler, ArrayList<ControlDao.DataBean.LinesBean> controls, ControlLineAdapter controlAdapter) {
        DirectCurrentMqttDao dao = null;
        List<DirectCurrentMqttDao.DirectCurrentLinesBean> lines = null;
        try {
            dao = gson.fromJson(mqttPowerDatas, DirectCurrentMqttDao.class);
        } catch (Exception e) {
            e.getMessage();
        }
        if (dao != null) {
            lines = dao.getLines();
        }
        for (int i = 0; i < controls.size(); i++) {
            ControlDao.DataBean.LinesBean lineDao = controls.get(i);
            if (lines != null) {

                for (int m = 0; m < lines.size(); m++) {
                    DirectCurrentMqttDao.DirectCurrentLinesBean directCurrentLinesBean = lines.get(m);
                    if (lineDao.getLineNo() == directCurrentLinesBean.getLineNo()) {
                        controls.get(i).setPower(directCurrentLinesBean.getPower());
                        controls.get(i).setStatus(directCurrentLinesBean.getStatus());
                    }
                }
            }

        }
        if (controlAdapter != null) {
            controlAdapter.setProductkey("a1NWrOwdXKN");
            controlAdapter.notifyDataSetChanged();
        }
    }
}
