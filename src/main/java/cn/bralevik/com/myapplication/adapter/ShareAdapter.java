/*
 * Binds shared-device rows in a ListView, where each DataBean supplies a name, an icon file path,
 * a share count and a checked flag. Icons are decoded from file on a new thread for each bind and
 * handed back through the constructor's Handler. A per-bind tag makes sure a recycled row shows
 * only its latest icon. The share count becomes localized text chosen by zero, one or many and by
 * the app language. In edit mode each row shows a checkbox whose changes are reported by row index
 * to the registered onItemButtonClickListener. setEdit, setData and setDataNotify change state
 * that takes effect on the next redraw.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.DeviceSetDao;

import java.util.ArrayList;
import java.util.List;

import utils.formatUtils.LanguageUtils;

public class ShareAdapter extends BaseAdapter {
    private List<DeviceSetDao.DataBean> shareDaos;
    private Handler handler;
    private Activity activity;
    /**
     * edit is the wanted checkbox visibility. setEdit records that edit has been set at least
     * once; until then, binding leaves the checkbox visibility as the layout defines it.
     */
    private boolean edit = false;
    private boolean setEdit = false;
    private onItemButtonClickListener mOnSwipeListener;
    /**
     * The handler is the only route by which decoded icons reach the views, so rows with icons
     * depend on it being non-null.
     */
    public ShareAdapter(Activity activity, List<DeviceSetDao.DataBean> shareDaos, Handler handler) {
        this.activity = activity;
        this.shareDaos = shareDaos;
        this.handler = handler;
    }
    /**
     * Does not redraw, so visible rows change only after a refresh such as setAllCheckHide(true).
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        setEdit = true;
    }

    @Override
    public int getCount() {
        return shareDaos.size();
    }

    @Override
    public Object getItem(int i) {
        return shareDaos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        Viewholer viewholder;
        if (convertView == null) {
            viewholder = new Viewholer();
            convertView = View.inflate(activity, R.layout.item_frag_share, null);
            viewholder.ivIcon = convertView.findViewById(R.id.iv_item_share_icon);
            viewholder.tvName = convertView.findViewById(R.id.tv_item_share_name);
            viewholder.tvUserCount = convertView.findViewById(R.id.tv_item_share_uCount);
            viewholder.cbShareCheckBox = convertView.findViewById(R.id.share_item_cb);
            convertView.setTag(viewholder);
        } else {
            viewholder = (Viewholer) convertView.getTag();
        }
        final DeviceSetDao.DataBean shareDao = shareDaos.get(i);
        // Concatenating with "" turns a null icon into the text "null", so only an empty icon
        // string takes the default image branch.
        if (TextUtils.isEmpty("" + shareDao.getIcon())) {
            // Clearing the tag makes any earlier icon load for this row see a mismatch and discard
            // its result.
            viewholder.ivIcon.setTag(null);
            viewholder.ivIcon.setBackgroundDrawable(null);
            viewholder.ivIcon.setImageResource(R.drawable.dianxiang_88);
        } else {
            // Each bind starts a new thread. Because rows are recycled, a late result is only
            // applied if the holder has not been bound again since.
            final Object bindToken = new Object();
            viewholder.ivIcon.setTag(bindToken);
            viewholder.ivIcon.setBackgroundDrawable(null);
            viewholder.ivIcon.setImageDrawable(null);
            new Thread() {
                @Override
                public void run() {
                    Bitmap bitmap = BitmapFactory.decodeFile(shareDao.getIcon());
                    final BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The bitmap is set as the background; the image source was cleared
                            // when this row was bound.
                            if (viewholder.ivIcon.getTag() == bindToken) {
                                viewholder.ivIcon.setBackgroundDrawable(drawable);
                            }
                        }
                    });
                }
            }.start();

        }
        viewholder.tvName.setText(shareDao.getName());
        // Zero shows the no-share string, one uses the singular unit string, and more uses the
        // plural one. English puts spaces around the number, so a count of 3 becomes
        // have_shared_to + " 3 " + count_user, while Chinese and every other language join the
        // parts with no spaces.
        if (shareDao.getCount() == 0) {
            viewholder.tvUserCount.setText(activity.getResources().getString(R.string.no_share));
        } else {
            if (LanguageUtils.isZh(activity)) {
                if(shareDao.getCount() == 1){
                    viewholder.tvUserCount.setText(activity.getResources().getString(R.string.have_shared_to)
                            + shareDao.getCount() + activity.getResources().getString(R.string.count_user_unit));
                }else{
                    viewholder.tvUserCount.setText(activity.getResources().getString(R.string.have_shared_to)
                            + shareDao.getCount() + activity.getResources().getString(R.string.count_user));
                }
            } else if (LanguageUtils.isEn(activity)) {
                if(shareDao.getCount() == 1){
                    viewholder.tvUserCount.setText(activity.getResources().getString(R.string.have_shared_to)
                            +" "+ shareDao.getCount() +" "+ activity.getResources().getString(R.string.count_user_unit));
                }else{
                    viewholder.tvUserCount.setText(activity.getResources().getString(R.string.have_shared_to)
                            +" "+ shareDao.getCount() + " "+ activity.getResources().getString(R.string.count_user));
                }
            } else {
                if(shareDao.getCount() == 1){
                    viewholder.tvUserCount.setText(activity.getResources().getString(R.string.have_shared_to)
                            + shareDao.getCount() + activity.getResources().getString(R.string.count_user_unit));
                }else {
                    viewholder.tvUserCount.setText(activity.getResources().getString(R.string.have_shared_to)
                            + shareDao.getCount() + activity.getResources().getString(R.string.count_user));
                }
            }

        }
        if (setEdit){
            if (edit) {
                viewholder.cbShareCheckBox.setVisibility(View.VISIBLE);
            } else {
                viewholder.cbShareCheckBox.setVisibility(View.GONE);
            }
        }
        // The listener is replaced before setChecked below, so a check change made while binding a
        // recycled row is reported with this row's index i, not the index of the row it showed
        // before. setChecked fires the listener only when the state actually changes. A listener
        // must be registered through setOnButtonClickListener before any check state can change.
        viewholder.cbShareCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mOnSwipeListener.onCheck(i);
                } else {
                    mOnSwipeListener.onUnCheck(i);
                }
            }
        });

        // The checkbox is driven from the bean's checked flag on every bind, and the adapter never
        // writes back to that flag. Keeping it in step with onCheck and onUnCheck is up to the
        // listener.
        if (shareDao.isChecked()){
            viewholder.cbShareCheckBox.setChecked(true);
        }else{
            viewholder.cbShareCheckBox.setChecked(false);
        }
        return convertView;
    }
    static class Viewholer {
        ImageView ivIcon;
        TextView tvName;
        TextView tvUserCount;
        CheckBox cbShareCheckBox;
    }
    /**
     * Both setData and setDataNotify replace the held list reference without copying it and redraw
     * all rows.
     */
    public void setData(ArrayList<DeviceSetDao.DataBean> shareDaosShow) {
        this.shareDaos = shareDaosShow;
        notifyDataSetChanged();
    }
    public void setDataNotify(List<DeviceSetDao.DataBean> deviceSetDao) {
        this.shareDaos = deviceSetDao;
        notifyDataSetChanged();
    }
    /**
     * Passing false does nothing; true only redraws, and checkbox visibility then follows the
     * current edit state.
     */
    public void setAllCheckHide(boolean ishide) {
        if (ishide) {
            notifyDataSetChanged();
        }
    }
    public void setOnButtonClickListener(onItemButtonClickListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    /**
     * The position passed is the list index of the row whose checkbox changed.
     */
    public interface onItemButtonClickListener {
        void onCheck(int position);
        void onUnCheck(int position);
    }
}
