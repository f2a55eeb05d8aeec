package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.LineImageDao;

import java.util.ArrayList;

import utils.imageUtils.GlideUtils;

/**
 * Grid adapter for line images; it highlights the single position stored in defItem.
 */
public class MyImagAdapter extends BaseAdapter {
    private Activity activity;
    ArrayList<LineImageDao.DataBean> lineImages;

    public MyImagAdapter(Activity activity, ArrayList<LineImageDao.DataBean> lineImages) {
        this.activity = activity;
        this.lineImages = lineImages;
    }

    /**
     * -1 means no item is selected, since no position matches it.
     */
    private int defItem = -1;

    /**
     * Stores the selected position and redraws, so the old highlight is cleared and the new one is
     * drawn.
     */
    public void setDefSelect(int position) {
        defItem = position;
        notifyDataSetChanged();
    }

    public int getDefSelect() {
        return defItem;
    }

    @Override
    public int getCount() {
        // The size is never negative, so this always returns size().
        return lineImages.size() > 0 ? lineImages.size() : 0;
    }

    @Override
    public LineImageDao.DataBean getItem(int position) {
        return lineImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(activity, R.layout.item_image, null);
            holder.lineImage = view.findViewById(R.id.iv_item_image);
            holder.textView = view.findViewById(R.id.setline_item_line_name);
            holder.llRoot = view.findViewById(R.id.ll_item_image_root);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A null original image falls back to the built-in line drawable; otherwise GlideUtils
        // loads it.
        if (lineImages.get(position).getOriginal() == null) {
            holder.lineImage.setImageResource(R.drawable.xianlu);
        } else {
            GlideUtils.LoadLineImage(activity, lineImages.get(position).getOriginal(), holder.lineImage);
        }
        holder.textView.setText(lineImages.get(position).getDesc());
        // Both branches set the background so recycled views never keep a stale highlight.
        if (position == defItem)
            holder.llRoot.setBackground(activity.getResources().getDrawable(R.drawable.line_iamge_root_check));
        else
            holder.llRoot.setBackground(activity.getResources().getDrawable(R.drawable.line_iamge_root_uncheck));
        return view;
    }

    class ViewHolder {
        ImageView lineImage;
        TextView textView;
        LinearLayout llRoot;
    }
}
