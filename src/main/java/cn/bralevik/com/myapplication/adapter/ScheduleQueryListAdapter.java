/*
 * Shows schedule query results in a RecyclerView and lets the user toggle rows into a
 * multi-selection, kept as a set of adapter positions. Binding reads each ScheduleItem and the
 * selection set to choose colours, an index or a check mark, and a readable repeat rule. A tap
 * flips that position in the set, rebinds the row and reports the new count to the optional
 * listener. selectAll, clearSelections and resetData rewrite the whole set and refresh every row,
 * and getSelectedItems maps the stored positions back to items. Because selection is by position,
 * it stops matching the same items if the list is reordered or replaced without a reset.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.ScheduleQueryDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 调度查询列表适配器（支持多选）
 */
public class ScheduleQueryListAdapter extends RecyclerView.Adapter<ScheduleQueryListAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * The caller's list object itself is held, not a copy, so changes made to it elsewhere show up
     * on the next refresh.
     */
    private final List<ScheduleQueryDao.ScheduleItem> list;
    /**
     * Holds adapter positions, not items, and a set keeps each selected position only once.
     */
    private final Set<Integer> selectedPositions = new HashSet<>();
    /**
     * Optional; every place that calls it checks for null first.
     */
    private OnSelectionChangedListener selectionListener;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount);
    }

    public ScheduleQueryListAdapter(Context context, List<ScheduleQueryDao.ScheduleItem> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.selectionListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_schedule_query_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ScheduleQueryDao.ScheduleItem item = list.get(position);
        boolean isChecked = selectedPositions.contains(position);

        // 选中背景变色
        holder.itemView.setBackgroundColor(isChecked
                ? mContext.getResources().getColor(R.color.colorQueryItemSelected)
                : mContext.getResources().getColor(R.color.colorbackground));

        // 序号：选中显示✓，未选中显示序号
        holder.tvIndex.setText(isChecked ? "✓" : String.valueOf(position + 1));
        holder.tvIndex.setBackgroundColor(isChecked
                ? mContext.getResources().getColor(R.color.colorBack)
                : mContext.getResources().getColor(R.color.colorsecondText));

        // 调度名称
        holder.tvScheduleName.setText(item.getScheduleName());

        // 房间名
        holder.tvHouseName.setText(item.getHouseName() != null ? item.getHouseName() : "");

        // 时间
        holder.tvTime.setText(item.getTime() != null ? item.getTime() : "--:--");

        // 执行规则（$1$2 → 重复：周一、周二）
        holder.tvRepeat.setText(formatRepeat(item.getRepeat()));

        // 启用状态
        if (item.isEnabled()) {
            holder.tvEnabled.setText("启用");
            holder.tvEnabled.setTextColor(mContext.getResources().getColor(R.color.tv_green));
        } else {
            holder.tvEnabled.setText("禁用");
            holder.tvEnabled.setTextColor(mContext.getResources().getColor(R.color.colorHint));
        }

        // 设备信息
        holder.tvDeviceInfo.setText("设备数：" + item.getDeviceCount() + "  " + item.getDeviceNamesJoined());

        // 点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, because rows
                // can move after binding. NO_POSITION means the row is being removed or its
                // position is not settled yet, so the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;

                if (selectedPositions.contains(pos)) {
                    selectedPositions.remove(pos);
                } else {
                    selectedPositions.add(pos);
                }
                // Rebinds only this row so its background and index or check mark follow the new
                // state.
                notifyItemChanged(pos);

                if (selectionListener != null) {
                    selectionListener.onSelectionChanged(selectedPositions.size());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    /**
     * 获取选中的项
     */
    public List<ScheduleQueryDao.ScheduleItem> getSelectedItems() {
        List<ScheduleQueryDao.ScheduleItem> result = new ArrayList<>();
        // Result order follows the HashSet's iteration, which is not guaranteed to match list
        // order. Positions at or beyond the current list size, left over after the list shrank,
        // are skipped.
        for (int pos : selectedPositions) {
            if (pos < list.size()) {
                result.add(list.get(pos));
            }
        }
        return result;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Refreshes all rows but, unlike selectAll and resetData, does not report the change to the
     * selection listener.
     */
    public void clearSelections() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Fills the set with 0..size-1, so a list of 3 gives {0,1,2} and the listener receives 3. A
     * null list gives an empty set and a count of 0.
     */
    public void selectAll() {
        selectedPositions.clear();
        for (int i = 0; i < (list == null ? 0 : list.size()); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selectedPositions.size());
        }
    }

    /**
     * Same as clearSelections, plus a listener call with a count of 0.
     */
    public void resetData() {
        selectedPositions.clear();
        notifyDataSetChanged();
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(0);
        }
    }

    /**
     * 格式化重复规则：$2$3$4 → 重复：周二、周三、周四
     */
    private static String formatRepeat(String repeat) {
        // Null or blank input means no repeat days, so the one-off label is shown.
        if (repeat == null || repeat.trim().isEmpty()) {
            return "单次执行";
        }
        // Example: "$1$2" splits into "", "1" and "2". The empty leading part is skipped and the
        // result is "重复：周一、周二".
        String[] parts = repeat.split("\\$");
        // Index 0 is a blank placeholder so that a day number from 1 to 7 indexes its name
        // directly.
        String[] weekDays = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            part = part.trim();
            if (!part.isEmpty()) {
                try {
                    int day = Integer.parseInt(part);
                    // Numbers outside 1..7 and non-numeric parts are dropped silently, so "$8$x"
                    // yields no days and falls back to the one-off label.
                    if (day >= 1 && day <= 7) {
                        if (sb.length() > 0) sb.append("、");
                        sb.append(weekDays[day]);
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (sb.length() > 0) {
            return "重复：" + sb.toString();
        }
        return "单次执行";
    }

    /**
     * Looks up the row's text views once at creation so that binding does not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvScheduleName;
        TextView tvHouseName;
        TextView tvTime;
        TextView tvRepeat;
        TextView tvEnabled;
        TextView tvDeviceInfo;

        ViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_query_item_index);
            tvScheduleName = itemView.findViewById(R.id.tv_query_item_schedule_name);
            tvHouseName = itemView.findViewById(R.id.tv_query_item_house_name);
            tvTime = itemView.findViewById(R.id.tv_query_item_time);
            tvRepeat = itemView.findViewById(R.id.tv_query_item_repeat);
            tvEnabled = itemView.findViewById(R.id.tv_query_item_enabled);
            tvDeviceInfo = itemView.findViewById(R.id.tv_query_item_device_info);
        }
    }
}
