/*
 * Lists a scene's timed schedules, showing hour, minute, repeat days and an on/off switch, and
 * lets the user flip that switch through the server. Each row reads the schedule's Enabled string
 * to pick the switch image and colours. A click sends a PUT with the opposite value on a
 * background pool thread, signed by an Authorization header built from the same fields and the
 * shared preferences. Only when the server confirms does the callback store the new Enabled value
 * and redraw on the UI thread, so a failed request leaves the row as it was. A progress dialog
 * opens before each request and closes on every result path.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.SceneTimingDao;
import cn.bralevik.com.myapplication.dao.UpdateSceneTimingDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.TimeFormatUtils;
import utils.formatUtils.TimingUtils;
import utils.formatUtils.ToastUtils;
import utils.myCallbcak.MyStringCallback;

public class SceneTimingAdapter extends BaseAdapter {


    private Activity activity;
    private ArrayList<SceneTimingDao.DataBean> timingDaos;
    private String sceneIcon, sceneName;
    /**
     * Passed to HeaderUtils.getAuthorization when each switch request is signed.
     */
    private SharedPreferences sp;

    public SceneTimingAdapter(Activity activity, ArrayList<SceneTimingDao.DataBean> timingDaos, String sceneName, String sceneIcon, SharedPreferences sp) {
        this.activity = activity;
        this.timingDaos = timingDaos;
        this.sceneIcon = sceneIcon;
        this.sceneName = sceneName;
        this.sp = sp;
    }

    @Override
    public int getCount() {
        return timingDaos.size();
    }

    @Override
    public Object getItem(int position) {
        return timingDaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneTimingHolder holder;
        if (convertView == null) {
            holder = new SceneTimingHolder();
            convertView = View.inflate(activity, R.layout.item_scene_timing, null);
            holder.tvHour = convertView.findViewById(R.id.tv_scene_timing_hour);
            holder.tvMinute = convertView.findViewById(R.id.tv_scene_timing_minute);
            holder.tvRepeat = convertView.findViewById(R.id.tv_scene_timing_repeat);
            holder.ivSwitch = convertView.findViewById(R.id.iv_scene_timing_switch);
            holder.tvDivider = convertView.findViewById(R.id.tv_scene_timing_divider);
            convertView.setTag(holder);
        } else {
            holder = (SceneTimingHolder) convertView.getTag();
        }

        // Final because the switch listener captures it and later sets its Enabled value.
        final SceneTimingDao.DataBean sceneTiming = timingDaos.get(position);

        // Hour and minute pass through TimeFormatUtils.FormatTime before display; the empty-string
        // prefix turns the result into text.
        holder.tvHour.setText("" + TimeFormatUtils.FormatTime(sceneTiming.getHour()));
        holder.tvMinute.setText("" + TimeFormatUtils.FormatTime(sceneTiming.getMinute()));
        // Repeat is handed over as text, and TimingUtils fills and formats the repeat view itself.
        TimingUtils.setRepeatText(activity, holder.tvRepeat, "" + sceneTiming.getRepeat());

        // Null or empty Enabled is styled off like "false". Any other string matches no branch and
        // keeps the styles of the recycled row.
        if (TextUtils.isEmpty(sceneTiming.getEnabled())) {
            holder.ivSwitch.setBackground(activity.getResources().getDrawable(R.drawable.guan));
            holder.tvHour.setTextColor(activity.getResources().getColor(R.color.colorNewText));
            holder.tvDivider.setTextColor(activity.getResources().getColor(R.color.colorNewText));
            holder.tvMinute.setTextColor(activity.getResources().getColor(R.color.colorNewText));
            holder.tvRepeat.setTextColor(activity.getResources().getColor(R.color.colorNewText));
        } else if ("true".equals(sceneTiming.getEnabled())) {
            holder.ivSwitch.setBackground(activity.getResources().getDrawable(R.drawable.kai));
            holder.tvHour.setTextColor(activity.getResources().getColor(R.color.colorControlText));
            holder.tvDivider.setTextColor(activity.getResources().getColor(R.color.colorControlText));
            holder.tvMinute.setTextColor(activity.getResources().getColor(R.color.colorControlText));
            // When on, the repeat text takes the splash colour while the time uses
            // colorControlText.
            holder.tvRepeat.setTextColor(activity.getResources().getColor(R.color.splash));
        } else if ("false".equals(sceneTiming.getEnabled())) {
            holder.ivSwitch.setBackground(activity.getResources().getDrawable(R.drawable.guan));
            holder.tvHour.setTextColor(activity.getResources().getColor(R.color.colorNewText));
            holder.tvDivider.setTextColor(activity.getResources().getColor(R.color.colorNewText));
            holder.tvMinute.setTextColor(activity.getResources().getColor(R.color.colorNewText));
            holder.tvRepeat.setTextColor(activity.getResources().getColor(R.color.colorNewText));
        }

        // Rebound on every bind so a recycled switch acts on the schedule now shown.
        holder.ivSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact strings "true" and "false" send a request with the opposite
                // value. Null or empty Enabled does nothing, even though such a row is drawn as
                // off.
                if (sceneTiming.getEnabled() != null) {
                    if ("true".equals(sceneTiming.getEnabled())) {
                        changeSceneTimingSwitch(sceneTiming, false);
                    } else if ("false".equals(sceneTiming.getEnabled())) {
                        changeSceneTimingSwitch(sceneTiming, true);
                    }

                }
            }
        });


        return convertView;
    }


    /**
     * One request object is created on first use and reused; each call overwrites its fields, and
     * it is serialized later inside the worker task.
     */
    private UpdateSceneTimingDao updateSceneTimingDao;

    private void changeSceneTimingSwitch(final SceneTimingDao.DataBean sceneTiming, final boolean enable) {
        // Shown before any work with an empty message; each of the three callback paths below
        // dismisses it.
        DialogUtil.showDialog(activity, "");
        if (updateSceneTimingDao == null) {
            updateSceneTimingDao = new UpdateSceneTimingDao();
        }
        updateSceneTimingDao.setSchedule_SceneID(sceneTiming.getScheduleID());
        updateSceneTimingDao.setHour(sceneTiming.getHour());
        updateSceneTimingDao.setMinute(sceneTiming.getMinute());
        updateSceneTimingDao.setRepeat(sceneTiming.getRepeat());
        updateSceneTimingDao.setSceneID(sceneTiming.getSceneID());
        updateSceneTimingDao.setEnabled("" + enable);
        final Gson gson = new Gson();
        // Holds the same six values under the server's field names and is used only to compute the
        // Authorization header; the request body is the JSON of the request object.
        Map<String, String> map = new HashMap<>();
        map.put("Enabled", "" + enable);
        map.put("Hour", "" + sceneTiming.getHour());
        map.put("Minute", "" + sceneTiming.getMinute());
        map.put("Repeat", sceneTiming.getRepeat());
        map.put("SceneID", sceneTiming.getSceneID());
        map.put("Schedule_SceneID", sceneTiming.getScheduleID());
        final String mAuthorization = HeaderUtils.getAuthorization(map, sp);
        // The network call runs on a cached pool thread, so every callback below switches to the
        // UI thread before touching the dialog, toasts or list.
        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils
                        .put()
                        .url("https://api.homeapp.example/api/v2/schedule_scene/")
                        .addHeader("Authorization", mAuthorization)
                        .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(updateSceneTimingDao)))
                        .build()
                        .execute(new MyStringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // A transport error shows the device_connect_outtime message and
                                // leaves the schedule unchanged.
                                e.printStackTrace();
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogUtil.dismissDialog();
                                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.device_connect_outtime));
                                    }
                                });
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CommonDao commentDao = gson.fromJson(response, CommonDao.class);
                                // Success needs code 1 and data that reads "true" as text; any
                                // other reply counts as edit_failure.
                                if (commentDao.getCode() == 1 && "true".equals("" + commentDao.getData())) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            // Stored as the string "true" or "false", so the
                                            // redraw and the next click branch on it the same way
                                            // as data from the list.
                                            sceneTiming.setEnabled("" + enable);
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogUtil.dismissDialog();
                                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.edit_failure));
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    /**
     * Static, since it only caches the row's views and needs no adapter reference.
     */
    static class SceneTimingHolder {
        TextView tvHour, tvMinute, tvRepeat, tvDivider;
        ImageView ivSwitch;
    }

}
