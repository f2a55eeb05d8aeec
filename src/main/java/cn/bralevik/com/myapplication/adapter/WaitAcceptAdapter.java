/*
 * Shows a list of entries, each with a user's avatar, name, add time and an accepted or waiting
 * state. getView reuses rows through WaitAcceptHolder and binds fields from the
 * WaitAcceptDao.DataBean at the row's position. When no profile value is present the avatar falls
 * back to a grey default image; otherwise GlideUtils loads it as a circle.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.WaitAcceptDao;

import java.util.ArrayList;

import utils.imageUtils.GlideUtils;

public class WaitAcceptAdapter extends BaseAdapter {

   private Activity activity;
   private ArrayList<WaitAcceptDao.DataBean> waitAcceptDaos;
   private Handler handler;
   private OnItemClickListener onItemClickListener;

   public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
      this.onItemClickListener = onItemClickListener;
   }

   /**
    * The list is held by reference; getCount and getView read it directly.
    */
   public WaitAcceptAdapter(Activity activity, ArrayList<WaitAcceptDao.DataBean> waitAcceptDaos, Handler handler) {
      this.activity = activity;
      this.waitAcceptDaos = waitAcceptDaos;
      this.handler = handler;
   }

   @Override
   public int getCount() {
      return waitAcceptDaos.size();
   }

   @Override
   public Object getItem(int position) {
      return waitAcceptDaos.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      WaitAcceptHolder holder;
      View view;
      if (convertView == null) {
         holder = new WaitAcceptHolder();
         view = View.inflate(activity, R.layout.item_wait_accept, null);
         holder.ivIcon = (ImageView) view.findViewById(R.id.iv_item_wait_accept_icon);
         holder.tvUsername = (TextView) view.findViewById(R.id.tv_item_wait_accept_name);
         holder.tvTime = (TextView) view.findViewById(R.id.tv_item_wait_accept_time);
         holder.isAccept = (TextView) view.findViewById(R.id.tv_item_wait_accept);
         view.setTag(holder);
      } else {
         holder = (WaitAcceptHolder) convertView.getTag();
         view = convertView;
      }
      WaitAcceptDao.DataBean dataBean = waitAcceptDaos.get(position);
      // A null profile, or one whose text is empty, uses the default image. The null check must
      // come first, because "" + null gives the non-empty text "null".
      if (dataBean.getProfile() == null) {
         holder.ivIcon.setImageResource(R.drawable.touxiang_hui);
      } else if (TextUtils.isEmpty("" + dataBean.getProfile())) {
         holder.ivIcon.setImageResource(R.drawable.touxiang_hui);
      } else {
         GlideUtils.LoadCircleImage(activity, dataBean.getProfile(), holder.ivIcon);
      }
      holder.tvUsername.setText(dataBean.getUserName());
      holder.tvTime.setText(dataBean.getAddTime());
      // Status 1 reads as accepted; any other value, including 0 or unknown codes, reads as
      // waiting.
      if (dataBean.getStatus() == 1) {
         holder.isAccept.setText(activity.getResources().getString(R.string.have_accept));
      } else {
         holder.isAccept.setText(activity.getResources().getString(R.string.wait_accept));
      }
      return view;
   }

   static class WaitAcceptHolder {
      ImageView ivIcon;
      TextView tvUsername;
      TextView tvTime;
      TextView isAccept;
   }

   /**
    * Callback that receives the whole bean for a tapped item; set through setOnItemClickListener.
    */
   public interface OnItemClickListener {
      void onItemClick(WaitAcceptDao.DataBean dataBean);
   }
}
