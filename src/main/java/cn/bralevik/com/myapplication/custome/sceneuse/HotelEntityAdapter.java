/*
 * Shows categories as titled sections of selectable device rows. setData puts in the category list
 * and redraws; the base class then asks for section and item counts and creates and binds the
 * header and row holders. Tapping a row flips that item's check flag and posts an add or remove
 * message to the handler given to the constructor. Every section has no footer.
 */
package cn.bralevik.com.myapplication.custome.sceneuse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.Category;
import cn.bralevik.com.myapplication.dao.SceneLineDao;

import java.util.ArrayList;

import utils.formatUtils.Utils;

public class HotelEntityAdapter extends SectionedRecyclerViewAdapter<HeaderHolder, DescHolder, RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Public and set by setData; the section and item methods index into it by section number.
     */
    public ArrayList<Category> allTagList;
    private SparseBooleanArray mBooleanMap;
    private TextView tvShow;
    private int selectCount;
    private int dataSize;
    private Handler handler;

    /**
     * The what codes of the messages posted on row taps; the handler tells removal (0x0a) from
     * addition (0x01) by these values.
     */
    private static final int SEND_SELECT_LINE_NUMBER_REMOVE = 0x0a;
    private static final int SEND_SELECT_LINE_NUMBER_ADD = 0x01;

    public HotelEntityAdapter(Context context, TextView tvShow, int selectCount, int dataSize, Handler handler) {
        mContext = context;
        this.tvShow = tvShow;
        this.selectCount = selectCount;
        this.dataSize = dataSize;
        this.handler = handler;
        mInflater = LayoutInflater.from(context);
        mBooleanMap = new SparseBooleanArray();
    }

    /**
     * Keeps the caller's list itself, not a copy, then redraws all rows.
     */
    public void setData(ArrayList<Category> allTag) {
        allTagList = allTag;
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return Utils.isEmpty(allTagList) ? 0 : allTagList.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // The count comes from getOnlyItemCount, not from the item list's size, but it is forced
        // to 0 when the item list is empty; for example, an empty list with a count of 3 yields 0.
        int onlyItemCount = allTagList.get(section).getOnlyItemCount();
        return Utils.isEmpty(allTagList.get(section).getmCategoryItem()) ? 0 : onlyItemCount;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // No section has a footer; the footer create and bind methods below do no work.
        return false;
    }

    @Override
    protected HeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.scene_list_title, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_scene_device, parent, false);
        return new DescHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(HeaderHolder holder, final int section) {
        holder.titleView.setText(allTagList.get(section).getmCategoryName());
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void onBindItemViewHolder(DescHolder holder, final int section, final int position) {
        // The cast assumes every item in a category is a SceneLineDao.DataBean; any other type
        // throws ClassCastException.
        final SceneLineDao.DataBean sceneLineDao = (SceneLineDao.DataBean) allTagList.get(section).getmCategoryItem().get(position);

        holder.ivIcon.setImageResource(Utils.getImageResourceId(sceneLineDao.getIcon()));
        holder.tvName.setText(sceneLineDao.getLineName());
        holder.tvLineName.setText(sceneLineDao.getDeviceName());

        // Both branches set visibility and background, because a recycled holder keeps the
        // previous row's state.
        if (sceneLineDao.isCheck()) {
            holder.ivCheck.setVisibility(View.VISIBLE);
            holder.rlRoot.setBackground(mContext.getResources().getDrawable(R.drawable.fuxuankuang));
        } else {
            holder.ivCheck.setVisibility(View.GONE);
            holder.rlRoot.setBackground(mContext.getResources().getDrawable(R.drawable.weixuanzhong));
        }

        // A new listener is set on every bind and captures this row's item, so a recycled holder
        // never acts on its old item.
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's look is not redrawn here; the check mark and background change only
                // when the row is bound again.
                if (sceneLineDao.isCheck()) {//现在是勾选了，去掉勾选
                    Message message = Message.obtain();
                    message.what = SEND_SELECT_LINE_NUMBER_REMOVE;
                    handler.sendMessage(message);
                    sceneLineDao.setCheck(false);
                } else {
                    Message message = Message.obtain();
                    message.what = SEND_SELECT_LINE_NUMBER_ADD;
                    handler.sendMessage(message);
                    sceneLineDao.setCheck(true);
                }
            }
        });

    }

}
