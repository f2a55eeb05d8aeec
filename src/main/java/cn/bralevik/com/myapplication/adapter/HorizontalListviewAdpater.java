/*
 * Shows a horizontal strip of drawable resource IDs, each drawn in a square cell whose side is one
 * seventh of the screen width. One position is marked as selected. setDefSelect stores that
 * position and asks the list to redraw, and getView then gives the matching cell the
 * R.drawable.line_iamge_root_check background and clears the background of every other cell.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bralevik.com.myapplication.R;

import java.util.List;

public class HorizontalListviewAdpater extends BaseAdapter {
    private Activity context;
    private List<Integer> lineImages;
    /**
     * No range check is made; a value matching no position leaves every cell unhighlighted.
     */
    private int defItem = 0;//默认选择的位置，0表示默认选择第一个
    private LayoutInflater mInflater;

    class ViewHolder {
        ImageView mImage;
        RelativeLayout rlRoot;
    }

    public HorizontalListviewAdpater(Activity context, List<Integer> lineImages) {
        this.context = context;
        this.lineImages = lineImages;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置默认选择项
     *
     * @param position
     */
    public void setDefSelect(int position) {
        defItem = position;
        // notifyDataSetChanged makes the host view call getView again, which moves the highlight
        // from the old cell to the new one.
        notifyDataSetChanged();
    }

    public int getDefSelect() {
        return defItem;
    }

    public int getCount() {
        int count = lineImages.size() > 0 ? lineImages.size() : 0;
        return count;
    }

    public Integer getItem(int position) {
        // The returned Integer is a drawable resource ID, as passed to setImageResource in
        // getView.
        return lineImages.get(position);

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_horizontal_listview, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.iv_item_horizontal_image);
            holder.rlRoot = (RelativeLayout) convertView.findViewById(R.id.rl_item_horizational_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Display metrics are read on every call. The cell side uses integer division: a
        // 1080-pixel-wide screen gives 1080 / 7 = 154-pixel squares.
        DisplayMetrics dm = new DisplayMetrics();
        this.context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int anInt = dm.widthPixels / 7;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(anInt, anInt);
        holder.rlRoot.setLayoutParams(params);
        holder.mImage.setImageResource(lineImages.get(position));
        // The background is set on both branches because a recycled cell may still carry the
        // highlight; resource 0 removes it.
        if (defItem == position) {
            holder.rlRoot.setBackground(this.context.getResources().getDrawable(R.drawable.line_iamge_root_check));
        } else {
            holder.rlRoot.setBackgroundResource(0);
        }
        return convertView;
    }

}
