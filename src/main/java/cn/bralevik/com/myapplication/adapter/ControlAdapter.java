/*
 * Binds a list of controller lines to rows that show each line's icon, name, on/off state, power
 * and a log-scaled progress bar, and switches a line on or off with an HTTP PUT. Tapping a row
 * opens the line editor. Tapping the switch toggles the line, and switching off a wifi line first
 * asks for confirmation. changeSwitch builds the request body and the authorization header from
 * the shared linesBeens list and sends the call on a pooled thread. Its results return to the UI
 * through the handler passed to the constructor, and the same handler carries a delayed timeout
 * message after a successful reply.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.line.EditLineActivity;
import cn.bralevik.com.myapplication.custome.otheruse.SpringProgressView;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.LineSwitchDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

/**
 * Row adapter whose list reference can be swapped through setLines; clicks read the list at click
 * time, so they see the current list.
 */
public class ControlAdapter extends RecyclerView.Adapter<ControlAdapter.ViewHolder> {

    /**
     * Passed to the line editor together with the clicked line's ID.
     */
    private String deviceID;
    private Activity activity;
    /**
     * Backing rows; getItemCount and both click handlers index into this list directly.
     */
    private ArrayList<ControlDao.DataBean.LinesBean> controlDaos;
    /**
     * Confirmation dialog kept across clicks and obtained lazily; the cancel button clears it so
     * the next close obtains a new instance.
     */
    private IosAlertDialog iosAlertDialog;
    /**
     * Used both to post UI updates from network callbacks and to schedule the delayed timeout
     * message with what 5.
     */
    private Handler handler;
    /**
     * Handed to HeaderUtils when the Authorization header is computed.
     */
    private SharedPreferences sp;
    /**
     * Identifies the controller in the request URL, the JSON body and the signed map.
     */
    private String controllerID;
    /**
     * Rebuilt on each switch click and filled by changeSwitch, so each request carries exactly the
     * one line that was clicked.
     */
    private ArrayList<LineSwitchDao.LinesBean> linesBeens;

    Random random = new Random();
    private DecimalFormat df = new DecimalFormat(
            "0");//格式化小数

    /**
     * Stores the collaborators; nothing is loaded here, and rows come only from the given list.
     */
    public ControlAdapter(Activity activity, ArrayList<ControlDao.DataBean.LinesBean> controlDaos, String deviceID, String controllerID, Handler handler, SharedPreferences sp) {
        this.activity = activity;
        this.controlDaos = controlDaos;
        this.deviceID = deviceID;
        this.controllerID = controllerID;
        this.handler = handler;
        this.sp = sp;
    }

    /**
     * Replaces only the list reference and does not notify the adapter, so the caller must trigger
     * a refresh for the change to show.
     */
    public void setLines(ArrayList<ControlDao.DataBean.LinesBean> controlDaos) {
        this.controlDaos = controlDaos;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_control_line, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.llItemControlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the click happens rather than captured at creation, so
                // rows that have moved still open the right line.
                int position = holder.getAdapterPosition();
                Intent intent = new Intent(activity, EditLineActivity.class);
                intent.putExtra("DeviceID", deviceID);
                intent.putExtra("LineID", controlDaos.get(position).getLineID());
                // Request code 2 lets the hosting activity recognise the editor's result.
                activity.startActivityForResult(intent, 2);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so that the switch listener below acts on this row's bean.
        final ControlDao.DataBean.LinesBean controlDao = controlDaos.get(position);
        if (controlDao.getIcon() == null) {
            holder.ivItemControlIcon.setImageResource(R.drawable.linepic01);
        } else {
            // Concatenating with "" turns the icon value into a string before the empty check; a
            // non-empty value is mapped to a drawable by Utils.getImageResourceId.
            if (TextUtils.isEmpty(controlDao.getIcon() + "")) {
                holder.ivItemControlIcon.setImageResource(R.drawable.linepic01);
            } else {
                holder.ivItemControlIcon.setImageResource(Utils.getImageResourceId(controlDao.getIcon() + ""));
            }
        }
        //线路名字
        holder.tvItemControlName.setText(controlDao.getName());

        // Status 1 means on. Any other value shows the off image and writes zero power back into
        // the bean, so the model itself is changed during binding.
        if (controlDao.getStatus() == 1) {
            holder.ivItemControlSwitch.setImageResource(R.drawable.kai);
            holder.tvItemControlCurrent.setText(Utils.getDf(0).format(controlDao.getPower()));
        } else {
            holder.ivItemControlSwitch.setImageResource(R.drawable.guan);
            holder.tvItemControlCurrent.setText("0");
            controlDao.setPower(0);
        }
        // 进度按对数比例显示：log(当前功率) / log(最大功率)，再按区间缩放
        float power = Float.valueOf((float) Math.log(controlDao.getPower()));
        // Max is scaled by 220 to get the full-scale power; the same product is shown as the
        // maximum text below.
        double max_current = Math.log(controlDao.getMax() * 220);
        float current = (float) (power / max_current);
        // Example: power 1000 and max 10 give ln 1000 ≈ 6.908 and ln 2200 ≈ 7.696, a ratio of ≈
        // 0.898. That ratio falls in the 0.85–0.95 band, so it becomes ≈ 0.539. Ratios at or below
        // 0.1, exactly 0.85, or at or above 0.99 stay unscaled.
        if (current > 0.1 && current < 0.85) {
            current = (float) (current * 0.4);
        } else if (current > 0.85 && current < 0.95) {
            current = (float) (current * 0.6);
        } else if (current >= 0.95 && current < 0.99) {
            current = (float) (current * 0.8);
        }
        holder.itemSprogress.setMaxCount((float) controlDao.getMax());
        // The bar's range is the raw max, not max × 220, so the fraction is applied to that max;
        // in the example above the bar shows ≈ 5.39 of 10.
        holder.itemSprogress.setCurrentCount((float) (controlDao.getMax() * current));
        //线路最大功率
        holder.tvItemControlMax.setText(Utils.getDf(0).format(controlDao.getMax() * 220));
        holder.ivItemControlSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new list for every click keeps earlier requests' lines out of this one.
                linesBeens = new ArrayList<>();
                int status;
                if (controlDao.getStatus() == 1) {
                    //关闭
                    if (controlDao.isIsWifi()) {
                        if (iosAlertDialog == null) {
                            iosAlertDialog = IosAlertDialog.getInstance(activity);
                        }
                        iosAlertDialog.setTitle(activity.getResources().getString(R.string.close_warning)).setMsg(activity.getResources().getString(R.string.close_wifi_line_warning))
                                .setPositiveButton(activity.getResources().getString(R.string.close), new View.OnClickListener() {//设置确定按钮
                                    @Override
                                    public void onClick(View view) {
                                        changeSwitch(0, controlDao);
                                    }
                                }).setNegativeButton(activity.getResources().getString(R.string.cancel), new View.OnClickListener() {//设置取消按钮
                            @Override
                            public void onClick(View view) {
                                iosAlertDialog = null;
                            }
                        }).show();
                    } else {
                        status = 0;
                        changeSwitch(status, controlDao);
                    }
                } else {
                    status = 1;
                    changeSwitch(status, controlDao);
                }
            }
        });
        // The wifi badge is shown only for wifi lines and hidden otherwise, because recycled
        // holders may still carry the previous row's state.
        if (controlDao.isIsWifi()) {
            holder.ivItemControlWifi.setVisibility(View.VISIBLE);
        } else {
            holder.ivItemControlWifi.setVisibility(View.GONE);
        }
        if (controlDao.isIsWifi()) {
            holder.ivItemControlWifi.setVisibility(View.VISIBLE);
        } else {
            holder.ivItemControlWifi.setVisibility(View.GONE);
        }
    }

    /**
     * 发送线路开关状态到服务器
     */
    public void changeSwitch(int status, final ControlDao.DataBean.LinesBean controlDao) {
        // The body is the whole LineSwitchDao, holding the controller ID and lines. The signature
        // instead uses a map in which the lines are a nested JSON string, so both must be built
        // from the same linesBeens list.
        final LineSwitchDao dao = new LineSwitchDao();
        final LineSwitchDao.LinesBean bean = new LineSwitchDao.LinesBean();
        bean.setStatus(status);
        bean.setLineNo(controlDao.getLineNo());
        // Appends to the list created by the click handler; changeSwitch relies on that list
        // already existing.
        linesBeens.add(bean);
        dao.setLines(linesBeens);
        dao.setControllerID(controllerID);
        final String gsonData = new Gson().toJson(dao);

        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("ControllerID", controllerID);
        map.put("Lines", gson.toJson(linesBeens));
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // The progress dialog stays open until a failure callback dismisses it or the 5000 ms
        // timeout message fires.
        DialogUtil.showDialog(activity, "");
        // The blocking execute call runs on a cached pool thread, so every UI change inside the
        // callbacks is posted through handler.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.put()
                        .url("https://api.smarthome.example/api/v2/status/" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gsonData)).
                        build().execute(new MyStringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure and timeout show the same device-timeout toast.
                        e.printStackTrace();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                DialogUtil.dismissDialog();
                                ToastUtils.showToast(activity, activity.getResources().getString(R.string.device_connect_outtime));
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                        // A reply with null data is reported as a failed change; the early return
                        // keeps getData().toString() below from running on null.
                        if (commonDao.getData() == null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_failure));
                                }
                            });
                            return;
                        }
                        // Success needs both code 1 and data equal to "true". The dialog then
                        // waits up to 5000 ms for the device's new state; the message is sent as
                        // what 5, which the state's arrival removes, so the timeout shows only
                        // when none came.
                        if (commonDao.getCode() == 1 && commonDao.getData().toString().equals("true")) {
                            // Message.obtain with a Runnable makes the handler run that Runnable
                            // when the message is delivered, while the what value stays free for
                            // tagging.
                            Message timeout = Message.obtain(handler, new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.device_connect_outtime));
                                }
                            });
                            timeout.what = 5;
                            handler.sendMessageDelayed(timeout, 5000);
                        } else {
                            // Any other code, or data other than "true", counts as a rejected
                            // change and closes the dialog at once.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    DialogUtil.dismissDialog();
                                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_failure));
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        // The size comes from whichever list was last given through the constructor or setLines.
        return controlDaos.size();
    }

    /**
     * Looks up each row view once when the holder is created, so binding only sets values on the
     * cached references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivItemControlIcon;
        private TextView tvItemControlName;
        private ImageView ivItemControlWifi;
        private TextView tvItemControlCurrent;
        private TextView tvItemControlMax;
        private ImageView ivItemControlSwitch;
        private LinearLayout llItemControlRoot;
        private SpringProgressView itemSprogress;

        public ViewHolder(View itemView) {
            super(itemView);
            ivItemControlIcon = itemView.findViewById(R.id.iv_item_control_icon);
            tvItemControlName = itemView.findViewById(R.id.tv_item_control_name);
            ivItemControlWifi = itemView.findViewById(R.id.iv_item_control_wifi);
            tvItemControlCurrent = itemView.findViewById(R.id.tv_item_control_current);
            tvItemControlMax = itemView.findViewById(R.id.tv_item_control_max);
            ivItemControlSwitch = itemView.findViewById(R.id.iv_item_control_switch);
            llItemControlRoot = itemView.findViewById(R.id.ll_item_control_root);
            itemSprogress = itemView.findViewById(R.id.item_sprogress);
        }
    }
}
