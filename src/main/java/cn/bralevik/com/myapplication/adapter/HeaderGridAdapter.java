/*
 * Fills a grid of curve-line items, each with an icon and a name, and draws one item as selected.
 * setSelectPosition stores the chosen index and redraws. getView then gives that index the
 * fuxuankuang background and every other item weixuanzhong. The starting value of -1 matches no
 * index, so nothing is selected at first.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CurveLineDao;

import java.util.ArrayList;

import utils.formatUtils.Utils;

public class HeaderGridAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Package-visible and not copied, so the caller's list is the one shown; getCount needs it
     * non-null.
     */
    ArrayList<CurveLineDao.DataBean> curveDeviceDaos;
    private int dePosition = -1;

    public HeaderGridAdapter(Activity activity, ArrayList<CurveLineDao.DataBean> curveDeviceDaos) {
        this.activity = activity;
        this.curveDeviceDaos = curveDeviceDaos;
    }

    public void setSelectPosition(int position) {
        this.dePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return curveDeviceDaos.size();
    }

    @Override
    public Object getItem(int i) {
        return curveDeviceDaos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CurveDeviceHolder holder = null;

        // Only a new view is inflated and searched; a recycled view's holder comes back through
        // its tag.
        if (view == null) {
            holder = new CurveDeviceHolder();
            view = View.inflate(activity, R.layout.item_curve_device, null);
            holder.llRoot = view.findViewById(R.id.ll_item_curve_root);
            holder.icIcon = view.findViewById(R.id.iv_item_curve_device_icon);
            holder.tvName = view.findViewById(R.id.tv_item_curve_device_name);
            view.setTag(holder);
        } else {
            holder = (CurveDeviceHolder) view.getTag();
        }

        CurveLineDao.DataBean deviceDao = curveDeviceDaos.get(i);
        // A null icon, or one whose string form is empty, shows the xianlu default; otherwise the
        // string form goes to Utils.getImageResourceId and the returned resource is shown.
        if (deviceDao.getIcon() == null) {
            holder.icIcon.setImageResource(R.drawable.xianlu);
        } else {
            if (TextUtils.isEmpty(deviceDao.getIcon() + "")) {
                holder.icIcon.setImageResource(R.drawable.xianlu);
            } else {
                holder.icIcon.setImageResource(Utils.getImageResourceId(deviceDao.getIcon() + ""));
            }
        }
        holder.tvName.setText(deviceDao.getName());

        // Both branches set the background, so a recycled view never keeps a previous selection.
        if (dePosition == i) {
            holder.llRoot.setBackground(activity.getResources().getDrawable(R.drawable.fuxuankuang));
        } else {
            holder.llRoot.setBackground(activity.getResources().getDrawable(R.drawable.weixuanzhong));
        }

        return view;
    }

    static class CurveDeviceHolder {
        ImageView icIcon;
        TextView tvName;
        LinearLayout llRoot;
    }
}
