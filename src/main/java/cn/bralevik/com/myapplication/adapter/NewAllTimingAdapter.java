/*
 * Shows timing lines grouped into categories in a sectioned RecyclerView: each NewTimingCategory
 * becomes a header row with its name, followed by its items as line rows, and no section has a
 * footer. Each line row reflects and edits its LinesInfo object directly. Tapping the row flips
 * its checked flag and tells the supplied Handler whether a line was added or removed. Tapping the
 * status icon flips its status between 1 and 0 and rebinds every row. setData swaps in a new
 * category list and refreshes the view.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.newtiming.NewTimingDescHolder;
import cn.bralevik.com.myapplication.custome.sceneuse.HeaderHolder;
import cn.bralevik.com.myapplication.custome.sceneuse.SectionedRecyclerViewAdapter;
import cn.bralevik.com.myapplication.dao.LinesAllDao;
import cn.bralevik.com.myapplication.dao.NewTimingCategory;

import java.util.ArrayList;

import utils.formatUtils.Utils;

public class NewAllTimingAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, NewTimingDescHolder, RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private SparseBooleanArray mBooleanMap;
    public ArrayList<NewTimingCategory> allTagList;
    private Handler handler;
    /**
     * Message codes sent to the handler when a row becomes checked (1) or unchecked (10).
     */
    private static final int SEND_SELECT_LINE_NUMBER_ADD=1;
    private static final int SEND_SELECT_LINE_NUMBER_REMOVE=10;
    private int selectCount;

    public NewAllTimingAdapter(Context context, Handler handler,ArrayList<NewTimingCategory> allTagList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
        this.allTagList = allTagList;
        this.handler=handler;
    }

    public void setData(ArrayList<NewTimingCategory> allTagList){
        this.allTagList=allTagList;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        // One section per category, or none when Utils.isEmpty reports the category list empty.
        return Utils.isEmpty(allTagList) ? 0 : allTagList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {

        // The row count comes from getOnlyItemCount rather than from the item list's size, unless
        // the item list is empty. A category with 3 items and getOnlyItemCount 2 shows 2 rows, and
        // a category with no items shows 0.
        int onlyItemCount=allTagList.get(section).getOnlyItemCount();
        return Utils.isEmpty(allTagList.get(section).getmCategoryItem()) ? 0 : onlyItemCount;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.scene_list_title, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // Returns no holder; hasFooterInSection is false for every section.
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_new_timing_line, parent, false);
        return new NewTimingDescHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(final HeaderHolder holder, final int section) {
        holder.titleView.setText(allTagList.get(section).getmCategoryName());

    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(final NewTimingDescHolder holder, final int section, final int position) {
        // Each item in a category list is cast to LinesInfo, so a category must hold only
        // LinesInfo objects or binding throws ClassCastException.
        final LinesAllDao.LineData.LinesInfo linesInfo=(LinesAllDao.LineData.LinesInfo) allTagList.get(section).getmCategoryItem().get(position);
        holder.tvLineName.setText(linesInfo.getName());
        // Checked rows show the status icon and the check mark on the fuxuankuang background.
        // Unchecked rows hide the status icon but keep its space (INVISIBLE), remove the check
        // mark entirely (GONE), and use the weixuanzhong background.
        if (linesInfo.isChecked()){
            holder.ivStatusControl.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.VISIBLE);
            holder.rlRoot.setBackground(mContext.getResources().getDrawable(R.drawable.fuxuankuang));
        }else {
            holder.ivStatusControl.setVisibility(View.INVISIBLE);
            holder.ivCheck.setVisibility(View.GONE);
            holder.rlRoot.setBackground(mContext.getResources().getDrawable(R.drawable.weixuanzhong));
        }

        // Status 1 shows R.drawable.kai, and any other value shows R.drawable.guan.
        if (linesInfo.getStatus()==1){
            holder.ivStatusControl.setImageResource(R.drawable.kai);
        }else {
            holder.ivStatusControl.setImageResource(R.drawable.guan);
        }


        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message=Message.obtain();
                // The message code is chosen from the state before the flip: an already checked
                // line sends 10 and becomes unchecked, and an unchecked one sends 1 and becomes
                // checked. This lets the handler track how many lines are selected.
                if (linesInfo.isChecked()){
                    message.what=SEND_SELECT_LINE_NUMBER_REMOVE;
                    handler.sendMessage(message);
                    linesInfo.setChecked(false);
                }else {
                    message.what=SEND_SELECT_LINE_NUMBER_ADD;
                    handler.sendMessage(message);
                    linesInfo.setChecked(true);
                }

            }
        });

        holder.ivStatusControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 becomes 0, and any other value becomes 1; notifyDataSetChanged then
                // rebinds all rows so the icon drawable matches the new status.
                if (linesInfo.getStatus()==1){
                    linesInfo.setStatus(0);
                    notifyDataSetChanged();
                }else {
                    linesInfo.setStatus(1);
                    notifyDataSetChanged();
                }

            }
        });
    }
}
