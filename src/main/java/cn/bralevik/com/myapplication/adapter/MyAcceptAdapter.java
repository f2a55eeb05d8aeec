/*
 * Lists incoming share offers, one row per MyAcceptDao.DataBean, showing the sharer's name, the
 * total device count and how many of the shares are accepted. The accepted count comes from
 * acceptCount, and IsAcceptAll compares it with getDeviceCount() to choose between a disabled "all
 * accepted" button and an enabled accept-all button. Taps on the detail text and the button pass
 * the row position to the listener set through setOnButtonClickListener.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.MyAcceptDao;

import java.util.ArrayList;

import utils.formatUtils.Utils;

public class MyAcceptAdapter extends BaseAdapter {
    private Activity activity;
    private SharedPreferences sp;
    private Handler handler;
    private ArrayList<MyAcceptDao.DataBean> acceptDaos;
    /**
     * Called without a null check by both tap handlers, so it must be set before the user can tap
     * a row.
     */
    private onItemButtonClickListener mOnButtonClickListener;

    public MyAcceptAdapter(Activity activity, ArrayList<MyAcceptDao.DataBean> acceptDevices, Handler handler) {
        sp = Utils.getSp2();
        this.activity = activity;
        this.acceptDaos = acceptDevices;
        this.handler = handler;
    }

    public int getCount() {
        return acceptDaos.size();
    }

    public Object getItem(int position) {
        return acceptDaos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final AcceptHolder holder;
        if (convertView == null) {
            holder = new AcceptHolder();
            // Only a newly inflated row has its six views looked up; a recycled row returns its
            // holder from the tag.
            convertView = View.inflate(activity, R.layout.item_accept, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_item_device_icon);
            holder.UserName = (TextView) convertView.findViewById(R.id.tv_device_share_name);
            holder.DeviceCount = (TextView) convertView.findViewById(R.id.tv_totalDeviceNum);
            holder.btnAgree = (Button) convertView.findViewById(R.id.btn_accept_deviceShare);
            holder.detail = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.acceptDeviceNum = (TextView) convertView.findViewById(R.id.tv_acceptDeviceNum);
            convertView.setTag(holder);
        } else {
            holder = (AcceptHolder) convertView.getTag();
        }
        holder.icon.setImageResource(R.drawable.dianxiang_88);
        holder.UserName.setText(acceptDaos.get(position).getUserName());
        holder.DeviceCount.setText(String.valueOf(acceptDaos.get(position).getDeviceCount()));

        //接受的设备数量
        String countstr = acceptCount(position);
        // The share list is walked here and again inside IsAcceptAll for the same row.
        holder.acceptDeviceNum.setText(countstr);
        // Text, colour, background and enabled state are set in both branches, since a recycled
        // row may come from an entry in the other state. Example: 3 devices with 3 accepted shares
        // gives the disabled has_accept_all state; 2 of 3 gives the enabled accept_all button.
        if (IsAcceptAll(position)) {  //都接收;
            holder.btnAgree.setText(activity.getResources().getString(R.string.has_accept_all));
            holder.btnAgree.setTextColor(activity.getResources().getColor(R.color.colorSuggestion));
            holder.btnAgree.setBackground(null);
            holder.btnAgree.setEnabled(false);
        } else {
            holder.btnAgree.setBackground(activity.getResources().getDrawable(R.drawable.item_agree));
            holder.btnAgree.setEnabled(true);
            holder.btnAgree.setText(activity.getResources().getString(R.string.accept_all));
            holder.btnAgree.setTextColor(activity.getResources().getColor(R.color.colorbackground));
        }

        // Listeners are attached again on every bind, so the captured position always belongs to
        // the entry the recycled row now shows.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onAcceptDetail(position);
            }
        });

        holder.btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnButtonClickListener.onAgree(position);
            }
        });
        return convertView;
    }

    /**
     * 判断是否同意所有的设备；
     */

    private boolean IsAcceptAll(int position) {
        String acceptDeviceCount = acceptCount(position);
        // The count arrives as text from acceptCount and is parsed back with Integer.parseInt
        // before the comparison. Equality is exact, so a count above getDeviceCount() also returns
        // false.
        if (Integer.parseInt(acceptDeviceCount) == (acceptDaos.get(position).getDeviceCount())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 返回接受的设备个数；
     *
     * @param position
     * @return
     */
    private String acceptCount(int position) {
        int countNum = 0;
        // Only shares whose getAccepted() is 1 are counted; any other value counts as not
        // accepted. getShares() must not be null, and an empty list yields "0".
        for (int i = 0; i < acceptDaos.get(position).getShares().size(); i++) {
            if (acceptDaos.get(position).getShares().get(i).getAccepted() == 1) {
                countNum++;
            }
        }
        String countstr = String.valueOf(countNum);
        return countstr;
    }

    /**
     * 每个布局有两个按钮，一个是 详情 一个是同意的按钮
     */
    static class AcceptHolder {
        /**
         * The view fields are filled once when the row is inflated and reused for every entry the
         * row later shows.
         */
        ImageView icon;
        TextView UserName;
        TextView DeviceCount;
        TextView detail;
        TextView acceptDeviceNum;
        Button   btnAgree;
    }

    /**
     * 定义两个点击事件
     */
    public void setOnButtonClickListener(onItemButtonClickListener mOnAgreeListener) {
        this.mOnButtonClickListener = mOnAgreeListener;
    }

    /**
     * Only the row position is passed, so the implementer looks the entry up in the list it gave
     * to the adapter.
     */
    public interface onItemButtonClickListener {
        void onAgree(int postion);

        void onAcceptDetail(int position);
    }
}
