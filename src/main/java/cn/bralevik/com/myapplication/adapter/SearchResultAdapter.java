/*
 * Backs a ListView of map search results, showing each LocationInfo's address in one text view per
 * row. A null list counts as empty, and getItem returns null for a position past the end instead
 * of throwing. Rows are inflated once and reused through a SearchHolder kept in the view's tag.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.object.LocationInfo;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<LocationInfo> locationInfos;
    public SearchResultAdapter(Activity activity, ArrayList<LocationInfo> locationInfos) {
        this.activity = activity;
        this.locationInfos = locationInfos;
    }

    @Override
    public int getCount() {
        if (locationInfos != null) {
            return locationInfos.size();
        } else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        if (locationInfos != null && locationInfos.size() > position) {
            return locationInfos.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHolder holder;
        if (convertView == null) {
            holder = new SearchHolder();
            // The row is inflated without a parent, so the root layout parameters in the layout
            // file are not applied and the ListView supplies its own.
            convertView = View.inflate(activity, R.layout.item_map_search_list, null);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location);
            convertView.setTag(holder);
        } else {
            holder = (SearchHolder) convertView.getTag();
        }
        holder.tvLocation.setText(locationInfos.get(position).getAddress());
        return convertView;
    }
    class SearchHolder {
        TextView tvLocation;
    }
}
