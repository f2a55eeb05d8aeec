/*
 * Fills a grid with one cell per line record, showing the line name on a background chosen by the
 * record's grade. Grade 1 uses high_risk_bg, 2 low_risk_bg, 3 safety_bg and 4 very_safe_bg, and
 * only these four values set a background. setData replaces the list reference and redraws.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.EarlyWarningsDao.EarlyWarningsData.LinesData;

import java.util.List;

public class HistogramGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<LinesData> list;

    public HistogramGridAdapter(Context mContext, List<LinesData> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Needs a non-null list, both from the constructor and from setData.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates and looks up the two child views only for a new cell; a recycled cell's holder
        // comes back from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.grid_histogram_layout, null
            );
            viewHolder.mLinearLayout = convertView.findViewById(R.id.ll_histogram);
            viewHolder.tvHistogramnName = convertView.findViewById(R.id.tv_histogram_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvHistogramnName.setText(list.get(position).getLineName());
        // The four checks are separate ifs, and each grade value matches at most one of them.
        if (4 == list.get(position).getGrade()) {
            viewHolder.mLinearLayout.setBackgroundResource(R.drawable.very_safe_bg);
        }
        if (3 == list.get(position).getGrade()) {
            viewHolder.mLinearLayout.setBackgroundResource(R.drawable.safety_bg);
        }
        if (2 == list.get(position).getGrade()) {
            viewHolder.mLinearLayout.setBackgroundResource(R.drawable.low_risk_bg);
        }
        if (1 == list.get(position).getGrade()) {
            viewHolder.mLinearLayout.setBackgroundResource(R.drawable.high_risk_bg);
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout mLinearLayout;
        TextView tvHistogramnName;
    }

    /**
     * Swaps in the new list without copying, so the grid then shows exactly its records.
     */
    public void setData(List<LinesData> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
