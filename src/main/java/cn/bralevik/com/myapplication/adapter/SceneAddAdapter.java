/*
 * Builds a sectioned list for choosing the devices linked to a scene. It flattens a list of
 * Category objects into one run of positions, where the first position of each category is a
 * header and the rest are device rows. getCount sums the category counts. getItem and
 * getItemViewType each walk the categories, adding up offsets to map a flat position back to one
 * category and an index inside it. getView picks one of two layouts by view type. Headers are
 * disabled. Each device row's switch flips that row's status in place and redraws through
 * notifyDataSetChanged.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.Category;
import cn.bralevik.com.myapplication.dao.SceneLineDao;

import java.util.ArrayList;

import utils.formatUtils.Utils;

//添加场景关联的设备
public class SceneAddAdapter extends BaseAdapter {

    /**
     * Used as the inflation context for both row layouts.
     */
    private Activity activity;
    /**
     * Held as given, so later changes to these categories show after notifyDataSetChanged.
     */
    private ArrayList<Category> listData;

    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;


    public SceneAddAdapter(Activity activity, ArrayList<Category> listData) {
        this.activity = activity;
        this.listData = listData;
    }

    @Override
    public int getCount() {
        // Counts every category's items, header included, because at a header position getItem
        // returns the category's item 0, which getView shows as the title.
        int count = 0;
        if (listData != null) {
            for (Category category : listData) {
                count += category.getItemCount();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (listData != null && position >= 0 && position <= getCount()) {
            // Subtracts the running offset to find the index inside the current category; with
            // counts 3 and 4, position 5 gives 5 in the first pass (not below 3), then 5 - 3 = 2
            // in the second, so item 2 of the second category is returned.
            int counte = 0;
            for (Category category : listData) {
                int categorCount = category.getItemCount();
                int itemPostion = position - counte;
                if (itemPostion < categorCount) {
                    return category.getItem(itemPostion);
                }
                counte += categorCount;
            }
        }
        return null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list consult isEnabled for each position, so headers can be
        // made unclickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) != TYPE_CATEGORY_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants; the list keeps a separate recycling pool per type, so
        // a convertView handed to getView was built for the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (listData != null && position >= 0 && position <= getCount()) {
            int counte = 0;
            for (Category category : listData) {
                int categorCount = category.getItemCount();
                // A position is a header only when it equals a category's starting offset, e.g.
                // positions 0 and 3 for counts 3 and 4; every other position, and any out of
                // range, falls through to TYPE_ITEM.
                if (position - counte == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                counte += categorCount;
            }
        }
        return TYPE_ITEM;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_CATEGORY_ITEM:
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.scene_list_title, null);
                }
                TextView tvTitle = convertView.findViewById(R.id.tv_scene_line_title);
                // The header's entry is the category's first item and is cast to String for the
                // title.
                tvTitle.setText((String) getItem(position));
                break;
            case TYPE_ITEM:
                SceneAddHolder holder;
                if (convertView == null) {
                    holder = new SceneAddHolder();
                    convertView = View.inflate(activity, R.layout.item_scene_add_device, null);
                    holder.ivIcon = convertView.findViewById(R.id.iv_item_add_scene_icon);
                    holder.tvName = convertView.findViewById(R.id.tv_item_add_scene_name);
                    holder.ivSwitch = convertView.findViewById(R.id.iv_item_add_scene_switch);
                    holder.tvLine = convertView.findViewById(R.id.tv_item_add_line_name);
                    convertView.setTag(holder);
                } else {
                    holder = (SceneAddHolder) convertView.getTag();
                }
                // Final because the click listener below captures it and changes its status.
                final SceneLineDao.DataBean popDao = (SceneLineDao.DataBean) getItem(position);
                holder.ivIcon.setImageResource(Utils.getImageResourceId(popDao.getIcon()));
                holder.tvName.setText(popDao.getLineName());
                holder.tvLine.setText(popDao.getDeviceName());
                // A missing status is shown as on and written back as 1, so later binds and clicks
                // see a value.
                if (popDao.getStatus() == null) {
                    popDao.setStatus(1);
                    holder.ivSwitch.setImageResource(R.drawable.kai);
                } else {
                    // The status is turned into text and parsed as a double, so both 1 and 1.0
                    // compare equal to 1; any other value shows the guan image.
                    if ((int) Double.parseDouble("" + popDao.getStatus()) == 1) {
                        holder.ivSwitch.setImageResource(R.drawable.kai);
                    } else {
                        holder.ivSwitch.setImageResource(R.drawable.guan);
                    }
                }

                // Set again on every bind so a recycled switch acts on the row now shown, not the
                // one it was first built for.
                holder.ivSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Null goes to 0, the opposite of the on state that null is displayed as;
                        // otherwise 1 becomes 0 and anything else becomes 1.
                        if (popDao.getStatus() == null) {
                            popDao.setStatus(0);
                        } else {
                            if ((int) Double.parseDouble("" + popDao.getStatus()) == 1) {
                                popDao.setStatus(0);
                            } else {
                                popDao.setStatus(1);
                            }
                        }
                        // Redraws the list so the switch image is re-chosen from the new status.
                        notifyDataSetChanged();
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Caches the row's views in the row's tag so recycled rows skip findViewById.
     */
    class SceneAddHolder {
        ImageView ivIcon;
        TextView tvName;
        ImageView ivSwitch;
        TextView tvLine;
    }

}
