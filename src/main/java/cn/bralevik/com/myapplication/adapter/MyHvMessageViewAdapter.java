package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.AlarmDetailsActivity;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.formatUtils.ToastUtils;

/**
 * List adapter for system and alarm messages; text color, severity label, suggestion, image and
 * click action all depend on the message type.
 */
public class MyHvMessageViewAdapter extends BaseAdapter {
    private ArrayList<SystemMessageDao.DataBean> messageLists;
    private Activity context;

    public MyHvMessageViewAdapter(ArrayList<SystemMessageDao.DataBean> messageLists, Activity context) {
        this.context = context;
        this.messageLists = messageLists;
    }

    @Override
    public int getCount() {
        return messageLists.size();
    }

    @Override
    public SystemMessageDao.DataBean getItem(int i) {
        return messageLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View mView, ViewGroup viewGroup) {
        ViewHolder holder;
        // Reuses the row view and its holder when one is passed in, so every branch below must set
        // each property it touches.
        if (mView == null) {
            holder = new ViewHolder();
            mView = View.inflate(context, R.layout.frag_home_item, null);
            holder.ivFragWarnShow = mView.findViewById(R.id.iv_frag_warn_show);
            holder.tvFragAlarmLevel = mView.findViewById(R.id.tv_frag_alarm_level);
            holder.tvHomeHouseName = mView.findViewById(R.id.tv_home_house_name);
            holder.tvHomeDate = mView.findViewById(R.id.tv_home_date);
            holder.tvHomeMessageContent = mView.findViewById(R.id.tv_home_message_content);
            holder.tvHomeAlarmSuggestion = mView.findViewById(R.id.tv_home_alarm_suggestion);
            holder.rootView = mView.findViewById(R.id.rootView);
            holder.tvLineStatus = mView.findViewById(R.id.iv_line_status);
            mView.setTag(holder);
        } else {
            holder = (ViewHolder) mView.getTag();
        }

        SystemMessageDao.DataBean dataBean = messageLists.get(i);
        if (dataBean.getType() != null) {
            // Any type containing "Err" is shown as an error: red while unread, the normal text
            // color once read (read == 1).
            if (dataBean.getType().contains("Err")) {
                if (dataBean.getRead() == 1) {
                    holder.tvHomeMessageContent.setTextColor(context.getResources().getColor(R.color.colorControlText));
                } else {
                    holder.tvHomeMessageContent.setTextColor(context.getResources().getColor(R.color.actionsheet_red));
                }
            } else if ("TEST".equals(dataBean.getType())) {
                if (dataBean.getContent() != null) {
                    // A test message counts as normal when its content contains the localized
                    // normal string; unread normal tests get the normal-test color, unread failed
                    // tests get red.
                    if (dataBean.getContent().contains(context.getResources().getString(R.string.normal))) {
                        if (dataBean.getRead() == 1) {
                            holder.tvHomeMessageContent.setTextColor(context.getResources().getColor(R.color.colorControlText));
                        } else {
                            holder.tvHomeMessageContent.setTextColor(context.getResources().getColor(R.color.alarm_leaktest_normal));
                        }
                    } else {
                        if (dataBean.getRead() == 1) {
                            holder.tvHomeMessageContent.setTextColor(context.getResources().getColor(R.color.colorControlText));
                        } else {
                            holder.tvHomeMessageContent.setTextColor(context.getResources().getColor(R.color.actionsheet_red));
                        }
                    }
                } else {
                    holder.tvHomeMessageContent.setTextColor(context.getResources().getColor(R.color.colorControlText));
                }
            } else {
                holder.tvHomeMessageContent.setTextColor(context.getResources().getColor(R.color.colorControlText));
            }
        } else {
            holder.tvHomeMessageContent.setTextColor(context.getResources().getColor(R.color.colorControlText));
        }
        // If addTime does not parse as a number, the date stays at the current time instead of
        // failing the row.
        Date date = new Date();
        try {
            // addTime is treated as seconds and converted to milliseconds, so 1700000000 becomes
            // 1700000000000.
            date.setTime(Long.parseLong(dataBean.getAddTime() + "") * 1000);
        } catch (NumberFormatException e) {
        }
        final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        holder.tvHomeDate.setText(format.format(date));
        holder.tvHomeHouseName.setText(dataBean.getHouseName());
        holder.tvHomeMessageContent.setText(dataBean.getContent());

        // Severity "1", "2" and "3" map to low, mid and high; any other value, including null, is
        // shown as low.
        if ("1".equals(dataBean.getAlarmSeverity())) {
            holder.tvFragAlarmLevel.setTextColor(context.getResources().getColor(R.color.alarm_low));
            holder.tvFragAlarmLevel.setText(R.string.alarm_level_low);
        } else if ("2".equals(dataBean.getAlarmSeverity())) {
            holder.tvFragAlarmLevel.setTextColor(context.getResources().getColor(R.color.alarm_mid));
            holder.tvFragAlarmLevel.setText(R.string.alarm_level_mid);
        } else if ("3".equals(dataBean.getAlarmSeverity())) {
            holder.tvFragAlarmLevel.setTextColor(context.getResources().getColor(R.color.alarm_high));
            holder.tvFragAlarmLevel.setText(R.string.alarm_level_high);
        } else {
            holder.tvFragAlarmLevel.setTextColor(context.getResources().getColor(R.color.alarm_low));
            holder.tvFragAlarmLevel.setText(R.string.alarm_level_low);
        }
        if ("OFFLINE".equals(dataBean.getType())) {
            holder.tvHomeAlarmSuggestion.setText(context.getResources().getText(R.string.please_check_net));
            holder.tvLineStatus.setVisibility(View.VISIBLE);
            holder.tvHomeAlarmSuggestion.setVisibility(View.VISIBLE);
        } else if ("TEST".equals(dataBean.getType())) {
            holder.tvLineStatus.setVisibility(View.VISIBLE);
            holder.tvHomeAlarmSuggestion.setVisibility(View.VISIBLE);
            // This check matches the localized normal string, the same one the text color above uses.
            if (dataBean.getContent() != null && dataBean.getContent().contains(context.getResources().getString(R.string.normal))) {
                holder.tvHomeAlarmSuggestion.setText(context.getResources().getText(R.string.leakage_test_success));
            } else {
                holder.tvHomeAlarmSuggestion.setText(context.getResources().getString(R.string.leakage_test_failed));
            }
        } else if ("ENERGY".equals(dataBean.getType())) {
            holder.tvLineStatus.setVisibility(View.VISIBLE);
            holder.tvHomeAlarmSuggestion.setVisibility(View.VISIBLE);
            holder.tvHomeAlarmSuggestion.setText(context.getResources().getText(R.string.please_watch_use));
        } else if ("ONLINE".equals(dataBean.getType())) {
            holder.tvLineStatus.setVisibility(View.GONE);
            holder.tvHomeAlarmSuggestion.setVisibility(View.GONE);
        } else {
            holder.tvLineStatus.setVisibility(View.VISIBLE);
            holder.tvHomeAlarmSuggestion.setVisibility(View.VISIBLE);
            holder.tvHomeAlarmSuggestion.setText(context.getResources().getString(R.string.please_offical_check));
        }

        // A null image link shows the warning icon, and an empty link shows the default house
        // picture; otherwise the link is loaded over http.
        if (dataBean.getImageLink() == null) {
            holder.ivFragWarnShow.setImageResource(R.drawable.fuzai_warn);
        } else {
            if (TextUtils.isEmpty(dataBean.getImageLink() + "")) {
                holder.ivFragWarnShow.setImageResource(R.drawable.house_picture_default);
            } else {
                Glide.with(context).load("http://" + dataBean.getImageLink()).into(holder.ivFragWarnShow);
            }
        }
        // Offline, test, online and arc self-test messages only show a toast; every other type
        // opens AlarmDetailsActivity with the message fields.
        if ("OFFLINE".equals(dataBean.getType())) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.device_line));
                }
            });
        } else if ("TEST".equals(dataBean.getType())) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.edit_line_leakage_test));
                }
            });
        } else if ("ONLINE".equals(dataBean.getType())) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.device_online));
                }
            });
        } else if ("Test_ARC".equals(dataBean.getType())) {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.故障电弧自检));
                }
            });
        } else {
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AlarmDetailsActivity.class);
                    intent.putExtra("alarmTime", format.format(date));
                    intent.putExtra("houseName", dataBean.getHouseName());
                    intent.putExtra("deviceName", dataBean.getDeviceName());
                    // The line name extra falls back to an empty string when the value is null.
                    intent.putExtra("lineName", dataBean.getLineName() == null ? "" : dataBean.getLineName().toString());
                    intent.putExtra("alarmType", dataBean.getType());
                    intent.putExtra("alarmLevel", dataBean.getAlarmSeverity());
                    intent.putExtra("alarmData", dataBean.getData());
                    context.startActivity(intent);
                }
            });
        }
        return mView;
    }

    class ViewHolder {
        LinearLayout rootView;
        ImageView ivFragWarnShow;
        TextView tvFragAlarmLevel;
        TextView tvHomeHouseName;
        TextView tvHomeDate;
        TextView tvHomeMessageContent;
        TextView tvHomeAlarmSuggestion;
        ImageView tvLineStatus;
    }
}
