/*
 * Lists control lines as rows, each with an icon, a name and a schedule count badge, and
 * highlights at most one row. getView fills recycled rows through TimingDeviceHolder. Callers mark
 * the highlighted row with setDefSelect, which redraws the list, and read it back with
 * getDefSelect.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.ControlDao;

import java.util.ArrayList;

import utils.formatUtils.Utils;

public class TimingDeviceAdapter extends BaseAdapter {

   /**
    * Position of the highlighted row; the start value -1 matches no row, so no row is highlighted.
    */
   private int defItem = -1;
   private Activity activity;
   private ArrayList<ControlDao.DataBean.LinesBean> controls;

   public TimingDeviceAdapter(Activity activity, ArrayList<ControlDao.DataBean.LinesBean> controls) {
      this.activity = activity;
      this.controls = controls;
   }

   /**
    * Redraws so the old row loses the highlight and the new one gains it.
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
      return controls.size();
   }

   @Override
   public Object getItem(int position) {
      return controls.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      final TimingDeviceHolder holder;
      View view;
      if (convertView == null) {
         holder = new TimingDeviceHolder();
         view = View.inflate(activity, R.layout.item_device_timing, null);
         holder.icIcon = (ImageView) view.findViewById(R.id.iv_item_device_timing_icon);
         holder.tvName = (TextView) view.findViewById(R.id.tv_item_device_timing_name);
         holder.llRoot = (LinearLayout) view.findViewById(R.id.ll_item_device_timingf_root);
         holder.tvCount = (TextView) view.findViewById(R.id.tv_timing_data_count);
         view.setTag(holder);
      } else {
         holder = (TimingDeviceHolder) convertView.getTag();
         view = convertView;
      }
      ControlDao.DataBean.LinesBean linesBean = controls.get(position);
      if (linesBean.getIcon() == null) {
         holder.icIcon.setImageResource(R.drawable.xianlu);
      } else {
         if (TextUtils.isEmpty("" + linesBean.getIcon())) {
            holder.icIcon.setImageResource(R.drawable.xianlu);
         }
      }
      // The badge is hidden at zero or below, shows the number from 1 to 99, and shows "···" above
      // 99. So 150 shows "···" and 42 shows "42".
      if (linesBean.getSchedule() > 0) {
         holder.tvCount.setVisibility(View.VISIBLE);
         if (linesBean.getSchedule() > 99) {
            holder.tvCount.setText("···");
         } else {
            holder.tvCount.setText("" + linesBean.getSchedule());
         }
      } else {
         holder.tvCount.setVisibility(View.GONE);
      }
      // Sets the final image from the icon value as text, replacing any fallback image chosen
      // above.
      holder.icIcon.setImageResource(Utils.getImageResourceId("" + linesBean.getIcon()));
      holder.tvName.setText(linesBean.getName());
      // Both colours are set explicitly, so a recycled row loses a stale highlight.
      if (defItem == position) {
         holder.llRoot.setBackgroundColor(activity.getResources().getColor(R.color.colorbackground));
      } else {
         holder.llRoot.setBackgroundColor(activity.getResources().getColor(R.color.colorAllBack));
      }
      return view;
   }

   static class TimingDeviceHolder {
      ImageView icIcon;
      TextView tvName;
      TextView tvCount;
      LinearLayout llRoot;
   }
}
