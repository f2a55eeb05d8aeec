/*
 * Binds work orders into a RecyclerView through the project's BaseRecyclerAdapter, overriding its
 * isItem variants of create and bind and its item count. Each row shows type, status, add time and
 * handle time, plus a detail button that hands the order at that position to the registered
 * OnItemClickListener. Callers replace the list with setData or setDataNotify, which both redraw,
 * or empty it in place with clearList.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.BaseRecyclerAdapter;
import cn.bralevik.com.myapplication.dao.WorkOrderDao;

import java.util.List;

public class WorkOrderAdapter extends BaseRecyclerAdapter<WorkOrderAdapter.WorkOrderViewHolder> {
    private Context mContext;
    private List<WorkOrderDao.Data.WorkOrder> list;
    private OnItemClickListener onItemClickListener;

    public WorkOrderAdapter(Context mContext, List<WorkOrderDao.Data.WorkOrder> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Wraps an already inflated view; unlike onCreateViewHolder it inflates nothing.
     */
    @Override
    public WorkOrderViewHolder getViewHolder(View view) {
        return new WorkOrderViewHolder(view);
    }

    @Override
    public WorkOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with the parent but without attaching lets the row take layout params from the
        // RecyclerView, which then adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_work_order, parent, false);
        return new WorkOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WorkOrderViewHolder holder, final int position, boolean isItem) {
        holder.tvWorkOrderType.setText(list.get(position).getWorkOrderType());
        // Status is compared as the text "1" to "5", and each match sets a label and, except for
        // "4", a colour. Putting the constant first keeps a null status from throwing.
        if ("1".equals(list.get(position).getWorkOrderStatus())) {
            holder.tvWorkOrderStatus.setText(mContext.getString(R.string.work_order_type_1));
            holder.tvWorkOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorLine));
        }
        if ("2".equals(list.get(position).getWorkOrderStatus())) {
            holder.tvWorkOrderStatus.setText(mContext.getString(R.string.work_order_type_2));
            holder.tvWorkOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimaryDarkTrans));
        }
        if ("3".equals(list.get(position).getWorkOrderStatus())) {
            holder.tvWorkOrderStatus.setText(mContext.getString(R.string.work_order_type_3));
            holder.tvWorkOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.splash));
        }
        if ("4".equals(list.get(position).getWorkOrderStatus())) {
            holder.tvWorkOrderStatus.setText(mContext.getString(R.string.work_order_type_4));
        }
        if ("5".equals(list.get(position).getWorkOrderStatus())) {
            holder.tvWorkOrderStatus.setText(mContext.getString(R.string.work_order_type_5));
            holder.tvWorkOrderStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorBack));
        }
        holder.tvWorkAddTime.setText(list.get(position).getAddTime());
        holder.tvWorkHandle_time.setText(list.get(position).getHandleTime());
        // position is captured at bind time, but list is read at click time. After setData, the
        // button hands over the item at that index in the new list.
        holder.btDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(list.get(position));
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * Replaces the list reference, not its contents.
     */
    public void setData(List<WorkOrderDao.Data.WorkOrder> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, which also empties the caller's list when the same object
     * was passed in; no redraw is requested here.
     */
    public void clearList() {
        list.clear();
    }

    public void setDataNotify(List<WorkOrderDao.Data.WorkOrder> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Looks up the five row views once, when the holder is built.
     */
    class WorkOrderViewHolder extends RecyclerView.ViewHolder {
        private TextView tvWorkOrderType;
        private TextView tvWorkOrderStatus;
        private TextView tvWorkAddTime;
        private TextView tvWorkHandle_time;
        private Button btDetail;

        public WorkOrderViewHolder(View itemView) {
            super(itemView);
            tvWorkOrderType = itemView.findViewById(R.id.tv_work_order_type);
            tvWorkOrderStatus = itemView.findViewById(R.id.tv_work_order_status);
            tvWorkAddTime = itemView.findViewById(R.id.tv_work_add_time);
            tvWorkHandle_time = itemView.findViewById(R.id.tv_work_handle_time);
            btDetail = itemView.findViewById(R.id.bt_work_detail);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(WorkOrderDao.Data.WorkOrder workOrder);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
