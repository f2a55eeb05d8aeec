/*
 * Lists time strings and marks with a check icon every row whose text equals the duration given at
 * construction.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;

import java.util.ArrayList;

public class DurationTimeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<String> timeLists;
    private Activity activity;
    private String duration;

    /**
     * duration must be non-null, since getView calls duration.equals on it, and it stays fixed for
     * the adapter's life.
     */
    public DurationTimeAdapter(Activity activity, ArrayList<String> timeLists, String duration) {
        this.activity = activity;
        this.timeLists = timeLists;
        this.inflater = LayoutInflater.from(activity);
        this.duration = duration;
    }

    @Override
    public int getCount() {
        return timeLists.size();
    }

    @Override
    public Object getItem(int i) {
        return timeLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DurationHolder holder = null;

        String s = timeLists.get(i);
        if (view == null) {
            holder = new DurationHolder();
            // Inflating with the parent and attachToRoot false gives the row its layout params
            // without adding it to the parent.
            view = inflater.inflate(R.layout.item_duration_time, viewGroup, false);
            holder.tvTime = view.findViewById(R.id.tv_item_duration_time);
            holder.ivCheck = view.findViewById(R.id.iv_duration_time_check);
            view.setTag(holder);

        } else {
            holder = (DurationHolder) view.getTag();
        }

        holder.tvTime.setText(s);

        // Visibility is set in both branches so a recycled row drops a stale check; duplicate
        // strings equal to duration are all checked.
        if (duration.equals(s)) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }

        return view;
    }

    class DurationHolder {
        TextView tvTime;
        ImageView ivCheck;
    }
}
