/*
 * Shows house pictures, one row per HousePictureDao.DataBean, each holding a single ImageView that
 * Glide fills from the entry's thumb. Rows are recycled through a holder kept in the view tag. The
 * picture list is kept by reference from the constructor, so additions by the caller appear after
 * notifyDataSetChanged.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.HousePictureDao;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class HousePictureAdapter extends BaseAdapter {
    private Activity activity;
    private boolean isRefresh = false;
    /**
     * Shared with the caller and read directly by getCount and getView, so it must not be null.
     */
    private ArrayList<HousePictureDao.DataBean> pictures;

    public HousePictureAdapter(Activity mHouseEditActivity, ArrayList<HousePictureDao.DataBean> pictures) {
        this.pictures = pictures;
        this.activity = mHouseEditActivity;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        PictureHolder pictureHolder;
        // Only a newly inflated row looks up its ImageView; a recycled row returns the holder from
        // its tag.
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_house_picture, null);
            pictureHolder = new PictureHolder();
            pictureHolder.ivBack = (ImageView) convertView.findViewById(R.id.item_house_back);
            convertView.setTag(pictureHolder);
        } else {
            pictureHolder = (PictureHolder) convertView.getTag();
        }
        HousePictureDao.DataBean dataBean = pictures.get(position);

        // The thumb value is prefixed with the http scheme, so it is expected to start with the
        // host and path. Glide keeps the result in memory, and with DiskCacheStrategy.ALL it
        // caches both the source and transformed images on disk. A recycled ImageView is handed to
        // Glide again, which replaces the earlier load.
        Glide.with(activity)
                .load("http://" + dataBean.getThumb())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(pictureHolder.ivBack);
        return convertView;
    }
    class PictureHolder {
        ImageView ivBack;
    }
}
