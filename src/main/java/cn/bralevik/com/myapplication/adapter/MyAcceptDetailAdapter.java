package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.MyAcceptDao;

import java.util.List;

/**
 * Binds share entries to rows; each row shows device and house name plus an accept button whose
 * state follows the entry's accepted flag.
 */
public class MyAcceptDetailAdapter extends RecyclerView.Adapter<MyAcceptDetailAdapter.ViewHolder> {
    private List<MyAcceptDao.DataBean.SharesBean> list;
    private Context context;

    public MyAcceptDetailAdapter(List<MyAcceptDao.DataBean.SharesBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public MyAcceptDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_accept_detail, null));
    }

    @Override
    public void onBindViewHolder(final MyAcceptDetailAdapter.ViewHolder holder, final int position) {

        holder.tvDeviceName.setText(list.get(position).getDeviceName());
        holder.tvAcceptProjectName.setText(list.get(position).getHouseName());

        // An accepted value of 1 shows the accepted label and a disabled button; any other value
        // leaves it clickable.
        if (list.get(position).getAccepted() == 1) {
            holder.btAgree.setText(context.getResources().getString(R.string.has_accept));
            holder.btAgree.setTextColor(context.getResources().getColor(R.color.colorSuggestion));
            // Clearing the background here matters because recycled holders may still carry the
            // enabled style from another row.
            holder.btAgree.setBackground(null);
            holder.btAgree.setEnabled(false);

        } else {
            holder.btAgree.setBackground(context.getResources().getDrawable(R.drawable.item_agree));
            holder.btAgree.setEnabled(true);
            holder.btAgree.setText(context.getResources().getString(R.string.accept_space));
            holder.btAgree.setTextColor(context.getResources().getColor(R.color.colorbackground));

            // The listener is only set in this branch, and the disabled button above keeps a stale
            // listener from firing.
            holder.btAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be registered through setOnButtonClickListener before any
                    // click, because nothing here checks it for null.
                    mOnButtonClickListener.onAgree(position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tvAcceptProjectName;
        TextView tvDeviceName;
        Button btAgree;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_item_device_icon);
            tvAcceptProjectName = itemView.findViewById(R.id.tv_acceptProjectName);
            tvDeviceName = itemView.findViewById(R.id.tv_device_name);
            btAgree = itemView.findViewById(R.id.btn_accept);
        }
    }

    /**
     * Callback for the accept button; it receives the adapter position captured when the row was
     * bound.
     */
    public interface onItemButtonClickListener {
        void onAgree(int position);
    }

    private onItemButtonClickListener mOnButtonClickListener;

    public void setOnButtonClickListener(onItemButtonClickListener mOnAgreeListener) {
        this.mOnButtonClickListener = mOnAgreeListener;
    }
}
