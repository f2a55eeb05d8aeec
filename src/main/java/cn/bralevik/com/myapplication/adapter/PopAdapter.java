/*
 * Feeds a ListView of devices in a popup. Each row shows a fixed icon, the device name and a
 * selection mark. The mark's visibility and the name's color follow each device's select flag.
 * setDataNotify swaps in a new list and redraws.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.HouseDao;

import java.util.ArrayList;
import java.util.List;

public class PopAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The reference the caller passed in, or the one from setDataNotify. It is never copied.
     */
    private ArrayList<HouseDao.DataBean.DeviceListBean> popDaos;

    public PopAdapter(Activity activity, ArrayList<HouseDao.DataBean.DeviceListBean> popDaos) {
        this.activity = activity;
        this.popDaos = popDaos;

    }

    @Override
    public int getCount() {
        return popDaos.size();
    }

    @Override
    public HouseDao.DataBean.DeviceListBean getItem(int p1) {
        // The position has to be within the list, because ArrayList.get throws otherwise.
        return popDaos.get(p1);
    }

    @Override
    public long getItemId(int p1) {
        return p1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated once and its views are cached in the tag. Recycled rows take the
        // cached holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.item_popwindow_device, null);
            viewHolder.ivPopIcon = convertView.findViewById(R.id.iv_item_pop_icon);
            viewHolder.ivPopSelect = convertView.findViewById(R.id.iv_item_pop_select);
            viewHolder.tvPopName = convertView.findViewById(R.id.tv_item_pop_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        HouseDao.DataBean.DeviceListBean popDao = getItem(position);
        viewHolder.tvPopName.setText(popDao.getName());
        // Every row gets the same icon, whatever the device.
        viewHolder.ivPopIcon.setImageResource(R.drawable.dianxiang_88);
        // Both branches set the mark's visibility and the text color, so a recycled row never
        // keeps the previous device's selection look.
        if (popDao.isSelect()) {
            viewHolder.ivPopSelect.setVisibility(View.VISIBLE);

            viewHolder.tvPopName.setTextColor(activity.getResources().getColor(R.color.colorBack));
        } else {
            viewHolder.ivPopSelect.setVisibility(View.GONE);
            viewHolder.tvPopName.setTextColor(activity.getResources().getColor(R.color.colorNewText));
        }


        return convertView;
    }

    public void setDataNotify(List<HouseDao.DataBean.DeviceListBean> mSearchResult) {
        // The argument has to be an ArrayList at runtime, or the cast throws ClassCastException.
        this.popDaos = (ArrayList<HouseDao.DataBean.DeviceListBean>) mSearchResult;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView tvPopName;
        ImageView ivPopIcon, ivPopSelect;
    }
}
