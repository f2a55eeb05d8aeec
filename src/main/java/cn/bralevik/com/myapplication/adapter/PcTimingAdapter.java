/*
 * Binds timing schedules to RecyclerView rows showing name, time, device count and repeat days,
 * using the same row layout as NewTimingAdapter. The adapter keeps the caller's list reference:
 * setData appends to it, clearList empties it and setDataNotify replaces it. Unlike
 * NewTimingAdapter, it sets no click, switch or touch handlers when binding. Its toStringWeek
 * builds the weekday label with a 星期 prefix and has no all-week shortcut.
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
import cn.bralevik.com.myapplication.dao.PcTimingDao;

import java.util.List;

public class PcTimingAdapter extends BaseRecyclerAdapter<PcTimingAdapter.PcTimingViewHolder>{
    /**
     * The constructor stores the caller's list without copying it, so appending and clearing
     * change that caller's list.
     */
    private List<PcTimingDao.PcTimingData.PcTimingDatas> list;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    public PcTimingAdapter(Context mContext, List<PcTimingDao.PcTimingData.PcTimingDatas> list){
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public PcTimingViewHolder getViewHolder(View view) {
        return new PcTimingViewHolder(view);
    }

    @Override
    public PcTimingViewHolder onCreateViewHolder(ViewGroup viewGroup, int p1, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pc_timing_layout,viewGroup,false);
        return new PcTimingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PcTimingViewHolder h, final int position, boolean isItem) {
        // As in NewTimingAdapter, a null repeat string counts as no repeat.
        if(TextUtils.isEmpty(list.get(position).getRepeat())){
            h.tvPcTimingRiqi.setText("无重复");
        }else {
            h.tvPcTimingRiqi.setText(toStringWeek(list.get(position).getRepeat()));
        }
        h.tvPcTimingTime.setText(list.get(position).getTime());
        // String.valueOf keeps setText from treating the int as a string resource ID.
        h.tvPcTimingDeviceCount.setText(String.valueOf(list.get(position).getLineCount()));
        h.tvPcTimingName.setText(list.get(position).getScheduleName());
    }

    /**
     * Uses the same parsing as NewTimingAdapter but with the 星期 prefix and without swapping in
     * mon_to_sun. For example, "$1$2$3$4$5$6$7" yields 星期一、二、三、四、五、六、日, and an empty input yields
     * an empty string.
     */
    public String toStringWeek(String s) {
        String weeks = "";
        if (!s.isEmpty()) {
            String[] str = s.substring(1).split("\\$");
            weeks = "星期";
            // Only the token at index 0 goes without a 、 in front. A token other than "1" to "7"
            // adds nothing.
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals("1")) {
                    if (i == 0) {
                        weeks += "一";
                    } else {
                        weeks += "、一";
                    }
                }
                if (str[i].equals("2")) {
                    if (i == 0) {
                        weeks += "二";
                    } else {
                        weeks += "、二";
                    }
                }
                if (str[i].equals("3")) {
                    if (i == 0) {
                        weeks += "三";
                    } else {
                        weeks += "、三";
                    }
                }
                if (str[i].equals("4")) {
                    if (i == 0) {
                        weeks += "四";
                    } else {
                        weeks += "、四";
                    }
                }
                if (str[i].equals("5")) {
                    if (i == 0) {
                        weeks += "五";
                    } else {
                        weeks += "、五";
                    }
                }
                if (str[i].equals("6")) {
                    if (i == 0) {
                        weeks += "六";
                    } else {
                        weeks += "、六";
                    }
                }
                if (str[i].equals("7")) {
                    if (i == 0) {
                        weeks += "日";
                    } else {
                        weeks += "、日";
                    }
                }

            }
            return weeks;

        }
        return weeks;


    }


    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * Appends the new items to the current list and then redraws every row.
     */
    public void setData(List<PcTimingDao.PcTimingData.PcTimingDatas> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears the list without notifying, so rows stay on screen until the next notify.
     */
    public void clearList(){
        list.clear();
    }

    /**
     * Swaps in the given list reference and redraws. Later appends and clears act on this list.
     */
    public void setDataNotify(List<PcTimingDao.PcTimingData.PcTimingDatas> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(PcTimingDao.PcTimingData.PcTimingDatas datas);
    }

    /**
     * Caches the four text views of a row. This layout's switch image is not looked up here.
     */
    class PcTimingViewHolder extends RecyclerView.ViewHolder{
        private TextView tvPcTimingName;
        private TextView tvPcTimingTime;
        private TextView tvPcTimingDeviceCount;
        private TextView tvPcTimingRiqi;
        public PcTimingViewHolder(View itemView) {
            super(itemView);
            tvPcTimingName = itemView.findViewById(R.id.tv_pc_timing_name);
            tvPcTimingDeviceCount = itemView.findViewById(R.id.tv_pc_timing_deivce_count);
            tvPcTimingTime = itemView.findViewById(R.id.tv_pc_timing_time);
            tvPcTimingRiqi = itemView.findViewById(R.id.tv_pc_timing_repeat);
        }
    }
}
