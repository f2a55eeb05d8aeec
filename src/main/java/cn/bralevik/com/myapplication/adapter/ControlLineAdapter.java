/*
 * Renders one list row per controller line, showing its icon, name, current or power reading, a
 * capacity gauge and an on/off switch, and sends switch commands to a remote API. getView picks
 * one of three row layouts from the line's model, online state and the analytics channel. A switch
 * tap passes through an authority check, a warning for Wi-Fi lines, an optional confirmation
 * prompt and an optional control password, in that order, before reaching changeSwitch.
 * changeSwitch signs the request with values from the shared preferences, sends an HTTP PUT on a
 * pooled thread, and returns results through the supplied Handler, either as a posted toast or as
 * a delayed CANCEL_MESSAGE for the handler's owner. productkey stays null until setProductkey is
 * called, and while it is null the generic gauge formulas apply.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.line.SetLineImageActivity;
import cn.bralevik.com.myapplication.custome.otheruse.SpringProgressView;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.ControlDao;
import cn.bralevik.com.myapplication.dao.LineSwitchDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.umeng.analytics.AnalyticsConfig;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.BaseDialog;
import utils.IosDia.IosAlertDialog;
import utils.IosDia.IosDialog;
import utils.IosDia.OnSheetMyItemClickListner;
import utils.IosDia.SheetItem;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.imageUtils.GlideUtils;
import utils.myCallbcak.MyStringCallback;

/**
 * Holds the line records by reference, so changes made to them here, such as zeroing power, are
 * visible to whoever passed the list in.
 */
public class ControlLineAdapter extends BaseAdapter {
    private LayoutInflater mInflater;

    /**
     * Backing rows, indexed by list position; getCount and getView assume the list is not null.
     */
    private ArrayList<ControlDao.DataBean.LinesBean> controls;

    private Activity activity;
    //控制密码
    private String ControlPwd;
    //控制器编号
    private String controllerID;
    //设备编号
    private String deviceID;
    /**
     * Handler used to run UI work from the network callbacks and to receive the delayed
     * CANCEL_MESSAGE; its owner must handle what == 5.
     */
    private Handler handler;
    private boolean deviceConn;
    //房子id
    String houseID;

    Random random = new Random();
    /**
     * Shared scratch value, not per row: it is recomputed for every non-ARC row on each bind, so
     * it only holds the last row's gauge fraction.
     */
    private float percent;
    private String productkey;
    /**
     * Rebuilt on every changeSwitch call, so it holds only the line from the latest command.
     */
    private ArrayList<LineSwitchDao.LinesBean> linesBeens;
    /**
     * Lazily obtained and set back to null when its cancel button runs, so the next tap after a
     * cancel gets a fresh instance from IosAlertDialog.getInstance.
     */
    private IosAlertDialog iosAlertDialog;
    private DecimalFormat df = new DecimalFormat("0");
    //是否拥有控制权限
    private boolean controlAuthority;
    //保留请求头
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Read once in the constructor from the "bralevik" preferences, key "isPrompt", defaulting to
     * false; later changes to that preference are not seen by an existing adapter.
     */
    private SharedPreferences promptsp;
    private boolean isPrompt;
    /**
     * The 'what' code of the message sent after a successful switch command, delayed by 5 or 30
     * seconds depending on the model.
     */
    private final static int CANCEL_MESSAGE = 5;
    //判断正在关闭的位置
    private int desPosition = -1;
    /**
     * Separate from iosAlertDialog so the confirmation prompt and the warning dialogs keep their
     * own lazily created instances.
     */
    private IosAlertDialog promptAlertDialog;

    public int getDesPosition() {
        return desPosition;
    }

    public void setDesPosition(int desPosition) {
        this.desPosition = desPosition;
    }

    /**
     * Updates the ids that later icon intents and changeSwitch requests read; rows already drawn
     * are not redrawn by this call.
     */
    public void setControllerID(String controllerID, String deviceID) {
        this.controllerID = controllerID;
        this.deviceID = deviceID;
    }

    /**
     * Stores its arguments as given and reads the prompt preference once; ControlPwd must be
     * non-null, because the switch handlers call isEmpty on it.
     */
    public ControlLineAdapter(Activity activity, ArrayList<ControlDao.DataBean.LinesBean> controls, String ControlPwd, boolean deviceConn, String deviceID, String controllerID, String houseID, Handler handler, SharedPreferences sp, boolean controlAuthority) {
        mInflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.controls = controls;
        this.deviceID = deviceID;
        this.controllerID = controllerID;
        this.handler = handler;
        this.ControlPwd = ControlPwd;
        this.sp = sp;
        this.deviceConn = deviceConn;
        this.houseID = houseID;
        this.controlAuthority = controlAuthority;
        promptsp = activity.getSharedPreferences("bralevik", Context.MODE_PRIVATE);
        isPrompt = promptsp.getBoolean("isPrompt", false);
    }

    @Override
    public int getCount() {
        return controls.size();
    }

    @Override
    public Object getItem(int i) {
        return controls.get(i);
    }

    @Override
    public long getItemId(int i) {
        // A row's id is simply its position, so ids change when the list is replaced or reordered.
        return i;
    }

    /**
     * Only swaps the list reference; it does not call notifyDataSetChanged, so rows keep their old
     * content until a refresh is requested.
     */
    public void setLines(ArrayList<ControlDao.DataBean.LinesBean> controlDaos) {

        this.controls = controlDaos;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ControlHolder holder = null;
        // View-holder pattern: child views are looked up once per inflated row and reused through
        // the tag when the row is recycled.
        if (convertView == null) {
            holder = new ControlHolder();
            convertView = mInflater.inflate(R.layout.item_control_line, viewGroup, false);
            holder.ivItemControlIcon = (ImageView) convertView.findViewById(R.id.iv_item_control_icon);
            holder.tvItemControlName = (TextView) convertView.findViewById(R.id.tv_item_control_name);
            holder.ivItemControlWifi = (ImageView) convertView.findViewById(R.id.iv_item_control_wifi);
            holder.tvItemControlCurrent = (TextView) convertView.findViewById(R.id.tv_item_control_current);
            holder.tvItemControlMax = (TextView) convertView.findViewById(R.id.tv_item_control_max);
            holder.ivItemControlSwitch = (ImageView) convertView.findViewById(R.id.iv_item_control_switch);
            holder.llItemControlRoot = (LinearLayout) convertView.findViewById(R.id.ll_item_control_root);
            holder.itemSprogress = (SpringProgressView) convertView.findViewById(R.id.item_sprogress);
            holder.rlRoot = (RelativeLayout) convertView.findViewById(R.id.rl_line_root);
            holder.tvOffline = (TextView) convertView.findViewById(R.id.iv_item_control_offline);
            holder.ivNoAuthority = (ImageView) convertView.findViewById(R.id.ivNoAuthority);
            convertView.setTag(holder);
        } else {
            holder = (ControlHolder) convertView.getTag();
        }
        final ControlDao.DataBean.LinesBean controlDao = controls.get(position);
        // A null icon uses the default line drawable; otherwise the icon's string form is loaded
        // through GlideUtils.
        if (controlDao.getLineIcon() == null) {
            holder.ivItemControlIcon.setImageResource(R.drawable.xianlu);
        } else {
            if (TextUtils.isEmpty("" + controlDao.getLineIcon())) {
                holder.ivItemControlIcon.setImageResource(R.drawable.xianlu);
            } else {
                GlideUtils.LoadLineImage(activity, controlDao.getLineIcon() + "", holder.ivItemControlIcon);
            }
        }
        // Tapping the icon opens an action sheet with a gray title entry at index 0 and a change
        // entry at index 1; only index 1 does anything.
        holder.ivItemControlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IosDialog dialog = new IosDialog(activity);
                ArrayList<SheetItem> list = new ArrayList<>();
                list.add(new SheetItem(activity.getResources().getString(R.string.编辑) + "‘" + controlDao.getName() + "’" + activity.getResources().getString(R.string.图片名称), IosDialog.SheetItemColor.Gray, true, 0));
                list.add(new SheetItem(activity.getResources().getString(R.string.to_change), 1));
                dialog.setSheetItems(list, new OnSheetMyItemClickListner() {
                    @Override
                    public void onClickItem(int which) {
                        switch (which) {
                            case 1:
                                // Opens the image picker for this line with request code 0; the
                                // result goes to the hosting activity's onActivityResult, not to
                                // the adapter.
                                Intent intent = new Intent(activity, SetLineImageActivity.class);
                                intent.putExtra("deviceID", deviceID);
                                intent.putExtra("lineID", controlDao.getLineID());
                                activity.startActivityForResult(intent, 0);
                                break;
                        }
                    }
                });
                dialog.show();
                // The back key cannot close the sheet, but a touch outside it can.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(true);
            }
        });
        holder.tvItemControlName.setText(controlDao.getName());
        // ARC_XY32 rows show only a status text and the current in amps; the gauge, maximum label,
        // Wi-Fi icon and switch are hidden. Because rows are recycled, every branch below sets
        // visibility and text size explicitly.
        if ("ARC_XY32".equals(controlDao.getModel())) {
            holder.ivItemControlWifi.setVisibility(View.GONE);
            holder.itemSprogress.setVisibility(View.GONE);
            holder.tvOffline.setVisibility(View.VISIBLE);
            holder.tvItemControlMax.setVisibility(View.GONE);
            holder.ivItemControlSwitch.setVisibility(View.GONE);
            // Online ARC rows show the current rounded to whole amps, e.g. 3.6 becomes "4 A", and
            // show alarm text when getArcAlarm is "1", or normal text otherwise.
            if (controlDao.isOnline()) {
                holder.tvOffline.setTextSize(18);
                holder.tvItemControlCurrent.setTextSize(15);
                holder.tvItemControlCurrent.setText(Utils.getDf(0).format(controlDao.getCurrent()) + " A");
                if ("1".equals(controlDao.getArcAlarm())) {
                    holder.tvOffline.setTextColor(activity.getResources().getColor(R.color.actionsheet_red));
                    holder.tvOffline.setText(activity.getResources().getString(R.string.报警));
                } else {
                    holder.tvOffline.setTextColor(activity.getResources().getColor(R.color.colorTitleBar));
                    holder.tvOffline.setText(activity.getResources().getString(R.string.正常));
                }
            } else {
                // Offline ARC rows show the offline text and a fixed "0 A" reading.
                holder.tvOffline.setTextColor(activity.getResources().getColor(R.color.colorNewText));
                holder.tvOffline.setText(activity.getResources().getString(R.string.离线));
                holder.tvItemControlCurrent.setText("0 A");
            }
        } else {
            // Resets the text sizes that an earlier ARC bind of this recycled view may have
            // enlarged.
            holder.tvOffline.setTextSize(15);
            holder.tvItemControlCurrent.setTextSize(12);
            holder.tvItemControlMax.setTextSize(12);

            holder.itemSprogress.setVisibility(View.VISIBLE);
            holder.tvItemControlMax.setVisibility(View.VISIBLE);
            // A row can be controlled only when the line is online and its Line_Status is not "0";
            // otherwise it falls to the offline layout.
            if (controlDao.isOnline() && !"0".equals(controlDao.getLine_Status())) {
                holder.tvOffline.setVisibility(View.GONE);
                holder.ivItemControlSwitch.setVisibility(View.VISIBLE);
                // Only on the "electrician_doctor" channel does the no-authority badge follow
                // controlAuthority; other channels leave the badge as it was in this branch.
                if ("electrician_doctor".equals(getChannelName(activity))) {
                    if (controlAuthority) {
                        holder.ivNoAuthority.setVisibility(View.INVISIBLE);
                    } else {
                        holder.ivNoAuthority.setVisibility(View.VISIBLE);
                    }
                }
                // On the "jiang_xi_bank" channel the switch is hidden and the on/off state is
                // shown as text, so these rows cannot be toggled from the list.
                if ("jiang_xi_bank".equals(getChannelName(activity))) {
                    if (controlDao.getStatus() == 1) {
                        holder.ivItemControlSwitch.setVisibility(View.GONE);
                        holder.tvOffline.setVisibility(View.VISIBLE);
                        holder.tvOffline.setText(activity.getResources().getString(R.string.switch_on));
                        holder.tvOffline.setTextColor(activity.getResources().getColor(R.color.bg_code));
                        holder.tvItemControlCurrent.setText(Utils.getDf(0).format(controlDao.getPower()) + "");
                        holder.rlRoot.setBackgroundColor(activity.getResources().getColor(R.color.colorbackground));

                    } else {
                        holder.ivItemControlSwitch.setVisibility(View.GONE);
                        holder.tvOffline.setVisibility(View.VISIBLE);
                        holder.tvOffline.setText(activity.getResources().getString(R.string.switch_off));
                        holder.tvOffline.setTextColor(activity.getResources().getColor(R.color.colorNewText));
                        holder.rlRoot.setBackgroundColor(activity.getResources().getColor(R.color.colorView));
                        holder.tvItemControlCurrent.setText("0");
                        // Power is zeroed in the record itself for lines that are off, which makes
                        // the gauge calculation below produce 0.
                        controlDao.setPower(0.0);
                    }
                } else {
                    // Default channels show the on or off switch image; an "on" row shows its
                    // power rounded to a whole number.
                    if (controlDao.getStatus() == 1) {
                        holder.ivItemControlSwitch.setImageResource(R.drawable.kai);
                        holder.tvItemControlCurrent.setText(Utils.getDf(0).format(controlDao.getPower()) + "");
                        holder.rlRoot.setBackgroundColor(activity.getResources().getColor(R.color.colorbackground));
                    } else {
                        holder.ivItemControlSwitch.setImageResource(R.drawable.guan);
                        holder.rlRoot.setBackgroundColor(activity.getResources().getColor(R.color.colorView));
                        holder.tvItemControlCurrent.setText("0");
                        controlDao.setPower(0.0);
                    }
                }

            } else {
                // The offline layout hides the switch and the badge and zeroes power, so the gauge
                // below comes out empty.
                holder.tvOffline.setVisibility(View.VISIBLE);
                holder.tvOffline.setTextColor(activity.getResources().getColor(R.color.colorNewText));
                holder.tvOffline.setText(activity.getResources().getString(R.string.离线));
                holder.ivItemControlSwitch.setVisibility(View.GONE);
                holder.rlRoot.setBackgroundColor(activity.getResources().getColor(R.color.colorView));
                holder.tvItemControlCurrent.setText("0");
                controlDao.setPower(0.0);
                holder.ivNoAuthority.setVisibility(View.INVISIBLE);

            }
            // The gauge fraction is log(power) / log(rated watts), with rated watts being max ×
            // 220, or max × 660 for models whose name contains "3P". Example: max 10 and power 220
            // give ln 220 / ln 2200 ≈ 5.394 / 7.696 ≈ 0.701. A power below 1 gives a negative
            // logarithm and therefore a negative fraction.
            if (0.0 != controlDao.getMax() && controlDao.getPower() != 0.0) {
                if ("PRODUCT_KEY_PLACEHOLDER".equals(productkey)) {
                    percent = (float) (Float.valueOf((float) Math.log(controlDao.getPower())) / Math.log(controlDao.getMax() * 220));
                } else {
                    if (controlDao.getModel() != null) {
                        if (controlDao.getModel().contains("3P")) {
                            percent = (float) (Float.valueOf((float) Math.log(controlDao.getPower())) / Math.log(controlDao.getMax() * 220 * 3));
                        } else {
                            percent = (float) (Float.valueOf((float) Math.log(controlDao.getPower())) / Math.log(controlDao.getMax() * 220));
                        }
                    } else {
                        percent = (float) (Float.valueOf((float) Math.log(controlDao.getPower())) / Math.log(controlDao.getMax() * 220));
                    }
                }
            } else {
                percent = 0;
            }
            // Bands shrink the fraction: 0.701 lies in (0.1, 0.85) and becomes 0.701 × 0.4 ≈
            // 0.280. Values of 0.1 or less, exactly 0.85, and 0.99 or more are left unchanged.
            if (percent > 0.1 && percent < 0.85) {
                percent = (float) (percent * 0.4);
            } else if (percent > 0.85 && percent < 0.95) {
                percent = (float) (percent * 0.6);
            } else if (percent >= 0.95 && percent < 0.99) {
                percent = (float) (percent * 0.8);
            }
            // The label shows the rated watts, e.g. max 16 on a "3P" model gives "10560W", or max
            // × 48 for the configured product key. The gauge scale is max, or max × 3 for "3P"
            // models, and its fill is scale × fraction, e.g. 10 × 0.280 = 2.8.
            if (controlDao.getMax() != 0.0) {
                if ("PRODUCT_KEY_PLACEHOLDER".equals(productkey)) {
                    holder.tvItemControlMax.setText(Utils.getDf(0).format(controlDao.getMax() * 48) + "W");
                    holder.itemSprogress.setMaxCount((float) controlDao.getMax());
                    holder.itemSprogress.setCurrentCount((float) (controlDao.getMax() * percent));
                } else {
                    if (controlDao.getModel() != null) {
                        if (controlDao.getModel().contains("3P")) {
                            holder.tvItemControlMax.setText(Utils.getDf(0).format(controlDao.getMax() * 220 * 3) + "W");
                            holder.itemSprogress.setMaxCount((float) controlDao.getMax() * 3);
                            holder.itemSprogress.setCurrentCount((float) (controlDao.getMax() * 3 * percent));
                        } else {
                            holder.tvItemControlMax.setText(Utils.getDf(0).format(controlDao.getMax() * 220) + "W");
                            holder.itemSprogress.setMaxCount((float) controlDao.getMax());
                            holder.itemSprogress.setCurrentCount((float) (controlDao.getMax() * percent));
                        }
                    } else {
                        holder.tvItemControlMax.setText(Utils.getDf(0).format(controlDao.getMax() * 220) + "W");
                        holder.itemSprogress.setMaxCount((float) controlDao.getMax());
                        holder.itemSprogress.setCurrentCount((float) (controlDao.getMax() * percent));
                    }

                }
            } else {
                // With max at 0 the gauge scale is 1 and its fill is 0 × fraction, so the bar is
                // empty and the label reads "0W".
                holder.itemSprogress.setMaxCount(1);
                holder.itemSprogress.setCurrentCount((float) (controlDao.getMax() * percent));
                if ("PRODUCT_KEY_PLACEHOLDER".equals(productkey)) {
                    holder.tvItemControlMax.setText(Utils.getDf(0).format(controlDao.getMax() * 48) + "W");
                } else {
                    if (controlDao.getModel() != null) {
                        if (controlDao.getModel().contains("3P")) {
                            holder.tvItemControlMax.setText(Utils.getDf(0).format(controlDao.getMax() * 220 * 3) + "W");
                        } else {
                            holder.tvItemControlMax.setText(Utils.getDf(0).format(controlDao.getMax() * 220) + "W");
                        }
                    } else {
                        holder.tvItemControlMax.setText(Utils.getDf(0).format(controlDao.getMax() * 220) + "W");
                    }
                }
            }
            // A new listener is attached on every bind, so it captures this bind's position and
            // record rather than those of an earlier use of the recycled view.
            holder.ivItemControlSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    setDesPosition(position);
                    // Without control authority only an informational dialog appears and no
                    // command is sent; its confirm button has an empty handler.
                    if (!controlAuthority) {
                        if (iosAlertDialog == null) {
                            iosAlertDialog = IosAlertDialog.getInstance(activity);
                        }
                        iosAlertDialog.setTitle(activity.getResources().getString(R.string.prompt))
                                .setMsg((activity.getResources().getString(R.string.no_authority)))
                                .setPositiveButton(activity.getResources().getString(R.string.确定), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                }).setNegativeButton(activity.getResources().getString(R.string.cancel), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                iosAlertDialog = null;
                            }
                        }).show();
                        return;
                    }
                    // The requested status is the inverse of the current one: 1 becomes 0, and any
                    // other value becomes 1.
                    final int status;
                    if (controlDao.getStatus() == 1) {
                        status = 0;
                        // Turning off a Wi-Fi line first needs an extra warning to be confirmed;
                        // after that it takes the password path if a password is set, and the
                        // generic prompt below is skipped.
                        if (controlDao.isIsWifi()) {
                            if (iosAlertDialog == null) {
                                iosAlertDialog = IosAlertDialog.getInstance(activity);
                            }
                            iosAlertDialog.setTitle(activity.getResources().getString(R.string.close_warning))
                                    .setMsg(activity.getResources().getString(R.string.close_wifi_line_warning))
                                    .setPositiveButton(activity.getResources().getString(R.string.close_line), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (ControlPwd.isEmpty()) {
                                                changeSwitch(0, controlDao.getLineNo(), controlDao.getModel(), false);
                                            } else {
                                                sureControlPwd(0, controlDao.getLineNo(), controlDao.getModel(), false);
                                            }
                                        }
                                    }).setNegativeButton(activity.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    iosAlertDialog = null;
                                }
                            }).show();
                            return;
                        }
                    } else {
                        status = 1;
                    }
                    // With no control password set, the command is sent directly, or after a
                    // confirmation when isPrompt is true. With a password set, the password dialog
                    // replaces that confirmation.
                    if (ControlPwd.isEmpty()) {
                        if (isPrompt) {
                            String msg = "";
                            if (controlDao.getStatus() == 1) {
                                msg = activity.getResources().getString(R.string.information_close);
                            } else {
                                msg = activity.getResources().getString(R.string.information_open);
                            }
                            if (promptAlertDialog == null) {
                                promptAlertDialog = IosAlertDialog.getInstance(activity);
                            }
                            promptAlertDialog.setTitle(activity.getResources().getString(R.string.prompt))
                                    .setMsg(msg)
                                    .setPositiveButton(activity.getResources().getString(R.string.确定), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            changeSwitch(status, controlDao.getLineNo(), controlDao.getModel(), false);
                                        }
                                    }).setNegativeButton(activity.getResources().getString(R.string.cancel), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    promptAlertDialog = null;
                                }
                            }).show();
                        } else {
                            changeSwitch(status, controlDao.getLineNo(), controlDao.getModel(), false);
                        }
                    } else {
                        sureControlPwd(status, controlDao.getLineNo(), controlDao.getModel(), false);
                    }
                }
            });

            // The Wi-Fi icon is set here on every non-ARC bind, which undoes the hiding done by an
            // earlier ARC bind of the same view.
            if (controlDao.isIsWifi()) {
                holder.ivItemControlWifi.setVisibility(View.VISIBLE);
            } else {
                holder.ivItemControlWifi.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setControlAuthority(boolean controlAuthority) {
        this.controlAuthority = controlAuthority;
    }

    //输入控制密码
    private void sureControlPwd(final int status, final int lineNo, final String model, final boolean b) {
        // Sizes the password dialog to 75% of the display width, e.g. 1080 px gives 810 px, and
        // leaves the default layout when no display is available.
        final BaseDialog controlPwdDialog = new BaseDialog(activity, R.style.BaseDialog, R.layout.item_control_pwd);
        RelativeLayout rlContrloRoot = controlPwdDialog.findViewById(R.id.rl_update_device_name_root);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        Display display = null;
        if (windowManager != null) {
            display = windowManager.getDefaultDisplay();
        }
        if (display != null) {
            (rlContrloRoot).setLayoutParams(new FrameLayout.LayoutParams((int) ((double) display.getWidth() * 0.75d), FrameLayout.LayoutParams.WRAP_CONTENT));
        }
        // Back cannot close the dialog; only its two buttons dismiss it.
        controlPwdDialog.setCancelable(false);
        TextView tvTitle = controlPwdDialog.findViewById(R.id.tv_rename);
        tvTitle.setText(activity.getResources().getString(R.string.edit_control_password));
        // The dialog is not shown when the activity is already finishing; the views below are
        // still looked up and wired.
        if (!activity.isFinishing()) {
            controlPwdDialog.show();
        }
        final EditText etControlPwd = controlPwdDialog.findViewById(R.id.et_control_pwd);
        EditTextUtils.setEdittext(activity, etControlPwd);
        // Starts from an empty field with the cursor at position 0, so an earlier entry never
        // carries over.
        etControlPwd.setText("");
        etControlPwd.setSelection(etControlPwd.getText().toString().length());
        Button cancel = controlPwdDialog.findViewById(R.id.item_control_pwd_cancel);
        Button ok = controlPwdDialog.findViewById(R.id.item_control_pwd_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (controlPwdDialog != null) {
                    controlPwdDialog.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the check, so a wrong password shows a toast and the
                // user must tap the switch again to retry.
                String s = etControlPwd.getText().toString();
                if (controlPwdDialog != null) {
                    controlPwdDialog.dismiss();
                }
                // Exact, case-sensitive string comparison against the stored password; on a match
                // the flag b is passed on unchanged as changeSwitch's isInit.
                if (s.equals(ControlPwd)) {
                    changeSwitch(status, lineNo, model, b);
                } else {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.pwd_error));
                }
            }
        });
    }

    //切换线路开关
    public void changeSwitch(final int status, final int lineNo, final String model, final boolean isInit) {
        // The request body is the Gson form of a LineSwitchDao holding one line with the target
        // status and line number, plus the controller id.
        linesBeens = new ArrayList<>();
        final LineSwitchDao lineSwitchDao = new LineSwitchDao();
        LineSwitchDao.LinesBean linesBean = new LineSwitchDao.LinesBean();
        linesBean.setStatus(status);
        linesBean.setLineNo(lineNo);
        linesBeens.add(linesBean);
        lineSwitchDao.setLines(linesBeens);
        lineSwitchDao.setControllerID(controllerID);
        final String gsonData = new Gson().toJson(lineSwitchDao);
        Gson gson = new Gson();
        // The Authorization header is computed by HeaderUtils from a separate map, ControllerID
        // and the JSON of the lines, together with the stored preferences, not from the body
        // string.
        Map<String, String> params = new HashMap<>();
        //把信息加载到json中
        params.put("ControllerID", controllerID);
        String lines = gson.toJson(linesBeens);
        params.put("Lines", lines);
        //得到签名的确切方法
        final String mAuthorization = HeaderUtils.getAuthorization(params, sp);
        // isInit makes the call silent: no progress dialog, no failure toasts and no delayed
        // CANCEL_MESSAGE.
        if (!isInit) {
            DialogUtil.showDialog(activity, "");
        }
        // The request is started on a cached pool thread; every UI change in the callbacks goes
        // through handler.post so it runs on the handler's thread.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                // PUT to the status endpoint with the controller id appended to the path.
                OkHttpUtils.put().url("http://api.vendor.example/api/v2/status/" + controllerID)
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gsonData))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, final Exception e, int i) {
                                e.printStackTrace();
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        Log.e("11111111111", String.valueOf(e.getMessage()));
                                        if (!isInit) {
                                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.device_connect_outtime));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String content, int i) {
                                CommonDao commonDao = new Gson().fromJson(content, CommonDao.class);
                                Log.e("time", String.valueOf(System.currentTimeMillis()));

                                // A response with no data counts as a failure and is handled
                                // before the success check.
                                if (commonDao.getData() == null) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            if (!isInit) {
                                                ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_failure));
                                            }
                                        }
                                    });
                                    return;
                                }
                                // Success needs code 1 and data whose string form is "true". On
                                // success the progress dialog is left open here, and the delayed
                                // CANCEL_MESSAGE is what the handler receives 30 s later for 3PN_S
                                // models or 5 s later for the others.
                                if (commonDao.getCode() == 1 && commonDao.getData().toString().equals("true")) {
                                    //3PN_S型号的等待超时时间更长
                                    if (!isInit) {
                                        if ("3PN_S".equals(model)) {
                                            Message message = Message.obtain();
                                            message.what = CANCEL_MESSAGE;
                                            handler.sendMessageDelayed(message, 30000);
                                        } else {
                                            Message message = Message.obtain();
                                            message.what = CANCEL_MESSAGE;
                                            handler.sendMessageDelayed(message, 5000);
                                        }
                                    }
                                } else {
                                    // Any other code or data is reported as a failed switch, after
                                    // dismissing the dialog.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            if (!isInit) {
                                                ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_failure));
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Cached child views of one recycled row, stored in the row's tag.
     */
    private static class ControlHolder {
        ImageView ivItemControlIcon;
        TextView tvItemControlName;
        ImageView ivItemControlWifi;
        TextView tvItemControlCurrent;
        ImageView ivItemControlSwitch;
        LinearLayout llItemControlRoot;
        TextView tvItemControlMax;
        SpringProgressView itemSprogress;
        RelativeLayout rlRoot;
        TextView tvOffline;
        private ImageView ivNoAuthority;
    }

    /**
     * Reads the install channel from the analytics configuration; getView compares it with fixed
     * channel names and calls it up to twice per controllable row.
     */
    public String getChannelName(Context ctx) {
        String channel = AnalyticsConfig.getChannel(ctx);
        return channel;
    }

    /**
     * Selects the ×48 label and plain max-based gauge for rows drawn after this call; rows already
     * shown keep their old values.
     */
    public void setProductkey(String productkey) {
        this.productkey = productkey;
    }

    /**
     * An empty string turns off the password dialog; the value must not be null, since the switch
     * handlers call isEmpty on it.
     */
    public void setControlPwd(String controlPwd) {
        ControlPwd = controlPwd;
    }
}
