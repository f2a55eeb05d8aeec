/*
 * Binds timing schedules to RecyclerView rows, showing each schedule's name, time, device count,
 * repeat days and an on/off switch image. The adapter keeps the list reference it is given, so
 * setData and clearList change that same list, while setDataNotify swaps in another one. Switch
 * taps, row taps and long presses all go to the single OnItemClickListener, which has to be set
 * through setOnItemClickListener before the user touches a row. The repeat label comes from
 * toStringWeek, which turns a dollar-separated day string into a joined weekday text.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.BaseRecyclerAdapter;
import cn.bralevik.com.myapplication.dao.PcTimingDao;

import java.util.List;

public class NewTimingAdapter extends BaseRecyclerAdapter<NewTimingAdapter.PcTimingViewHolder>{
    private OnItemClickListener onItemClickListener;
    /**
     * The constructor stores the caller's list without copying it, so setData and clearList change
     * that caller's list in place.
     */
    private List<PcTimingDao.PcTimingData.PcTimingDatas> list;
    private Context mContext;
    public NewTimingAdapter(Context mContext, List<PcTimingDao.PcTimingData.PcTimingDatas> list){
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * Wraps a view that the base adapter has already inflated. Unlike onCreateViewHolder, it
     * inflates nothing itself.
     */
    @Override
    public PcTimingViewHolder getViewHolder(View view) {
        return new PcTimingViewHolder(view);
    }

    @Override
    public PcTimingViewHolder onCreateViewHolder(ViewGroup viewGroup, int p1, boolean isItem) {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, while the RecyclerView still does the attaching.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_pc_timing_layout,viewGroup,false);
        return new PcTimingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PcTimingViewHolder h, final int position, boolean isItem) {
        // A null or an empty repeat string both show the no-repeat label. Only a non-empty string
        // reaches toStringWeek, which calls isEmpty on its argument and so cannot take null.
        if(list.get(position).getRepeat() != null){
            if(list.get(position).getRepeat().isEmpty()){
                h.tvPcTimingRiqi.setText("无重复");
            }else {
                h.tvPcTimingRiqi.setText(toStringWeek(list.get(position).getRepeat()));
            }
        }else{
            h.tvPcTimingRiqi.setText("无重复");
        }

        h.tvPcTimingTime.setText(list.get(position).getTime());
        // String.valueOf is needed because setText with a bare int would treat the count as a
        // string resource ID.
        h.tvPcTimingDeviceCount.setText(String.valueOf(list.get(position).getLineCount()));
        h.tvPcTimingName.setText(list.get(position).getScheduleName());

        // This is final so the anonymous listeners below can capture it. Every bind installs new
        // listeners, so a recycled holder always acts on the item bound last.
        final PcTimingDao.PcTimingData.PcTimingDatas pcTimingDatas = list.get(position);
        if (pcTimingDatas.isEnabled()) {
            h.ivItemControlSwitch.setImageResource(R.drawable.kai);
        } else {
            h.ivItemControlSwitch.setImageResource(R.drawable.guan);
        }

        // The image is not flipped here. The listener gets the list, the bound position and the
        // inverse of the current flag, so an enabled schedule reports false.
        h.ivItemControlSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onItemClickListener.onChangeControlSwitch(list, position, !pcTimingDatas.isEnabled());
            }
        });

        h.llNewTiming.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View p1) {
                onItemClickListener.onItemClick(pcTimingDatas);
            }
        });

        // Long press tints the row as pressed and asks the listener to delete by schedule ID. It
        // returns true, so the press is consumed and no click fires afterwards.
        h.llNewTiming.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                h.llNewTiming.setBackgroundResource(R.drawable.btn_pressed);
                onItemClickListener.onDelete(pcTimingDatas.getScheduleID(),h.llNewTiming);
                return true;
            }
        });

        // Returning false leaves the event unconsumed, so click and long-press detection still
        // run. On finger lift the row goes back to btn_up, undoing the btn_pressed tint that the
        // long press set.
        h.llNewTiming.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_UP){
                    h.llNewTiming.setBackgroundResource(R.drawable.btn_up);
                }
                return false;
            }
        });
    }

    /**
     * Drops the first character, splits the rest on '$', and appends the weekday character for
     * each token from 1 to 7 after the 周 prefix. Every token except index 0 gets a 、 in front. For
     * example, "$1$3$5" gives the tokens 1, 3 and 5 and the label 周一、三、五. An empty input returns
     * an empty string.
     */
    public String toStringWeek(String s) {
        String weeks = "";
        if (!s.isEmpty()) {
            String[] str = s.substring(1).split("\\$");
            weeks = "周";
            // There is one flag per weekday, so that a string naming the whole week can be
            // replaced by a single label afterwards.
            boolean oneweek = false;
            boolean twoweek = false;
            boolean threeweek = false;
            boolean fourweek = false;
            boolean fiveweek = false;
            boolean sixweek = false;
            boolean sevenweek = false;

            // A token other than "1" to "7" matches no branch and adds nothing.
            for (int i = 0; i < str.length; i++) {
                if (str[i].equals("1")) {
                    if (i == 0) {
                        weeks += "一";
                    } else {
                        weeks += "、一";
                    }
                    oneweek = true;
                }
                if (str[i].equals("2")) {
                    if (i == 0) {
                        weeks += "二";
                    } else {
                        weeks += "、二";
                    }
                    twoweek = true;

                }
                if (str[i].equals("3")) {
                    if (i == 0) {
                        weeks += "三";
                    } else {
                        weeks += "、三";
                    }
                    threeweek = true;
                }
                if (str[i].equals("4")) {
                    if (i == 0) {
                        weeks += "四";
                    } else {
                        weeks += "、四";
                    }
                    fourweek = true;
                }
                if (str[i].equals("5")) {
                    if (i == 0) {
                        weeks += "五";
                    } else {
                        weeks += "、五";
                    }
                    fiveweek = true;
                }
                if (str[i].equals("6")) {
                    if (i == 0) {
                        weeks += "六";
                    } else {
                        weeks += "、六";
                    }
                    sixweek = true;
                }
                if (str[i].equals("7")) {
                    if (i == 0) {
                        weeks += "日";
                    } else {
                        weeks += "、日";
                    }
                    sevenweek = true;
                }

            }
            // When all seven days appear, in any order and even with repeats, the joined text is
            // replaced by the mon_to_sun string resource.
            if (oneweek && twoweek && threeweek && fourweek && fiveweek && sixweek && sevenweek) {
                weeks = mContext.getResources().getString(R.string.mon_to_sun);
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
     * Appends to the existing list rather than replacing it, then redraws every row.
     */
    public void setData(List<PcTimingDao.PcTimingData.PcTimingDatas> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list but sends no notification, so the RecyclerView keeps showing old
     * rows until a later notify, such as the one in setData.
     */
    public void clearList(){
        list.clear();
    }

    /**
     * Replaces the reference, so later setData or clearList calls act on this new list.
     */
    public void setDataNotify(List<PcTimingDao.PcTimingData.PcTimingDatas> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Callbacks for a row tap, a switch tap and a long press. onDelete receives the schedule ID
     * and the row layout, which still carries the pressed background.
     */
    public interface OnItemClickListener{
        void onItemClick(PcTimingDao.PcTimingData.PcTimingDatas datas);

        void onChangeControlSwitch(List<PcTimingDao.PcTimingData.PcTimingDatas> datas, int position, boolean enable);

        void onDelete(String id,LinearLayout linearLayout);
    }

    /**
     * Looks each child view up once, when the holder is created, so binding only sets values.
     */
    class PcTimingViewHolder extends RecyclerView.ViewHolder{
        private TextView tvPcTimingName;
        private TextView tvPcTimingTime;
        private TextView tvPcTimingDeviceCount;
        private TextView tvPcTimingRiqi;
        private ImageView ivItemControlSwitch;
        private LinearLayout llNewTiming;
        public PcTimingViewHolder(View itemView) {
            super(itemView);
            tvPcTimingName = itemView.findViewById(R.id.tv_pc_timing_name);
            tvPcTimingDeviceCount = itemView.findViewById(R.id.tv_pc_timing_deivce_count);
            tvPcTimingTime = itemView.findViewById(R.id.tv_pc_timing_time);
            tvPcTimingRiqi = itemView.findViewById(R.id.tv_pc_timing_repeat);
            ivItemControlSwitch = itemView.findViewById(R.id.iv_item_control_switch);
            llNewTiming = itemView.findViewById(R.id.ll_new_timing);
        }
    }

}
