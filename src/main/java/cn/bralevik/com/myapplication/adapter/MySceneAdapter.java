/*
 * Binds a list of scene records to rows that show each scene's icon, name, device count, timing
 * mark and creator status, and lets the user run a scene from its row. Tapping a row's execute
 * button either warns that the scene is empty, asks for the control password through
 * sureControlPwd, or sends the execute request at once. Both paths send the same PUT request from
 * a pooled thread and share the loading dialog, setDefault and setSceneExecFailure for feedback.
 * The control password, Activity, Handler and SharedPreferences are fixed at construction and
 * shared by every row.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SceneDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.IosDia.BaseDialog;
import utils.IosDia.IosAlertDialog;
import utils.formatUtils.DialogUtil;
import utils.formatUtils.EditTextUtils;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class MySceneAdapter extends BaseAdapter {

    /**
     * Control password for all rows; when it is non-empty, every execute tap must first pass the
     * password dialog.
     */
    private String ControlPwd = "";
    private Activity activity;
    private ArrayList<SceneDao.DataBean> sceneDaos;
    private String userID;
    /**
     * Used only to post the success feedback with a 1000 ms delay.
     */
    private Handler handler;
    /**
     * Source of the values HeaderUtils needs to build the Authorization header for each execute
     * request.
     */
    private SharedPreferences sp;

    /**
     * The list must hold at least one item, because the control password is read from its first
     * element.
     */
    public MySceneAdapter(Activity activity, String ControlPwd, Handler handler, ArrayList<SceneDao.DataBean> sceneDaos, String userID) {
        this.ControlPwd = sceneDaos.get(0).getControlPwd();
        this.activity = activity;
        this.sceneDaos = sceneDaos;
        this.userID = userID;
        this.handler = handler;
        // Reads the preferences once here so each click handler can build its header without
        // fetching them again.
        sp=Utils.getSp(activity);
    }

    @Override
    public int getCount() {
        return sceneDaos.size();
    }

    @Override
    public Object getItem(int position) {
        return sceneDaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id stays valid only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated only when no view can be recycled; the holder is stored in the
        // view's tag so a reused row skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_scene, null);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_scene_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_scene_name);
            holder.tvDeviceCount = (TextView) convertView.findViewById(R.id.tv_item_scene_device);
            holder.ivSwitch = (TextView) convertView.findViewById(R.id.iv_item_scene_switch);
            holder.ivSceneTiming = (ImageView) convertView.findViewById(R.id.iv_item_scene_timing);
            holder.tvIsCreate = convertView.findViewById(R.id.tv_isCreate);
            holder.tvCreatorNum = convertView.findViewById(R.id.tv_createNum);
            holder.tvMaoHao = convertView.findViewById(R.id.tv_maohao);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set the enabled state, background, label and visibility of every creator
        // field, because a recycled row may still show the state of a row with the other creator
        // flag.
        if (!sceneDaos.get(position).isCreator()) {
            // Rows the user did not create get a disabled execute button, so their click listener
            // never fires.
            holder.ivSwitch.setEnabled(false);
            holder.ivSwitch.setBackgroundResource(R.drawable.scene_exec_back_disable);
            holder.tvIsCreate.setText(R.string.creator);
            holder.tvIsCreate.setTextColor(Color.parseColor("#878787"));

            holder.tvCreatorNum.setVisibility(View.VISIBLE);
            holder.tvCreatorNum.setText(sceneDaos.get(position).getCreatorName());
            holder.tvMaoHao.setVisibility(View.VISIBLE);

        } else {
            holder.ivSwitch.setEnabled(true);
            holder.ivSwitch.setBackgroundResource(R.drawable.scene_exec_back_able);

            // The creator gets the admin label in a different color, and the creator-name fields
            // are hidden.
            holder.tvIsCreate.setText(R.string.管理员);
            holder.tvIsCreate.setTextColor(Color.parseColor("#34D0B2"));
            holder.tvMaoHao.setVisibility(View.GONE);
            holder.tvCreatorNum.setVisibility(View.GONE);
        }

        // Type 1 marks a timed scene and shows the timing icon; every other type hides it, again
        // so that recycled rows are reset.
        if (sceneDaos.get(position).getType() == 1) {
            holder.ivSceneTiming.setVisibility(View.VISIBLE);
        } else {
            holder.ivSceneTiming.setVisibility(View.GONE);
        }
        holder.ivIcon.setImageResource(Utils.getImageResourceId(sceneDaos.get(position).getIcon()));
        holder.tvName.setText(sceneDaos.get(position).getName());
        // Counts of 0 and 1 use the singular unit string and all other counts use the plural one.
        // In English, spaces are added around the number: a count of 3 gives the about text, then
        // " 3 ", then the plural text. Other languages join the three parts with no spaces.
        if (sceneDaos.get(position).getCount() == 1 || sceneDaos.get(position).getCount() == 0) {
            if (LanguageUtils.isEn(activity)) {
                holder.tvDeviceCount.setText(activity.getResources().getString(R.string.about) + " " + sceneDaos.get(position).getCount() + " " + activity.getResources().getString(R.string.line_count_unit));
            } else {
                holder.tvDeviceCount.setText(activity.getResources().getString(R.string.about) + sceneDaos.get(position).getCount() + activity.getResources().getString(R.string.line_count_unit));
            }
        } else {
            if (LanguageUtils.isEn(activity)) {
                holder.tvDeviceCount.setText(activity.getResources().getString(R.string.about) + " " + sceneDaos.get(position).getCount() + " " + activity.getResources().getString(R.string.line_count));
            } else {
                holder.tvDeviceCount.setText(activity.getResources().getString(R.string.about) + sceneDaos.get(position).getCount() + activity.getResources().getString(R.string.line_count));
            }
        }

        // A new listener replaces the old one on each bind, so a recycled view always acts on the
        // position it now shows.
        holder.ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty scene is refused on the client with the failure dialog, and no request
                // is sent.
                if (sceneDaos.get(position).getCount()==0){
                   setSceneExecFailure(activity.getResources().getString(R.string.scene_exec_failure_message_is_empty));
                }else {
                    // A non-empty password diverts the flow to the password dialog, which sends
                    // the same request only after the typed value matches.
                    if (!ControlPwd.isEmpty()) {
                        sureControlPwd(position);
                    } else {
                        // The loading dialog opened here is closed by each outcome: the error
                        // toast, the delayed success or the failure dialog.
                        DialogUtil.showDialog(activity, "");
                        Map<String, String> contentMap = new HashMap<>();
                        contentMap.put("SceneID", sceneDaos.get(position).getSceneID());
                        // The header is built on the main thread before the pool task starts; the
                        // map holds only the scene ID.
                        final String mAuthorization = HeaderUtils.getAuthorization(contentMap, sp);
                        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                            @Override
                            public void run() {
                                // A PUT to the scene's execute endpoint with an empty body. The
                                // scene ID is read again from the list inside the task, so it
                                // depends on the list as it stands when the task runs.
                                OkHttpUtils.put().url("https://api.smarthome.example/api/v2/scenes/" + sceneDaos.get(position).getSceneID() + "/execute").addHeader("Authorization", mAuthorization).requestBody(RequestBody.create(AppContant.mediaType, "")).build().
                                        execute(new MyStringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                e.printStackTrace();
                                                // Any transport error shows the connection timeout
                                                // message and dismisses the loading dialog.
                                                setDefault(activity.getResources().getString(
                                                        R.string.device_connect_outtime));

                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                final CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                                // A response with no data field counts as failure
                                                // and is handled before the success check
                                                // dereferences it.
                                                if (commonDao.getData() == null) {

                                                    setDefault((activity.getResources().getString(R.string.execute_failure)));
                                                    return;
                                                }
                                                // Success needs both code 1 and data whose string
                                                // form is exactly "true"; any other combination is
                                                // shown as a failure.
                                                if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                                    // The success toast and the dismissal are posted
                                                    // 1000 ms later, so the loading dialog stays up for
                                                    // a second after a confirmed execution.
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogUtil.dismissDialog();
                                                            ToastUtils.showToast(activity, activity.getResources().getString(
                                                                    R.string.execute_success));
                                                        }
                                                    }, 1000);

                                                } else {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogUtil.dismissDialog();
                                                            // Prefers the server's message and falls back to the
                                                            // generic failure text when the message is null or
                                                            // empty.
                                                            if (commonDao.getMessage() != null && !TextUtils.isEmpty(commonDao.getMessage())) {
                                                                setSceneExecFailure(commonDao.getMessage());
                                                            } else {
                                                                setSceneExecFailure(activity.getResources().getString(
                                                                        R.string.execute_failure));
                                                            }

                                                        }
                                                    });

                                                }
                                            }
                                        });
                            }
                        });
                    }
                }

            }
        });
        return convertView;
    }

    /**
     * Created on first failure and reused after that, so repeated failures show through a single
     * dialog instance.
     */
    private IosAlertDialog dialog;

    /**
     * Shows a non-cancelable dialog with the execute-failure title and the given message. Its only
     * button has an empty handler, so closing the dialog is left to the dialog class itself.
     */
    private void setSceneExecFailure(String message) {
        if (dialog == null) {
            dialog = IosAlertDialog.getInstance(activity);
        }
        dialog.setTitle(activity.getResources().getString(R.string.execute_failure))
                .setMsg(message)
                .setCancelable(false)
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Posts to the UI thread, so network callbacks can call it from any thread; it shows the
     * message and closes the loading dialog.
     */
    private void setDefault(final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity, message);
                DialogUtil.dismissDialog();
            }
        });
    }

    /**
     * Caches one row's child views; it is stored in the row's tag.
     */
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvDeviceCount;
        /**
         * The execute button. It is a TextView whose enabled state and background follow the row's
         * creator flag.
         */
        TextView ivSwitch;
        ImageView ivSceneTiming;
        TextView tvIsCreate;
        TextView tvCreatorNum;
        /**
         * Shown and hidden together with tvCreatorNum.
         */
        TextView tvMaoHao;

    }

    /**
     * Asks for the control password in a new dialog each time and, on a match, sends the same
     * execute request as the no-password path in getView.
     */
    private void sureControlPwd(final int position) {
        final BaseDialog controlPwdDialog = new BaseDialog(activity, R.style.BaseDialog, R.layout.item_control_pwd);
        //屏幕宽度
        RelativeLayout rlRoot = (RelativeLayout) controlPwdDialog.findViewById(R.id.rl_update_device_name_root);
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = null;
        // The width is set only when both the window manager and the display are available;
        // otherwise the layout keeps its own size.
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        if (display != null) {
            int width = display.getWidth();
            rlRoot.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView tvRename = controlPwdDialog.findViewById(R.id.tv_rename);
        tvRename.setText(activity.getResources().getString(R.string.edit_control_password));
        // Not cancelable, so only the two buttons close the dialog.
        controlPwdDialog.setCancelable(false);
        // Skips showing when the Activity is finishing. The views are still looked up and wired
        // below either way.
        if (!activity.isFinishing()) {
            controlPwdDialog.show();
        }
        // The input field is cleared and the cursor is placed at the end of the now empty text.
        final EditText etControlPwd = controlPwdDialog.findViewById(R.id.et_control_pwd);
        EditTextUtils.setEdittext(activity, etControlPwd);
        etControlPwd.setText("");
        etControlPwd.setSelection(etControlPwd.getText().toString().length());
        Button buttonCancel = controlPwdDialog.findViewById(R.id.item_control_pwd_cancel);
        Button buttonOk = controlPwdDialog.findViewById(R.id.item_control_pwd_ok);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controlPwdDialog != null) {
                    controlPwdDialog.dismiss();
                }
            }
        });
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before dismissing, and the dialog closes on OK whether or not
                // the password matches.
                final String pwd = etControlPwd.getText().toString();
                if (controlPwdDialog != null) {
                    controlPwdDialog.dismiss();
                }
                // Plain string comparison with the password taken from the first list item. On a
                // mismatch only a toast appears, so the user must tap the execute button again to
                // retry.
                if (pwd.equals(ControlPwd)) {
                    DialogUtil.showDialog(activity, "");
                    Map<String, String> contentMap = new HashMap<>();
                    contentMap.put("SceneID", sceneDaos.get(position).getSceneID());
                    // Same header construction as the direct path, keyed on this position's scene
                    // ID.
                    final String mAuthorization = HeaderUtils.getAuthorization(contentMap,sp);
                    ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Same PUT to the scene's execute endpoint with an empty body, sent
                            // from a cached-pool thread.
                            OkHttpUtils.put().url("https://api.smarthome.example/api/v2/scenes/" + sceneDaos.get(position).getSceneID() + "/execute").addHeader("Authorization", mAuthorization).requestBody(RequestBody.create(AppContant.mediaType, ""))
                                    .build().
                                    execute(new MyStringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            e.printStackTrace();
                                            setDefault(activity.getResources().getString(
                                                    R.string.device_connect_outtime));
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            final CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                            // Missing data is reported as an execution failure by
                                            // toast, not by the dialog.
                                            if (commonDao.getData() == null) {
                                                setDefault(activity.getResources().getString(R.string.execute_failure));
                                                return;
                                            }

                                            // Same success rule as the direct path: code 1 and
                                            // data equal to "true"; success feedback is delayed by
                                            // 1000 ms.
                                            if (commonDao.getCode() == 1 && "true".equals(commonDao.getData().toString())) {
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DialogUtil.dismissDialog();
                                                        ToastUtils.showToast(activity, activity.getResources().getString(
                                                                R.string.execute_success));

                                                    }
                                                }, 1000);
                                            } else {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DialogUtil.dismissDialog();
                                                        // A non-empty server message is shown as given;
                                                        // otherwise the generic failure text is used.
                                                        if (commonDao.getMessage() != null && !TextUtils.isEmpty(commonDao.getMessage())) {
                                                            setSceneExecFailure(commonDao.getMessage());
                                                        } else {
                                                            setSceneExecFailure(activity.getResources().getString(
                                                                    R.string.execute_failure));
                                                        }
                                                    }
                                                });

                                            }
                                        }
                                    });
                        }
                    });
                } else {
                    ToastUtils.showToast(activity, activity.getResources().getString(R.string.pwd_error));
                }
            }
        });
    }
}
