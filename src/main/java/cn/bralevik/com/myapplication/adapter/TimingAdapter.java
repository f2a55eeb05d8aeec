/*
 * Shows timing schedules as list rows and lets the user switch each schedule on or off from its
 * row. getView fills recycled rows through a TimingHolder with an on/off state label, hour and
 * minute text from Utils.FormatTime, a localised list of repeat days, and colours and a switch
 * image chosen from isEnabled. Tapping the switch calls changeStatus, which sends a PUT with the
 * opposite enabled value on a pooled thread. The bean's enabled flag changes, and the list redraws
 * on the UI thread, only when the server reports success. Every outcome shows a toast through
 * setDefault.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.TimingDao;
import cn.bralevik.com.myapplication.object.TimingEnableRequestDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class TimingAdapter extends BaseAdapter {

   private Activity activity;
   /**
    * Row data held by reference; getCount, getItem and getView all read it by index.
    */
   private ArrayList<TimingDao.DataBean> timingDaos;
   /**
    * Read by HeaderUtils and Utils.getUserID when a request is built.
    */
   private SharedPreferences sp;

   public TimingAdapter(Activity activity, ArrayList<TimingDao.DataBean> timingDaos, SharedPreferences sp) {
      this.activity = activity;
      this.timingDaos = timingDaos;
      this.sp = sp;
   }

   /**
    * Swaps in the new list reference rather than copying it, then redraws; later changes to the
    * passed list show on the next redraw.
    */
   public void setData(ArrayList<TimingDao.DataBean> timingDaos) {
      this.timingDaos = timingDaos;
      notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return timingDaos.size();
   }

   @Override
   public Object getItem(int position) {
      return timingDaos.get(position);
   }

   @Override
   public long getItemId(int position) {
      // Ids are row positions, not schedule IDs, so the same id can point at a different schedule
      // after setData.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      final TimingHolder holder;
      View view;
      // Inflate and look up child views only when no recycled row is given; a recycled row carries
      // its holder in its tag.
      if (convertView == null) {
         holder = new TimingHolder();
         view = View.inflate(activity, R.layout.item_timing_show, null);
         holder.tvHour = (TextView) view.findViewById(R.id.tv_item_timing_hour);
         holder.tvMinute = (TextView) view.findViewById(R.id.tv_item_timing_minute);
         holder.ivSwitch = (ImageView) view.findViewById(R.id.iv_item_timing_switch);
         holder.tvRepeat = (TextView) view.findViewById(R.id.tv_item_timing_repeat);
         holder.tvState = (TextView) view.findViewById(R.id.tv_timing_state);
         holder.tvDevider = (TextView) view.findViewById(R.id.tv_item_timing_devider);
         view.setTag(holder);
      } else {
         holder = (TimingHolder) convertView.getTag();
         view = convertView;
      }

      final TimingDao.DataBean timingDao = timingDaos.get(position);

      // status drives only the open/close label; the switch image and the colours below follow
      // isEnabled, a separate field.
      if (timingDao.getStatus() == 1) {
         holder.tvState.setText(activity.getResources().getString(R.string.open));
      } else {
         holder.tvState.setText(activity.getResources().getString(R.string.close));
      }
      holder.tvHour.setText(Utils.FormatTime(timingDao.getHour()));
      holder.tvMinute.setText(Utils.FormatTime(timingDao.getMinute()));
      // Repeat holds day digits, with 1 shown as Monday through 7 as Sunday. Null or empty text
      // gives the no-repeat label.
      if (TextUtils.isEmpty(timingDao.getRepeat())) {
         holder.tvRepeat.setText(activity.getResources().getString(R.string.no_repeat));
      } else {
         // All seven digits present gives a single mon_to_sun label, whatever their order or
         // separators.
         if (timingDao.getRepeat().contains("1") && timingDao.getRepeat().contains("2") && timingDao.getRepeat().contains("3") && timingDao.getRepeat().contains("4") && timingDao.getRepeat().contains("5") && timingDao.getRepeat().contains("6") && timingDao.getRepeat().contains("7")) {
            holder.tvRepeat.setText(activity.getResources().getString(R.string.mon_to_sun));
         } else {
            String s1 = timingDao.getRepeat();
            // Start from empty text so a recycled row drops its old day list; each branch below
            // appends to what is already shown.
            holder.tvRepeat.setText("");
            // Sunday is checked first so it leads the list, then Monday to Saturday. For repeat
            // "3,7,1" in English the text grows to "Sun Mon Wed ", whatever the digit order.
            if (s1.contains("7")) {
               String s2 = holder.tvRepeat.getText().toString();
               if (LanguageUtils.isZh(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.sun));
               } else if (LanguageUtils.isEn(activity)) {
                  // Only English adds a space after each name; Chinese and other languages join
                  // the names with nothing between them.
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.sun) + " ");
               } else {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.sun));
               }
            }
            if (s1.contains("1")) {
               String s2 = holder.tvRepeat.getText().toString();
               if (LanguageUtils.isZh(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.mon));
               } else if (LanguageUtils.isEn(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.mon) + " ");
               } else {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.mon));
               }
            }
            if (s1.contains("2")) {
               String s2 = holder.tvRepeat.getText().toString();
               if (LanguageUtils.isZh(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.tue));
               } else if (LanguageUtils.isEn(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.tue) + " ");
               } else {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.tue));
               }
            }
            if (s1.contains("3")) {
               String s2 = holder.tvRepeat.getText().toString();
               if (LanguageUtils.isZh(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.wed));
               } else if (LanguageUtils.isEn(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.wed) + " ");
               } else {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.wed));
               }
            }
            if (s1.contains("4")) {
               String s2 = holder.tvRepeat.getText().toString();
               if (LanguageUtils.isZh(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.thu));
               } else if (LanguageUtils.isEn(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.thu) + " ");
               } else {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.thu));
               }
            }
            if (s1.contains("5")) {
               String s2 = holder.tvRepeat.getText().toString();
               if (LanguageUtils.isZh(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.fri));
               } else if (LanguageUtils.isEn(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.fri) + " ");
               } else {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.fri));
               }
            }
            if (s1.contains("6")) {
               String s2 = holder.tvRepeat.getText().toString();
               if (LanguageUtils.isZh(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.sat));
               } else if (LanguageUtils.isEn(activity)) {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.sat) + " ");
               } else {
                  holder.tvRepeat.setText(s2 + activity.getResources().getString(R.string.sat));
               }
            }
            // For English and Chinese the separator after the last day is dropped: "Sun Mon "
            // becomes "Sun Mon". Other languages add none. The length check keeps substring from
            // running on empty text, which happens when the string holds none of the digits 1 to
            // 7.
            String s2 = holder.tvRepeat.getText().toString();
            // drop the last character of the joined day list
            if ((LanguageUtils.isZh(activity) || LanguageUtils.isEn(activity)) && holder.tvRepeat.getText().toString().length() != 0) {
               holder.tvRepeat.setText(holder.tvRepeat.getText().toString().substring(0, s2.length() - 1));
            }
         }
      }

      // Both branches set every colour and the image, so a recycled row never keeps the look of
      // the row it showed before.
      if (!timingDao.isEnabled()) {
         holder.ivSwitch.setImageResource(R.drawable.guan);
         holder.tvHour.setTextColor(activity.getResources().getColor(R.color.colorNewText));
         holder.tvDevider.setTextColor(activity.getResources().getColor(R.color.colorNewText));
         holder.tvMinute.setTextColor(activity.getResources().getColor(R.color.colorNewText));
         holder.tvRepeat.setTextColor(activity.getResources().getColor(R.color.colorNewText));
      } else {
         holder.ivSwitch.setImageResource(R.drawable.kai);
         holder.tvHour.setTextColor(activity.getResources().getColor(R.color.colorControlText));
         holder.tvDevider.setTextColor(activity.getResources().getColor(R.color.colorControlText));
         holder.tvMinute.setTextColor(activity.getResources().getColor(R.color.colorControlText));
         holder.tvRepeat.setTextColor(activity.getResources().getColor(R.color.colorControlText));
      }

      // A new listener is set on each bind and captures this row's bean, so a recycled switch acts
      // on the row it now shows.
      holder.ivSwitch.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Requests the opposite of the current flag; the flag itself changes only after the
            // server confirms.
            if (timingDao.isEnabled()) {
               changeStatus(timingDao.getScheduleID(), false, timingDao);
            } else {
               changeStatus(timingDao.getScheduleID(), true, timingDao);
            }

         }
      });
      return view;
   }

   /**
    * Builds the request on the calling thread and runs the PUT on a cached thread pool. The
    * Authorization value comes from HeaderUtils over the same Enabled and ScheduleID values that
    * go in the body, plus sp. The body also carries the user ID read from sp, and enable is sent
    * as the text "true" or "false".
    */
   private void changeStatus(final String scheduleID, final boolean enable, final TimingDao.DataBean timingDao) {
      final TimingEnableRequestDao timingEnableRequestDao = new TimingEnableRequestDao();
      final Gson gson = new Gson();
      final Map<String, String> header = new HashMap<>();
      header.put("Enabled", "" + enable);
      header.put("ScheduleID", scheduleID);
      final String mAuthorization = HeaderUtils.getAuthorization(header, sp);
      timingEnableRequestDao.setEnabled("" + enable);
      timingEnableRequestDao.setScheduleID(scheduleID);
      timingEnableRequestDao.setUserID(Utils.getUserID(sp));
      ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
         @Override
         public void run() {
            OkHttpUtils
                    .put()
                    .url("https://api.service.example/api/v2/schedules/" + scheduleID)
                    .addHeader("Authorization", mAuthorization)
                    .requestBody(RequestBody.create(AppContant.mediaType2, gson.toJson(timingEnableRequestDao)))
                    .build()
                    .execute(new MyStringCallback() {
                       @Override
                       public void onError(Call call, Exception e, int id) {
                          // A transport failure only shows the timeout toast; the bean and the
                          // switch stay as they were.
                          e.printStackTrace();
                          setDefault(activity.getResources().getString(R.string.device_connect_outtime));
                       }

                       @Override
                       public void onResponse(String response, int id) {
                          // The reply is always parsed as CommonDao; the checks below decide
                          // whether it counts as success.
                          final CommonDao dao = new Gson().fromJson(response, CommonDao.class);
                          // A reply without data counts as failure.
                          if (dao.getData() == null) {
                             setDefault(activity.getResources().getString(R.string.edit_failure));
                          } else {
                             // Success needs code 1 and data whose text is exactly "true"; any
                             // other reply leaves the flag unchanged.
                             if (dao.getCode() == 1 && "true".equals(dao.getData().toString())) {
                                // The bean change and notifyDataSetChanged run on the UI thread,
                                // where the list reads its data.
                                activity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                      if (enable) {
                                         setDefault(activity.getResources().getString(R.string.open_timing));
                                      } else {
                                         setDefault(activity.getResources().getString(R.string.close_timing));
                                      }
                                      // Changes the bean held in the list itself, so the redraw
                                      // shows the new switch image and colours.
                                      timingDao.setEnabled(enable);
                                      notifyDataSetChanged();
                                   }
                                });
                             } else {
                                setDefault(activity.getResources().getString(R.string.edit_failure));
                             }
                          }
                       }
                    });
         }
      });
   }

   /**
    * Posts the toast to the UI thread, so network callbacks on any thread can call this.
    */
   private void setDefault(final String message) {
      activity.runOnUiThread(new Runnable() {
         @Override
         public void run() {
            ToastUtils.showToast(activity, message);
         }
      });
   }

   /**
    * Caches the row's child views so findViewById runs only once for each inflated row.
    */
   static class TimingHolder {
      TextView tvHour;
      TextView tvDevider;
      TextView tvMinute;
      TextView tvRepeat;
      TextView tvState;
      ImageView ivSwitch;
   }
}
