/*
 * Shows warning records in a RecyclerView through BaseRecyclerAdapter's hooks. onCreateViewHolder
 * inflates item_early_warning, and onBindViewHolder fills in the line name, content, a grade label
 * with its color, and the time; getAdapterItemCount reports the list size. Clicking a row passes
 * its record to the listener set with setOnItemClickListener. The constructor's list is kept
 * without copying and changed in place: setData appends to it and clearList empties it.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.BaseRecyclerAdapter;
import cn.bralevik.com.myapplication.dao.EarlyWarningsDao.EarlyWarningsData.WarningsData;

import java.util.List;

/**
 * Desc: 预警列表页面
 */
public class EarlyWarningAdapter extends BaseRecyclerAdapter<EarlyWarningAdapter.EarlyWarningViewHolder> {

    private Context mContext;
    private List<WarningsData> list;

    public EarlyWarningAdapter(Context mContext, List<WarningsData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public EarlyWarningViewHolder getViewHolder(View view) {
        return new EarlyWarningViewHolder(view);
    }

    @Override
    public EarlyWarningViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = null;
        view = LayoutInflater.from(mContext).inflate(R.layout.item_early_warning, parent, false);
        return new EarlyWarningViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EarlyWarningViewHolder holder, final int position, boolean isItem) {
        holder.tvLineName.setText(list.get(position).getLineName());
        holder.tvContent.setText(list.get(position).getContent());
        // Grades 1 to 3 get level labels colored high_risk, low_risk and safety, and grade 4 gets
        // its own label in very_safe; only these four values set the text and color.
        if (1 == list.get(position).getGrade()) {
            holder.tvGrade.setText("一级");
            holder.tvGrade.setTextColor(mContext.getResources().getColor(R.color.high_risk));
        }
        if (2 == list.get(position).getGrade()) {
            holder.tvGrade.setText("二级");
            holder.tvGrade.setTextColor(mContext.getResources().getColor(R.color.low_risk));
        }
        if (3 == list.get(position).getGrade()) {
            holder.tvGrade.setText("三级");
            holder.tvGrade.setTextColor(mContext.getResources().getColor(R.color.safety));
        }
        if (4 == list.get(position).getGrade()) {
            holder.tvGrade.setText("非常安全");
            holder.tvGrade.setTextColor(mContext.getResources().getColor(R.color.very_safe));
        }
        holder.tvTime.setText(list.get(position).getAddTime());

        // position is captured at bind time, so the click reports the record at that index; a
        // listener must be set before any row is clicked.
        holder.llEarlyWarning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(list.get(position));
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * Appends rather than replaces: a list of 10 plus a page of 5 shows 15 rows after the redraw.
     */
    public void setData(List<WarningsData> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the view redraws only on the next setData or notify
     * call.
     */
    public void clearList() {
        list.clear();
    }

    /**
     * Looks up the row's views once, when the holder is created, for reuse on every bind.
     */
    class EarlyWarningViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llEarlyWarning;
        private TextView tvLineName;
        private TextView tvContent;
        private TextView tvGrade;
        private TextView tvTime;

        public EarlyWarningViewHolder(View itemView) {
            super(itemView);
            tvLineName = itemView.findViewById(R.id.tv_lineName);
            tvContent = itemView.findViewById(R.id.tv_lineContent);
            tvGrade = itemView.findViewById(R.id.tv_lineGrade);
            tvTime = itemView.findViewById(R.id.tv_lineTime);
            llEarlyWarning = itemView.findViewById(R.id.ll_earlyWarning);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(WarningsData warningsData);
    }
}
