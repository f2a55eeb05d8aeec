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

/**
 * Adapter for the device selection popup; each row's look comes from the bean's own select flag.
 */
public class MyPopAdapter extends BaseAdapter {
    private ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos;
    private Activity activity;

    public MyPopAdapter(Activity activity, ArrayList<HouseDao.DataBean.DeviceListBean> deviceDaos) {
        this.activity = activity;
        this.deviceDaos = deviceDaos;
    }

    @Override
    public int getCount() {
        return deviceDaos.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the device bean at index i; an index outside the list throws.
        return deviceDaos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_popwindow_device, null);
            holder.ivPopSelect = view.findViewById(R.id.iv_item_pop_select);
            holder.tvPopName = view.findViewById(R.id.tv_item_pop_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        HouseDao.DataBean.DeviceListBean bean = deviceDaos.get(i);
        holder.tvPopName.setText(bean.getName());
        // Selected devices show the check icon and a different text color; both branches set both
        // properties because row views are reused.
        if (bean.isSelect()) {
            holder.ivPopSelect.setVisibility(View.VISIBLE);
            holder.tvPopName.setTextColor(activity.getResources().getColor(R.color.colorBack));
        } else {
            holder.ivPopSelect.setVisibility(View.GONE);
            holder.tvPopName.setTextColor(activity.getResources().getColor(R.color.colorNewText));
        }

        return view;
    }

    class ViewHolder {
        ImageView ivPopSelect;
        TextView tvPopName;
    }
}
