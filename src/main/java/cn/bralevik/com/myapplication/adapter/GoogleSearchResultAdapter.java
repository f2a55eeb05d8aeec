/*
 * Backs a search-result list of location beans, showing one text row per result built from its
 * address line, locality and country. getCount and getItem treat a null list as empty and return
 * null for out-of-range positions, while getView indexes the list directly. setData replaces the
 * list reference and redraws.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.bean.GoogleLocationInfoBean;

import java.util.List;

public class GoogleSearchResultAdapter extends BaseAdapter {

    private Context context;
    private List<GoogleLocationInfoBean> locationInfoList;

    public GoogleSearchResultAdapter(Context context, List<GoogleLocationInfoBean> locationInfoList) {
        this.context = context;
        this.locationInfoList = locationInfoList;
    }

    @Override
    public int getCount() {
        if (locationInfoList != null) {
            return locationInfoList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (locationInfoList != null && locationInfoList.size() > position) {
            return locationInfoList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHolder holder = null;
        // Inflates and looks up the text view only for a new row; a recycled row's holder returns
        // through its tag.
        if (null == convertView) {
            holder = new SearchHolder();
            convertView = View.inflate(context, R.layout.item_map_search_list, null);
            holder.tvLocation = convertView.findViewById(R.id.tv_location);
            convertView.setTag(holder);

        } else {
            holder = (SearchHolder) convertView.getTag();
        }

        // Each part falls back to "" when null, and the three are joined with no separator in
        // address line, locality, country order; for example "A", null and "B" give "AB".
        String country = locationInfoList.get(position).getCountryName() == null ? "" : locationInfoList.get(position).getCountryName();

        String locality = locationInfoList.get(position).getLocality() == null ? "" : locationInfoList.get(position).getLocality();

        String thorough = locationInfoList.get(position).getAddressLine() == null ? "" : locationInfoList.get(position).getAddressLine();

        String location = thorough + locality + country;

        holder.tvLocation.setText(location);

        return convertView;
    }

    class SearchHolder {
        TextView tvLocation;
    }

    /**
     * Swaps in the new list without copying; passing null makes the list show no rows.
     */
    public void setData(List<GoogleLocationInfoBean> googleLocationInfoBeanList) {
        this.locationInfoList = googleLocationInfoBeanList;
        notifyDataSetChanged();
    }
}
