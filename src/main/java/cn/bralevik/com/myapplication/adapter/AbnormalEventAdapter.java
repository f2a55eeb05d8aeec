/*
 * Renders abnormal-event records into list rows. Each record's event type picks a badge
 * background, its severity picks a text colour, its handling state picks a recovered or
 * unrecovered colour, and its read flag picks the device-name colour. The adapter holds the
 * caller's list by reference: setData appends to it and refreshes, clearList empties it, and the
 * item count falls back to 0 when the list is null. A row click passes the bound record to the
 * listener set through setOnItemClickListener, and nothing is reported while no listener is set.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.BaseRecyclerAdapter;
import cn.bralevik.com.myapplication.dao.AbnormalEventDao;

import java.util.List;

/**
 * 异常事件列表适配器（RecyclerView + BaseRecyclerAdapter）
 */
public class AbnormalEventAdapter extends BaseRecyclerAdapter<AbnormalEventAdapter.AbnormalEventViewHolder> {

    private final Context mContext;
    /**
     * This is the caller's list itself, not a copy, so setData and clearList change the same list
     * the caller holds.
     */
    private final List<AbnormalEventDao.EventItem> list;

    public AbnormalEventAdapter(Context context, List<AbnormalEventDao.EventItem> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public AbnormalEventViewHolder getViewHolder(View view) {
        // Wraps a view that is already inflated, without inflating a layout; onCreateViewHolder
        // below inflates the row layout itself.
        return new AbnormalEventViewHolder(view);
    }

    @Override
    public AbnormalEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_abnormal_event, parent, false);
        return new AbnormalEventViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbnormalEventViewHolder holder, final int position, boolean isItem) {
        AbnormalEventDao.EventItem item = list.get(position);
        holder.tvNumber.setText(String.valueOf(item.getNumber()));
        holder.tvDeviceName.setText(item.getDeviceName());
        
        // 线路名称显示，为空时显示占位符
        String lineName = item.getLineName();
        holder.tvLineName.setText(lineName == null || lineName.isEmpty() ? "—" : lineName);
        
        holder.tvEventType.setText(item.getEventTypeName());
        
        // 事件类型背景色
        String eventType = item.getEventType();
        // Every branch sets a background, so a recycled row never keeps the previous item's badge.
        // SWITCH_ABNORMAL and POWER_ALARM share one shape, LINE and LINE_INTERRUPT share another,
        // and any other type, null included, falls back to shape_query_btn.
        if ("SWITCH_ABNORMAL".equals(eventType)) {
            holder.tvEventType.setBackgroundResource(R.drawable.shape_event_abnormal);
        } else if ("OFFLINE".equals(eventType)) {
            holder.tvEventType.setBackgroundResource(R.drawable.shape_event_offline);
        } else if ("ONLINE".equals(eventType)) {
            holder.tvEventType.setBackgroundResource(R.drawable.shape_event_online);
        } else if ("LINE".equals(eventType) || "LINE_INTERRUPT".equals(eventType)) {
            holder.tvEventType.setBackgroundResource(R.drawable.shape_event_line);
        } else if ("POWER_ALARM".equals(eventType)) {
            holder.tvEventType.setBackgroundResource(R.drawable.shape_event_abnormal);
        } else {
            holder.tvEventType.setBackgroundResource(R.drawable.shape_query_btn);
        }
        
        // 风险等级文本颜色（根据级别不同）
        String alarmSeverity = item.getAlarmSeverity();
        holder.tvSeverity.setText(alarmSeverity);
        // Only the exact strings 紧急 and 严重 get their own colours, high_risk and low_risk; any
        // other value, null included, is shown in colormess.
        if ("紧急".equals(alarmSeverity)) {
            holder.tvSeverity.setTextColor(mContext.getResources().getColor(R.color.high_risk));
        } else if ("严重".equals(alarmSeverity)) {
            holder.tvSeverity.setTextColor(mContext.getResources().getColor(R.color.low_risk));
        } else {
            holder.tvSeverity.setTextColor(mContext.getResources().getColor(R.color.colormess));
        }
        
        holder.tvContent.setText(item.getContent());
        
        // 处理状态显示与颜色（根据是否有恢复）
        String dealState = item.getDealState();
        // A non-empty state is coloured by the recovered flag, tv_green when true and high_risk
        // otherwise; a null or empty state shows the dash in colormess whatever that flag says.
        if (dealState != null && !dealState.isEmpty()) {
            holder.tvDealState.setText(dealState);
            if (item.isRecovered()) {
                holder.tvDealState.setTextColor(mContext.getResources().getColor(R.color.tv_green));
            } else {
                holder.tvDealState.setTextColor(mContext.getResources().getColor(R.color.high_risk));
            }
        } else {
            holder.tvDealState.setText("—");
            holder.tvDealState.setTextColor(mContext.getResources().getColor(R.color.colormess));
        }
        
        // 根据用户阅读情况设置设备名称颜色
        if (!item.isRead()) {
            holder.tvDeviceName.setTextColor(Color.parseColor("#333333"));
        } else {
            holder.tvDeviceName.setTextColor(mContext.getResources().getColor(R.color.colorControlText));
        }
        
        // The listener is rebuilt on every bind and looks the record up by the position captured
        // at bind time. It reads onItemClickListener at click time, so a listener set after
        // binding still applies.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(list.get(position));
                }
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        // A null list counts as empty instead of being dereferenced.
        return list == null ? 0 : list.size();
    }

    public void setData(List<AbnormalEventDao.EventItem> newList) {
        // Appends rather than replaces: a list of 10 plus a page of 10 gives 20 rows, so clearList
        // must run first to start over.
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void clearList() {
        // Only clears the shared list; the rows are redrawn once notifyDataSetChanged runs, as it
        // does in setData.
        list.clear();
    }

    public interface OnItemClickListener {
        void onItemClick(AbnormalEventDao.EventItem item);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Caches the row's child views, found once per inflated row by the ids in item_abnormal_event.
     */
    static class AbnormalEventViewHolder extends RecyclerView.ViewHolder {
        View llItem;
        TextView tvNumber;
        TextView tvDeviceName;
        TextView tvLineName;
        TextView tvEventType;
        TextView tvSeverity;
        TextView tvContent;
        TextView tvDealState;

        AbnormalEventViewHolder(View itemView) {
            super(itemView);
            llItem = itemView.findViewById(R.id.ll_abnormal_event_item);
            tvNumber = itemView.findViewById(R.id.tv_item_number);
            tvDeviceName = itemView.findViewById(R.id.tv_item_device_name);
            tvLineName = itemView.findViewById(R.id.tv_item_line_name);
            tvEventType = itemView.findViewById(R.id.tv_item_event_type);
            tvSeverity = itemView.findViewById(R.id.tv_item_severity);
            tvContent = itemView.findViewById(R.id.tv_item_content);
            tvDealState = itemView.findViewById(R.id.tv_item_deal_state);
        }
    }
}
