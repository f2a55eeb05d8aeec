/*
 * Lists report rows in a ListView, each showing an icon, a name, an energy value and a fee value.
 * It reuses recycled row views through a holder kept in the view's tag.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.ReportDao;

import java.text.DecimalFormat;
import java.util.ArrayList;

import utils.formatUtils.Utils;

public class DayAdapter extends BaseAdapter {
    private ArrayList<ReportDao.DataBean> userDaos;
    private DecimalFormat df = new DecimalFormat("0.0");
    private DecimalFormat df1 = new DecimalFormat("0.00");
    private Activity activity;


    public DayAdapter(Activity activity, ArrayList<ReportDao.DataBean> userDaos) {
        this.activity = activity;
        this.userDaos = userDaos;
    }

    @Override
    public int getCount() {
        return userDaos.size();
    }

    @Override
    public Object getItem(int pos) {
        return userDaos.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        DayHolder viewHolder = null;
        View item = convertView;
        if (convertView == null) {
            viewHolder = new DayHolder();

            // Inflated only when there is no recycled view. The holder stored in the tag lets
            // later binds skip findViewById.
            item = View.inflate(activity, R.layout.item_day_date, null);
            viewHolder.ivIcon = (ImageView) item.findViewById(R.id.iv_item_day_icon);
            viewHolder.tvName = (TextView) item.findViewById(R.id.tv_item_day_name);
            viewHolder.tvUse = (TextView) item.findViewById(R.id.tv_item_day_use);
            viewHolder.tvCount = (TextView) item.findViewById(R.id.tv_item_day_count);
            item.setTag(viewHolder);
        } else {
            viewHolder = (DayHolder) item.getTag();
        }


        ReportDao.DataBean userDao = (ReportDao.DataBean) getItem(pos);

        // An empty or null icon name falls back to the xianlu drawable. Otherwise the resource id
        // comes from Utils.getImageResourceId.
        if (TextUtils.isEmpty(userDao.getIcon())) {
            viewHolder.ivIcon.setImageResource(R.drawable.xianlu);
        } else {
            viewHolder.ivIcon.setImageResource(Utils.getImageResourceId(userDao.getIcon()));
        }
        viewHolder.tvName.setText(userDao.getName());
        // Energy and fees are both formatted with the formatter returned by Utils.getDf(1), not
        // with this adapter's own DecimalFormat fields.
        viewHolder.tvUse.setText(Utils.getDf(1).format(userDao.getEnergy()));
        viewHolder.tvCount.setText(Utils.getDf(1).format(userDao.getFees()));
        return item;
    }

    static class DayHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView tvUse;
        TextView tvCount;
    }
}
