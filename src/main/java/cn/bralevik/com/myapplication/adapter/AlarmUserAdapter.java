/*
 * Shows alarm recipients as rows of user name and nickname, each with a copy icon that puts that
 * row's displayed user name on the clipboard. The list is held by reference and its size is the
 * item count, so the list must not be null.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.SystemMessageDao;

import java.util.List;

import utils.formatUtils.ToastUtils;

public class AlarmUserAdapter extends RecyclerView.Adapter<AlarmUserAdapter.ViewHolder> {

    private Context context;
    private List<SystemMessageDao.AlarmUsers> alarmUsersList;

    public AlarmUserAdapter(Context context, List<SystemMessageDao.AlarmUsers> alarmUsersList) {
        this.context = context;
        this.alarmUsersList = alarmUsersList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored one; the stored context is
        // used only for the clipboard and the toast.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_user, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvUserName.setText(alarmUsersList.get(position).getUserName());
        holder.tvUserNickName.setText(alarmUsersList.get(position).getNickName());
        holder.ivCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text shown in the view, trimmed, rather than reading the list again,
                // so the copied value matches what the user sees.
                toCopy(holder.tvUserName.getText().toString().trim());
            }
        });
    }

    @Override
    public int getItemCount() {
        return alarmUsersList.size();
    }

    //复制到粘贴
    private void toCopy(String str) {
        // Uses the android.text ClipboardManager, whose setText stores plain text; when the
        // service is unavailable, nothing is copied and no toast appears.
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setText(str);//设置内容
            ToastUtils.showToast(context,context.getResources().getString(R.string.copy_to_clipboard));
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvUserName, tvUserNickName;
        private ImageView ivCopy;

        public ViewHolder(View itemView) {
            super(itemView);

            tvUserName = itemView.findViewById(R.id.tv_user);
            tvUserNickName = itemView.findViewById(R.id.tv_nickName);
            ivCopy = itemView.findViewById(R.id.iv_copy);
        }
    }

}
