/*
 * Backs a ListView of device lines grouped under header rows by flattening a list of categories
 * into one run of positions. Each category supplies its own item count, row objects and gateway
 * value. A position is matched to its category by subtracting the counts of the categories before
 * it. The first position of each category is a disabled header whose title shows only when the
 * stored child count for its gateway is above zero. Other rows show a line name and a switch that
 * flips the line's status in place and redraws. setNotify swaps the data and refreshes the counts.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.LinesAllDao;
import cn.bralevik.com.myapplication.dao.NewTimingCategory;

import java.util.HashMap;
import java.util.List;

public class NewTimingAddedAdapter extends BaseAdapter{
    private Activity activity;
    private List<NewTimingCategory> listData;
    /**
     * getViewTypeCount returns 2, so ListView requires the type values to be exactly 0 and 1.
     */
    private static final int TYPE_CATEGORY_ITEM = 0;
    private static final int TYPE_ITEM = 1;
    public NewTimingAddedAdapter(Activity activity, List<NewTimingCategory> listData) {
        this.activity = activity;
        this.listData = listData;
        initCount(listData);
    }
    /**
     * Field initializers run before the constructor body, so this map already exists when the
     * constructor calls initCount. Keys are category device IDs and values are the sizes of their
     * item lists. Rebuilding only overwrites matching keys, so entries from earlier data stay.
     */
    private HashMap<String, Integer> gateWayChildCountMap = new HashMap<>();


    private void initCount(List<NewTimingCategory> listData) {
        for (int i = 0; i < listData.size(); i++) {
            gateWayChildCountMap.put(listData.get(i).getDeviceID(), listData.get(i).getmCategoryItem().size());
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are reported as disabled, so they cannot be clicked or selected.
        if (getItemViewType(position) == TYPE_CATEGORY_ITEM) {
            return false;
        }
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row instead of treating every row
        // as enabled.
        return false;
    }

    @Override
    public int getCount() {
        // The total row count is the sum of every category's item count. A null list gives 0.
        int count = 0;
        if (listData != null) {
            for (NewTimingCategory category : listData) {
                count += category.getItemCount();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        //遍历listCategory，找到该position所在的CategoryItem，并返回其Item
        if (listData != null && position >= 0 && position <= getCount()) {
            // For example, with category counts 3 and 4, position 5 fails 5 < 3, so previousCount
            // becomes 3. It then passes 2 < 4 and returns the second category's item at index 2.
            int previousCount = 0;
            for (NewTimingCategory category : listData) {
                int categoryCount = category.getItemCount();
                if (position - previousCount < categoryCount) {
                    return category.getItem(position - previousCount);
                }
                previousCount += categoryCount;
            }
        }
        return null;
    }
    /**
     * Walks the categories the same way as getItem but returns the matching category's gateway
     * value instead of its item.
     */
    public Object getGateWayItemName(int position) {
        //遍历listCategory，找到该position所在的CategoryItem，并返回其网关
        if (listData != null && position >= 0 && position <= getCount()) {
            int previousCount = 0;
            for (NewTimingCategory category : listData) {
                int categoryCount = category.getItemCount();
                if (position - previousCount < categoryCount) {
                    return category.getGateWay(position - previousCount);
                }
                previousCount += categoryCount;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int p1) {
        return p1;
    }

    @Override
    public int getItemViewType(int position) {
        //找到该position所在的CategoryItem，并返回其type
        if (listData != null && position >= 0 && position <= getCount()) {
            int previousCount = 0;
            for (NewTimingCategory category : listData) {
                int categoryCount = category.getItemCount();
                if ((position - previousCount) == 0) {
                    return TYPE_CATEGORY_ITEM;
                }
                previousCount += categoryCount;

            }
        }

        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_CATEGORY_ITEM:
                // Reusing convertView here is fine because ListView only passes back a view of the
                // same type as this position.
                if (convertView == null) {
                    convertView = View.inflate(activity, R.layout.scene_list_title, null);
                }
                TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_scene_line_title);
                // The count is looked up by the value getGateWay returns for this header.
                // INVISIBLE hides the title but keeps its space in the layout.
                if (gateWayChildCountMap.get(getGateWayItemName(position)) > 0) {
                    tvTitle.setVisibility(View.VISIBLE);
                    // The item at a header position is cast to String and used as the title.
                    tvTitle.setText((String) getItem(position));
                } else {
                    tvTitle.setVisibility(View.INVISIBLE);
                }
                break;
            case TYPE_ITEM:
                SceneAddHolder sceneAddHolder;
                if (convertView == null) {
                    sceneAddHolder = new SceneAddHolder();
                    convertView = View.inflate(activity, R.layout.item_timing_add_device, null);
                    sceneAddHolder.tvName = convertView.findViewById(R.id.tv_item_add_timing_name);
                    sceneAddHolder.ivSwitch = convertView.findViewById(R.id.iv_item_add_timing_switch);
                    sceneAddHolder.tvLine = convertView.findViewById(R.id.tv_item_add_line_name);
                    convertView.setTag(sceneAddHolder);
                } else {
                    sceneAddHolder = (SceneAddHolder) convertView.getTag();

                }
                // Non-header positions are cast to a line object. It is final so the click handler
                // can change it.
                final LinesAllDao.LineData.LinesInfo popDao = (LinesAllDao.LineData.LinesInfo) getItem(position);

                sceneAddHolder.tvLine.setText(popDao.getName());
                // The status is turned into text and parsed as a double before truncation, so a
                // stored 1 or 1.0 both give 1 and show the kai image.
                int status = (int) Double.parseDouble(popDao.getStatus() + "");
                if (status == 1) {
                    sceneAddHolder.ivSwitch.setImageResource(R.drawable.kai);
                } else {
                    sceneAddHolder.ivSwitch.setImageResource(R.drawable.guan);
                }
                // A tap writes the opposite status into the line object itself.
                // notifyDataSetChanged then redraws, and the icon is reread from the new status.
                sceneAddHolder.ivSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int status = (int) Double.parseDouble(popDao.getStatus() + "");
                        if (status == 1) {
                            popDao.setStatus(0);

                        } else {
                            popDao.setStatus(1);
                        }
                        notifyDataSetChanged();
                    }
                });

                break;
        }
        return convertView;

    }

    /**
     * Replaces the data and adds the new categories' counts to the map before redrawing, because
     * header rows read from that map.
     */
    public void setNotify(List<NewTimingCategory> list) {
        listData = list;
        initCount(list);
        notifyDataSetChanged();

    }

    class SceneAddHolder {
        TextView tvName, tvLine;
        ImageView ivSwitch;
    }



}
