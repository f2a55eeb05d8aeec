/*
 * Binds a list of SystemMessageDao.DataBean records to RecyclerView rows. The type given to the
 * constructor picks one of three row layouts: 101, 103, or any other value for a plain message
 * row. Every row inflates the same item layout, and onBindViewHolder shows or hides its child
 * views and sets text, colors, icons and click handlers for the chosen type. The held list is read
 * by position during binding. setData and the insert, remove and clear wrappers change that list
 * in place through BaseRecyclerAdapter helpers of the same names. In a staggered grid, card
 * heights alternate between two pixel heights computed once in the constructor.
 */
package cn.bralevik.com.myapplication.custome.loadview;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.AlarmDetailsActivity;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import utils.formatUtils.LanguageUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class SimpleAdapter extends BaseRecyclerAdapter<SimpleAdapter.SimpleAdapterViewHolder> {

    private Context context;
    /**
     * Backing list, read by position in onBindViewHolder and getItem. setData mutates it in place,
     * so for that call it must be non-null and modifiable.
     */
    private List<SystemMessageDao.DataBean> dataBeens;
    /**
     * Pixel heights for staggered-grid cards, converted once from 150 dp and 100 dp with the
     * constructor's context.
     */
    private int largeCardHeight;
    private int smallCardHeight;
    private TextView tvHappenTimeDetail;
    private LinearLayout llHappenTime;
    /**
     * Message category fixed for the adapter's life: 103 and 101 each get their own branch in
     * onBindViewHolder, and every other value takes the plain branch.
     */
    private int type;

    public SimpleAdapter(List<SystemMessageDao.DataBean> dataBeens, int type, Context context) {
        // The caller's list is kept by reference, not copied, so changes the caller makes to it
        // show on the next bind.
        this.dataBeens = dataBeens;
        this.context = context;
        this.type = type;
        largeCardHeight = Utils.dip2px(context, 150);
        smallCardHeight = Utils.dip2px(context, 100);
    }

    /**
     * Fills one reused row. Holders are recycled across positions, so each branch sets most
     * visibilities and colors in both directions rather than relying on the layout's defaults.
     */
    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        final SystemMessageDao.DataBean scenesBean = dataBeens.get(position);
        // Reset first because the ONLINE alarm branch below hides these two views; without this, a
        // reused ONLINE row would keep them hidden for the next row bound into it.
        holder.tvAlarmSuggestion.setVisibility(View.VISIBLE);
        holder.lineStatus.setVisibility(View.VISIBLE);
        // 103: 告警消息
        if (type == 103) {
            // Alarm rows hide the unread dot, connector line and content text, show the time,
            // warning icon, level and suggestion views, and draw the house name in bold.
            holder.ivMessageWeidu.setVisibility(View.GONE);
            holder.viewLine.setVisibility(View.GONE);
            holder.tvContext.setVisibility(View.GONE);
            holder.llHappenTime.setVisibility(View.VISIBLE);
            holder.ivWarnShow.setVisibility(View.VISIBLE);
            holder.tvAlarmLevel.setVisibility(View.VISIBLE);
            holder.llAlarmSuggestion.setVisibility(View.VISIBLE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.colorControlText));
            holder.nameTv.getPaint().setFakeBoldText(true);//加粗
            //报警类型
            if (scenesBean.getType() != null) {
                // A read flag of 1 always gives the normal text color. For unread rows, types
                // containing Err are red. Unread TEST or Test_ARC rows use alarm_leaktest_normal
                // when the content contains the localized normal string, and red otherwise. A null
                // or any other type gets the normal color.
                if (scenesBean.getType().contains("Err")) {
                    if (scenesBean.getRead() == 1) {
                        holder.ageTv.setTextColor(context.getResources().getColor(R.color.colorControlText));
                    } else {
                        holder.ageTv.setTextColor(context.getResources().getColor(R.color.actionsheet_red));
                    }
                } else if ("TEST".equals(scenesBean.getType())||"Test_ARC".equals(scenesBean.getType())) {
                    // Null content is checked first so the contains call below cannot throw; it
                    // gets the normal color whatever the read flag.
                    if (scenesBean.getContent() == null) {
                        holder.ageTv.setTextColor(context.getResources().getColor(R.color.colorControlText));
                    } else if (scenesBean.getContent().contains(context.getResources().getString(R.string.normal))) {
                        if (scenesBean.getRead() == 1) {
                            holder.ageTv.setTextColor(context.getResources().getColor(R.color.colorControlText));
                        } else {
                            holder.ageTv.setTextColor(context.getResources().getColor(R.color.alarm_leaktest_normal));
                        }
                    } else {
                        if (scenesBean.getRead() == 1) {
                            holder.ageTv.setTextColor(context.getResources().getColor(R.color.colorControlText));
                        } else {
                            holder.ageTv.setTextColor(context.getResources().getColor(R.color.actionsheet_red));
                        }
                    }
                } else {
                    holder.ageTv.setTextColor(context.getResources().getColor(R.color.colorControlText));
                }
            } else {
                holder.ageTv.setTextColor(context.getResources().getColor(R.color.colorControlText));
            }
        } else {
            // Non-alarm rows show the unread indicator, and its background switches between two
            // drawables on the read flag, 1 meaning read.
            holder.ivMessageWeidu.setVisibility(View.VISIBLE);
            holder.viewLine.setVisibility(View.VISIBLE);
            holder.tvContext.setVisibility(View.VISIBLE);
            holder.llHappenTime.setVisibility(View.GONE);
            holder.ivWarnShow.setVisibility(View.GONE);
            holder.tvAlarmLevel.setVisibility(View.GONE);
            holder.llAlarmSuggestion.setVisibility(View.GONE);
            holder.nameTv.setTextColor(context.getResources().getColor(R.color.colorNewText));
            if (scenesBean.getRead() == 1) {
                holder.ivMessageWeidu.setBackground(context.getResources().getDrawable(R.drawable.splash_back));
            } else {
                holder.ivMessageWeidu.setBackground(context.getResources().getDrawable(R.drawable.splash_show));
            }
        }
        // Starts as the current time and keeps it when addTime cannot be parsed; a null addTime
        // becomes the text null and lands in the empty catch, as does any non-numeric value.
        Date date = new Date();
        try {
            // Seconds to milliseconds, e.g. an addTime of 90 becomes 90000.
            long addtime = Long.parseLong(scenesBean.getAddTime() + "") * 1000;//时间传进来为 秒 要转为毫秒
            date.setTime(addtime);
        } catch (NumberFormatException e) {
        }
        // Date-only and time-only formats feed the alarm row's two time views, and the combined
        // format is the title of the other rows.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        // 101: 分享消息
        if (type == 101) {
            // Share rows build their sentence from the message code; the nickname is wrapped in an
            // HTML font tag and rendered through Html.fromHtml so it shows in a highlight color.
            holder.ageTv.setVisibility(View.VISIBLE);
            holder.ageTv.setTextColor(context.getResources().getColor(R.color.colorControlText));
            holder.ageTv.setTextSize(15);
            holder.tvContext.setTextColor(context.getResources().getColor(R.color.colorNewText));
            holder.tvContext.setTextSize(14);
            // Chinese, and any language that is neither Chinese nor English, go through
            // setChinese; the English branch differs only by the spaces around the nickname.
            if (LanguageUtils.isZh(context)) {
                setChinese(holder, scenesBean);
            } else if (LanguageUtils.isEn(context)) {
                // Codes 1 to 4 each pick a sentence; any other code sets no text here.
                if (scenesBean.getCode() == 1) {
                    holder.ageTv.setText(Html.fromHtml("<font color='#1a7CFF'>" + scenesBean.getNickName() + " </font>"
                            + context.getResources().getString(R.string.request_share_device_to_you) + "<br>"
                            + context.getResources().getString(R.string.you_can_agree_at_share_list)));
                } else if (scenesBean.getCode() == 3) {
                    holder.ageTv.setText(Html.fromHtml("<font color='#1a7CFF'>" + scenesBean.getNickName() + " </font>"
                            + context.getResources().getString(R.string.accept_your_share_device)));
                } else if (scenesBean.getCode() == 2) {
                    holder.ageTv.setText(Html.fromHtml(context.getResources().getString(R.string.you_request_to)
                            + "<font color='#1a7CFF'> " + scenesBean.getNickName()
                            + "</font> " + context.getResources().getString(R.string.share_device)));
                } else if (scenesBean.getCode() == 4) {
                    holder.ageTv.setText(context.getResources().getString(R.string.admin_remove_your_permission));
                }
            } else {
                setChinese(holder, scenesBean);
            }
            // Device name goes under the sentence, and the full date and time goes in nameTv.
            holder.tvContext.setText(context.getResources().getString(R.string.smart_device) + ":" + " " + scenesBean.getDeviceName());
            holder.nameTv.setText(sdf1.format(date));
        } else if (type == 103) {
            // Alarm rows split the time across two views and show the house name with the raw
            // content; the appended empty string turns a null content into the text null instead
            // of clearing the view.
            holder.ageTv.setTextSize(15);
            holder.nameTv.setTextSize(15);
            holder.tvHappenTime.setText(sdf.format(date));
            holder.tvHappenTimeDetail.setText(sdf2.format(date));
            holder.nameTv.setText(scenesBean.getHouseName());
            holder.ageTv.setText(scenesBean.getContent() + "");
            String alarmSeverity = scenesBean.getAlarmSeverity();//告警等级
            // Severity arrives as a string: 1, 2 and 3 map to low, mid and high, and anything
            // else, including null, falls back to low.
            if ("1".equals(alarmSeverity)) {
                holder.tvAlarmLevel.setTextColor(context.getResources().getColor(R.color.alarm_low));
                holder.tvAlarmLevel.setText(R.string.alarm_level_low);
            } else if ("2".equals(alarmSeverity)) {
                holder.tvAlarmLevel.setTextColor(context.getResources().getColor(R.color.alarm_mid));
                holder.tvAlarmLevel.setText(R.string.alarm_level_mid);
            } else if ("3".equals(alarmSeverity)) {
                holder.tvAlarmLevel.setTextColor(context.getResources().getColor(R.color.alarm_high));
                holder.tvAlarmLevel.setText(R.string.alarm_level_high);
            } else {
                holder.tvAlarmLevel.setTextColor(context.getResources().getColor(R.color.alarm_low));
                holder.tvAlarmLevel.setText(R.string.alarm_level_low);
            }
            // Suggestion text chosen by type. For TEST and Test_ARC, the data field counts as a
            // pass only when it is 1 or 1.0, covering integer and decimal text forms. ONLINE hides
            // the suggestion and status views, which the reset at the top of this method shows
            // again on the next bind.
            if ("OFFLINE".equals(scenesBean.getType())) {
                holder.tvAlarmSuggestion.setText(context.getResources().getText(R.string.please_check_net));
            } else if ("TEST".equals(scenesBean.getType())) {
                if ("1".equals(scenesBean.getData()) || "1.0".equals(scenesBean.getData())) {
                    holder.tvAlarmSuggestion.setText(context.getResources().getText(R.string.leakage_test_success));
                } else {
                    holder.tvAlarmSuggestion.setText(context.getResources().getString(R.string.leakage_test_failed));
                }
            }else if ("Test_ARC".equals(scenesBean.getType())) {
                if ("1".equals(scenesBean.getData()) || "1.0".equals(scenesBean.getData())) {
                    holder.tvAlarmSuggestion.setText(context.getResources().getText(R.string.故障电弧预警功能正常));
                } else {
                    holder.tvAlarmSuggestion.setText(context.getResources().getString(R.string.请专业人员进行检修后使用));
                }
            } else if ("ENERGY".equals(scenesBean.getType())) {
                holder.tvAlarmSuggestion.setText(context.getResources().getText(R.string.please_watch_use));
            } else if ("ONLINE".equals(scenesBean.getType())) {
                holder.tvAlarmSuggestion.setVisibility(View.GONE);
                holder.lineStatus.setVisibility(View.GONE);

            } else {
                holder.tvAlarmSuggestion.setText(context.getResources().getString(R.string.please_offical_check));
            }
            //告警图标
            if (scenesBean.getImageLink() == null) {
                holder.ivWarnShow.setImageResource(R.drawable.fuzai_warn);
            } else {
                if (TextUtils.isEmpty(scenesBean.getImageLink() + "")) {//默认图片
                    holder.ivWarnShow.setImageResource(R.drawable.house_picture_default);
                } else {
                    Glide.with(context).load("http://" + scenesBean.getImageLink()).into(holder.ivWarnShow);
                }
            }
            // Every alarm type sets a click listener, replacing whatever a reused holder had.
            // OFFLINE, ONLINE, TEST, Test_ARC and Key_TEST only show a toast, and all other types
            // open AlarmDetailsActivity.
            if ("OFFLINE".equals(scenesBean.getType())) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.device_line));
                    }
                });

            } else if ("ONLINE".equals(scenesBean.getType())) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.device_online));
                    }
                });

            } else if ("TEST".equals(scenesBean.getType())) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.edit_line_leakage_test));
                    }
                });

            }
            else if ("Test_ARC".equals(scenesBean.getType())) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.故障电弧自检));
                    }
                });

            }
            else if ("Key_TEST".equals(scenesBean.getType())) {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.按键测试));
                    }
                });

            }
            else {
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen gets the date only, not the time of day, and each
                        // extra comes from the bean captured when this row was bound.
                        Intent intent = new Intent(context, AlarmDetailsActivity.class);
                        intent.putExtra("alarmTime", sdf.format(date));
                        intent.putExtra("houseName", scenesBean.getHouseName());
                        intent.putExtra("deviceName", scenesBean.getDeviceName());
                        // A null line name is sent as an empty string.
                        intent.putExtra("lineName", scenesBean.getLineName() == null ? "" : scenesBean.getLineName() + "");
                        intent.putExtra("alarmType", scenesBean.getType());
                        intent.putExtra("content", scenesBean.getContent());
                        intent.putExtra("alarmLevel", scenesBean.getAlarmSeverity());
                        intent.putExtra("alarmData", scenesBean.getData());
                        // The cast requires getAlarmUsers to return an ArrayList of Parcelable
                        // items; any other list type throws ClassCastException when the row is
                        // clicked.
                        intent.putParcelableArrayListExtra("alarmUsers", (ArrayList<? extends Parcelable>) scenesBean.getAlarmUsers());

                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // Plain rows use the full date and time as the title with the house name over the
            // content, and no click listener is set in this branch.
            holder.nameTv.setText(sdf1.format(date));
            holder.ageTv.setTextColor(context.getResources().getColor(R.color.colorTitleBar));
            holder.ageTv.setTextSize(15);
            holder.tvContext.setTextColor(context.getResources().getColor(R.color.colorControlText));
            holder.tvContext.setTextSize(15);
            holder.ageTv.setText(scenesBean.getHouseName());
            holder.tvContext.setText(scenesBean.getContent());
        }
        // Only in a staggered grid: odd positions get the 150 dp card and even ones the 100 dp
        // card, e.g. position 3 is tall and position 4 short.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (position % 2 != 0) {
                holder.rootView.getLayoutParams().height = largeCardHeight;
            } else {
                holder.rootView.getLayoutParams().height = smallCardHeight;
            }
        }
    }

    /**
     * Same four codes and sentences as the English branch but with no spaces around the nickname;
     * codes outside 1 to 4 set no text.
     */
    private void setChinese(SimpleAdapterViewHolder holder, SystemMessageDao.DataBean scenesBean) {
        if (scenesBean.getCode() == 1) {
            holder.ageTv.setText(Html.fromHtml("<font color='#1a7CFF'>" + scenesBean.getNickName() + "</font>" + context.getResources().getString(R.string.request_share_device_to_you) + "<br>" + context.getResources().getString(R.string.you_can_agree_at_share_list)));
        } else if (scenesBean.getCode() == 3) {
            holder.ageTv.setText(Html.fromHtml("<font color='#1a7CFF'>" + scenesBean.getNickName() + "</font>" + context.getResources().getString(R.string.accept_your_share_device)));
        } else if (scenesBean.getCode() == 2) {
            holder.ageTv.setText(Html.fromHtml(context.getResources().getString(R.string.you_request_to) + "<font color='#1a7CFF'>" + scenesBean.getNickName() + "</font>" + context.getResources().getString(R.string.share_device)));
        } else if (scenesBean.getCode() == 4) {
            holder.ageTv.setText(context.getResources().getString(R.string.admin_remove_your_permission));

        }
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getAdapterItemCount() {
        return dataBeens == null ? 0 : dataBeens.size();
    }

    /**
     * Builds a holder with isItem false, so none of its view fields are looked up and all stay
     * null; binding such a holder in onBindViewHolder would dereference those nulls.
     */
    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Every row inflates item_recylerview without attaching it to the parent, which RecyclerView
     * does itself, and gets a holder with all child views looked up.
     */
    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recylerview, parent, false);
        return new SimpleAdapterViewHolder(view, true); // 创建 ViewHolder
    }

    /**
     * Each of these three wrappers passes this adapter's own list to the base class helper of the
     * same name.
     */
    public void insert(SystemMessageDao.DataBean person, int position) {
        insert(dataBeens, person, position);
    }

    public void remove(int position) {
        remove(dataBeens, position);
    }

    public void clear() {
        clear(dataBeens);
    }

    /**
     * Null input is ignored. Otherwise the held list is emptied and refilled in place, with
     * separate remove and insert notifications. For example, 5 old items and 3 new ones notify
     * removal of 5 items from 0, then insertion of 3 items from 0.
     */
    public void setData(List<SystemMessageDao.DataBean> dataBeens) {
        if (dataBeens != null) {
            int removeSize = this.dataBeens.size();
            this.dataBeens.clear();
            notifyItemRangeRemoved(0, removeSize);
            this.dataBeens.addAll(dataBeens);
            notifyItemRangeInserted(0, this.dataBeens.size());
        }
    }

    /**
     * Returns null at or past the end; a negative position still reaches List.get and throws.
     */
    public  SystemMessageDao.DataBean getItem(int position) {
        if (position < dataBeens.size()) {
            return dataBeens.get(position);
        } else {
            return null;
        }
    }

    /**
     * All rows share view type 0.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * Caches the row's child views so binding does not search the layout again on each bind.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public int position;
        public LinearLayout rootView;
        public TextView nameTv;
        public TextView ageTv;
        public ImageView ivMessageWeidu;
        public TextView tvContext;
        public View viewLine;
        public TextView tvHappenTime;
        TextView tvHappenTimeDetail;
        private ImageView lineStatus;
        public ImageView ivWarnShow;
        public TextView tvAlarmLevel;
        public LinearLayout llAlarmSuggestion;
        public TextView tvAlarmSuggestion;
        public LinearLayout llHappenTime;

        /**
         * Looks up children only when isItem is true; the casts require the layout to hold views
         * of these classes under these ids.
         */
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                nameTv = (TextView) itemView.findViewById(R.id.recycler_view_test_item_person_name_tv);
                ageTv = (TextView) itemView.findViewById(R.id.recycler_view_test_item_person_age_tv);
                ivMessageWeidu = (ImageView) itemView.findViewById(R.id.iv_message_weidu);
                rootView = (LinearLayout) itemView.findViewById(R.id.recycler_view_test_item_person_view);
                tvContext = (TextView) itemView.findViewById(R.id.recycler_view_test_item_person_age_content);
                tvHappenTime = (TextView) itemView.findViewById(R.id.tv_happen_time);
                ivWarnShow = (ImageView) itemView.findViewById(R.id.iv_warn_show);
                viewLine = itemView.findViewById(R.id.view_connect_line);
                tvAlarmLevel = (TextView) itemView.findViewById(R.id.tv_alarm_level);
                llAlarmSuggestion = (LinearLayout) itemView.findViewById(R.id.ll_alarm_level_suggestion);
                tvAlarmSuggestion = (TextView) itemView.findViewById(R.id.tv_alarm_suggestion);
                llHappenTime = (LinearLayout) itemView.findViewById(R.id.ll_happen_time);
                tvHappenTimeDetail = (TextView) itemView.findViewById(R.id.tv_happen_time_detail);
                lineStatus = (ImageView) itemView.findViewById(R.id.iv_lineStatus);
            }
        }
    }
}
