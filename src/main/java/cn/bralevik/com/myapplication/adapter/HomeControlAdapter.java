/*
 * Binds a list of HouseListDao.DataBean entries to ListView rows built from item_home_control_list
 * and recycles them through the HomeControlHolder declared here, which HomeByAdminAdapter also
 * uses. Each row shows the entry's name and a circular image. The image is loaded from the
 * thumbnail through GlideUtils, or is a circular copy of R.drawable.gongyu when there is no
 * thumbnail. An ownership label is compared against the constructor's userID. The list passed in
 * is kept itself, not copied, so the caller's edits appear after notifyDataSetChanged.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.HouseListDao;

import java.util.ArrayList;

import utils.formatUtils.ImageTools;
import utils.imageUtils.GlideUtils;

public class HomeControlAdapter extends BaseAdapter {
    /**
     * Each entry's owner ID is compared against this value. When it is null or empty, no row shows
     * the ownership label.
     */
    private String userID;
    private Handler handler;
    private Activity activity;
    /**
     * Read on every getCount and getView call; it must not be null.
     */
    ArrayList<HouseListDao.DataBean> houseLists;

    public HomeControlAdapter(Activity mContext, ArrayList<HouseListDao.DataBean> mhousehouse, Handler mHandler, String userID) {
        super();
        this.activity = mContext;
        this.houseLists = mhousehouse;
        this.handler = mHandler;
        this.userID = userID;

    }

    public int getCount() {
        return houseLists.size();
    }

    public Object getItem(int position) {
        return houseLists.get(position);
    }

    public long getItemId(int position) {
        // The position is returned as the ID, so IDs are not tied to particular entries.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        HomeControlHolder holder;
        // A null convertView means there is no row to reuse. The layout is inflated and its three
        // views are looked up once and cached in the tag for later reuse.
        if (convertView == null) {
            holder = new HomeControlHolder();
            convertView = View.inflate(activity, R.layout.item_home_control_list, null);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_item_home_control_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_home_control_name);
            holder.tvHouseType = (TextView) convertView.findViewById(R.id.tv_house_type);
            convertView.setTag(holder);
        } else {
            holder = (HomeControlHolder) convertView.getTag();
        }
        HouseListDao.DataBean dataBean = houseLists.get(position);

        // The default bitmap is decoded and converted for each row, ahead of the thumbnail check.
        Drawable drawable = activity.getResources().getDrawable(R.drawable.gongyu);
        Bitmap mResizedBitmap = ImageTools.drawableToBitmap(drawable);
        holder.tvName.setText(dataBean.getName());
        // A null or empty thumbnail shows the circular default; any other value is loaded as a
        // circle by GlideUtils. Setting an image on every path keeps recycled rows from showing
        // stale pictures.
        if (dataBean.getThumbnail() == null) {
            holder.ivImage.setImageBitmap(ImageTools.createCircleImage(mResizedBitmap));
        } else {
            if (TextUtils.isEmpty(dataBean.getThumbnail())) {
                holder.ivImage.setImageBitmap(ImageTools.createCircleImage(mResizedBitmap));
            } else {
                GlideUtils.LoadCircleImage(activity, dataBean.getThumbnail(), holder.ivImage);
            }
        }
        // Both outcomes set visibility, and the visible one also sets text and colour, so a reused
        // row never keeps an earlier state. Example: userID "5" with an owner of "5" shows
        // R.string.管理员 in R.color.bg_code, and any other owner, including null, shows
        // R.string.共享项目 in R.color.value_color.
        if (TextUtils.isEmpty(userID)){
            holder.tvHouseType.setVisibility(View.GONE);
        }else {
            holder.tvHouseType.setVisibility(View.VISIBLE);
            if (userID.equals(dataBean.getUserID())) {
                holder.tvHouseType.setText(activity.getResources().getString(R.string.管理员));
                holder.tvHouseType.setTextColor(activity.getResources().getColor(R.color.bg_code));
            } else {
                holder.tvHouseType.setText(activity.getResources().getString(R.string.共享项目));
                holder.tvHouseType.setTextColor(activity.getResources().getColor(R.color.value_color));
            }
        }
        return convertView;
    }

    /**
     * Holds the three row views so recycled rows skip findViewById. HomeByAdminAdapter reuses this
     * type as well.
     */
    static class HomeControlHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvHouseType;
    }
}
