/*
 * Fills a read-only preview list for a batch edit of timed schedules, with one row per schedule.
 * Each row shows the schedule's name, house, current and new times, repeat rule, enabled state,
 * device count and device names. Rows carry no click handling; binding only copies the record's
 * fields into the views. The item count falls back to 0 when the list is null.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.BaseRecyclerAdapter;
import cn.bralevik.com.myapplication.dao.BatchEditTimingDao;

import java.util.List;

/**
 * 批量编辑定时预览列表适配器
 */
public class BatchEditTimingPreviewAdapter extends BaseRecyclerAdapter<BatchEditTimingPreviewAdapter.PreviewViewHolder> {

    private final Context mContext;
    /**
     * Held by reference; the adapter itself never changes it.
     */
    private final List<BatchEditTimingDao.PreviewItem> list;

    public BatchEditTimingPreviewAdapter(Context context, List<BatchEditTimingDao.PreviewItem> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public PreviewViewHolder getViewHolder(View view) {
        return new PreviewViewHolder(view);
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_batch_timing_preview, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, final int position, boolean isItem) {
        BatchEditTimingDao.PreviewItem item = list.get(position);

        // Numbers rows from 1 by position, so position 0 shows 1 and position 4 shows 5, whatever
        // the record holds.
        holder.tvIndex.setText(String.valueOf(position + 1));
        holder.tvScheduleName.setText(item.getScheduleName());
        holder.tvHouseName.setText(item.getHouseName());
        holder.tvCurrentTime.setText(item.getCurrentTime());
        holder.tvNewTime.setText(item.getNewTime());
        holder.tvRepeat.setText(item.getRepeat());

        // 启用状态
        if (item.isEnabled()) {
            holder.tvEnabled.setText("启用");
            holder.tvEnabled.setTextColor(mContext.getResources().getColor(R.color.tv_green));
        } else {
            holder.tvEnabled.setText("禁用");
            holder.tvEnabled.setTextColor(mContext.getResources().getColor(R.color.colorHint));
        }

        // 设备数量
        holder.tvDeviceCount.setText("设备数：" + item.getDeviceCount());

        // 设备名称，无设备名称时隐藏
        if (item.getDeviceNames() != null && !item.getDeviceNames().isEmpty()) {
            holder.tvDeviceNames.setVisibility(View.VISIBLE);
            holder.tvDeviceNames.setText(TextUtils.join("、", item.getDeviceNames()));
        } else {
            holder.tvDeviceNames.setVisibility(View.GONE);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the nine child views of item_batch_timing_preview, found once when the row is created.
     */
    static class PreviewViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvScheduleName;
        TextView tvHouseName;
        TextView tvCurrentTime;
        TextView tvNewTime;
        TextView tvRepeat;
        TextView tvEnabled;
        TextView tvDeviceCount;
        TextView tvDeviceNames;

        PreviewViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_preview_index);
            tvScheduleName = itemView.findViewById(R.id.tv_preview_schedule_name);
            tvHouseName = itemView.findViewById(R.id.tv_preview_house_name);
            tvCurrentTime = itemView.findViewById(R.id.tv_preview_current_time);
            tvNewTime = itemView.findViewById(R.id.tv_preview_new_time);
            tvRepeat = itemView.findViewById(R.id.tv_preview_repeat);
            tvEnabled = itemView.findViewById(R.id.tv_preview_enabled);
            tvDeviceCount = itemView.findViewById(R.id.tv_preview_device_count);
            tvDeviceNames = itemView.findViewById(R.id.tv_preview_device_names);
        }
    }
}
