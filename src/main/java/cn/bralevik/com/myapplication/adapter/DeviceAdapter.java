/*
 * Binds a list of device records to list rows, one item_device layout per row view. getView fills
 * in the name, serial, sub-device count, a sharing line, a network-type icon, an online or offline
 * look and, when online, a signal-level image. Each row's child views are cached in a Holder
 * stored as the view's tag. setEdit switches edit mode, which shows or hides a per-row checkbox,
 * and checkbox changes go by row position to the listener given to setOnButtonClickListener.
 * setDatas swaps the backing list and redraws.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.DeviceSetDao.DataBean;

import com.bumptech.glide.Glide;

import java.util.List;

import utils.formatUtils.LanguageUtils;

public class DeviceAdapter extends BaseAdapter {
    /**
     * edit is the wanted checkbox visibility, and setEdit records that it has been set at least
     * once; until then getView leaves checkbox visibility as the layout or a recycled row has it.
     */
    private boolean edit = false;
    private boolean setEdit = false;
    private onItemButtonClickListener mOnSwipeListener;
    private List<DataBean> deviceDaos;
    /**
     * Per-row scratch flag, true when the row's network type matched a known icon; it is reset for
     * each row in getView and read only when showing the offline marker.
     */
    private boolean hasLanIcon = true;
    private Activity activity;

    public DeviceAdapter(Activity activity, List<DataBean> deviceDaos) {
        this.activity = activity;
        this.deviceDaos = deviceDaos;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        this.setEdit = true;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView, which index the list directly, are
        // only reached when the count is positive.
        return deviceDaos == null ? 0 : deviceDaos.size();
    }

    @Override
    public Object getItem(int i) {
        return deviceDaos.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and change when setDatas
        // reorders records.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder = null;
        // Only a new view is inflated and searched; a recycled view brings its Holder back through
        // the tag, so every field set below must be set on each call or it keeps the previous
        // row's value.
        if (view == null) {
            holder = new Holder();
            view = View.inflate(activity, R.layout.item_device, null);
            holder.llRoot = view.findViewById(R.id.ll_item_device_root);
            holder.deviceIcon = view.findViewById(R.id.iv_item_device_icon);
            holder.deviceName = view.findViewById(R.id.tv_item_device_name);
            holder.deviceSwitch = view.findViewById(R.id.iv_item_device_switch);
            holder.deviceLan = view.findViewById(R.id.iv_item_device_lan);
            holder.lanStatus = view.findViewById(R.id.iv_item_device_lan_status);
            holder.tvTempreture = view.findViewById(R.id.tv_item_device_tempreture);
            holder.tvOnline = view.findViewById(R.id.tv_item_device_online);
            holder.tvSubDeviceCount = view.findViewById(R.id.tv_sub_device_count);
            holder.tvSn = view.findViewById(R.id.tv_sn);
            holder.ivCsqLevel = view.findViewById(R.id.iv_csq_level);
            holder.deviceItemCb = view.findViewById(R.id.device_item_cb);
            holder.llItemDeviceRoot1 = view.findViewById(R.id.ll_item_device_root1);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        if (setEdit) {
            if (edit) {
                holder.deviceItemCb.setVisibility(View.VISIBLE);
            } else {
                holder.deviceItemCb.setVisibility(View.GONE);
            }
        }

        DataBean deviceDao = deviceDaos.get(i);

        holder.tvSubDeviceCount.setText("子设备数:" + deviceDao.getLineCount());
        holder.tvSn.setText(deviceDao.getSN());
        holder.deviceIcon.setImageResource(R.drawable.dianxiang_88);
        holder.deviceName.setText(deviceDao.getName());

        // The listener is replaced on every bind so the callback reports this row's position. It
        // is attached before setChecked below, so restoring a state that differs from the recycled
        // box's current state also calls onCheck or onUnCheck. setOnButtonClickListener must have
        // been called before any check change.
        holder.deviceItemCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mOnSwipeListener.onCheck(i);
                } else {
                    mOnSwipeListener.onUnCheck(i);
                }
            }
        });

        // The box is restored from the bean's isChecked on every bind, so that flag decides what a
        // row shows after scrolling.
        if (deviceDao.isChecked()) {
            holder.deviceItemCb.setChecked(true);
        } else {
            holder.deviceItemCb.setChecked(false);
        }

        // Admins see how many users the device is shared with, and a count of 1 takes the singular
        // unit string. English puts spaces around the number: count 3 gives have_shared_to + " 3 "
        // + count_user. Other languages join the parts directly.
        if (deviceDao.isIsAdmin()) {
            if (deviceDao.getCount() == 0) {
                holder.tvTempreture.setText(activity.getResources().getString(R.string.no_share));
            } else {
                if (LanguageUtils.isEn(activity)) {
                    if (deviceDao.getCount() == 1) {
                        holder.tvTempreture.setText(activity.getResources().getString(R.string.have_shared_to) + " " + deviceDao.getCount() + " " + activity.getResources().getString(R.string.count_user_unit));
                    } else {
                        holder.tvTempreture.setText(activity.getResources().getString(R.string.have_shared_to) + " " + deviceDao.getCount() + " " + activity.getResources().getString(R.string.count_user));
                    }
                } else {
                    if (deviceDao.getCount() == 1) {
                        holder.tvTempreture.setText(activity.getResources().getString(R.string.have_shared_to) + deviceDao.getCount() + activity.getResources().getString(R.string.count_user_unit));
                    } else {
                        holder.tvTempreture.setText(activity.getResources().getString(R.string.have_shared_to) + deviceDao.getCount() + activity.getResources().getString(R.string.count_user));
                    }
                }
            }
        } else {

            // Non-admins see who shared the device: come_from, the owner's user name, then
            // from_share, with a space after come_from only in English.
            if (LanguageUtils.isEn(activity)) {
                holder.tvTempreture.setText(activity.getResources().getString(R.string.come_from) + " " + deviceDao.getUserName() + activity.getResources().getString(R.string.from_share));

            } else {
                holder.tvTempreture.setText(activity.getResources().getString(R.string.come_from) + deviceDao.getUserName() + activity.getResources().getString(R.string.from_share));

            }
        }

        // The icon state is per item, so start each row from a known value
        hasLanIcon = true;
        // The network type is matched case-sensitively. LTE, LTE_T and LTE_O share one icon, and
        // any other value, including null, gets tran_back and clears hasLanIcon.
        if ("WIFI".equals(deviceDao.getLan())) {
            holder.deviceLan.setImageResource(R.drawable.wifi_hui);
        } else if ("lan".equals(deviceDao.getLan())) {
            holder.deviceLan.setImageResource(R.drawable.lan_lan);
        } else if ("LTE".equals(deviceDao.getLan())) {
            holder.deviceLan.setImageResource(R.drawable.lan_4g);
        } else if ("GPRS".equals(deviceDao.getLan())) {
            holder.deviceLan.setImageResource(R.drawable.lan_gprs);
        } else if ("NB-IoT".equals(deviceDao.getLan())) {
            holder.deviceLan.setImageResource(R.drawable.nb_iot);
        } else if ("LTE_T".equals(deviceDao.getLan())) {
            holder.deviceLan.setImageResource(R.drawable.lan_4g);
        } else if ("LTE_O".equals(deviceDao.getLan())) {
            holder.deviceLan.setImageResource(R.drawable.lan_4g);
        } else {
            hasLanIcon = false;
            holder.deviceLan.setImageResource(R.drawable.tran_back);
        }

        // Online rows hide the offline text and marker and use the normal background; offline rows
        // switch both layouts to the offline color and hide the signal image.
        if (deviceDao.isConnect()) {
            holder.lanStatus.setVisibility(View.GONE);
            holder.llRoot.setBackgroundColor(activity.getResources().getColor(R.color.colorbackground));
            holder.llItemDeviceRoot1.setBackgroundColor(activity.getResources().getColor(R.color.colorbackground));
            holder.tvOnline.setVisibility(View.GONE);

            if (deviceDao.getCsq() != null) {
                // The signal value is tested through its string form, so "No data" or an empty
                // string hide the image. Any other value must be an integer string, since
                // Integer.parseInt reads it.
                if ("No data".equals(deviceDao.getCsq()) || TextUtils.isEmpty(deviceDao.getCsq() + "")) {
                    holder.ivCsqLevel.setVisibility(View.GONE);
                } else {
                    // Readings of 0 and 99 also hide the image.
                    if (Integer.parseInt(deviceDao.getCsq() + "") == 0 || Integer.parseInt(deviceDao.getCsq() + "") == 99) {
                        holder.ivCsqLevel.setVisibility(View.GONE);
                    } else {
                        holder.ivCsqLevel.setVisibility(View.VISIBLE);
                        int csq = Integer.parseInt(deviceDao.getCsq() + "");
                        // Readings map to six steps six wide: below 4 none, 4–9 one, 10–15 two,
                        // 16–21 three, 22–27 four, 28 and up five. For example, 17 falls in 16–21
                        // and loads csq_three through Glide.
                        if (csq < 4) {
                            Glide.with(activity).load(R.drawable.csq_none).into(holder.ivCsqLevel);
                        } else if (csq >= 4 && csq < 10) {
                            Glide.with(activity).load(R.drawable.csq_one).into(holder.ivCsqLevel);
                        } else if (csq >= 10 && csq < 16) {
                            Glide.with(activity).load(R.drawable.csq_two).into(holder.ivCsqLevel);
                        } else if (csq >= 16 && csq < 22) {
                            Glide.with(activity).load(R.drawable.csq_three).into(holder.ivCsqLevel);
                        } else if (csq >= 22 && csq < 28) {
                            Glide.with(activity).load(R.drawable.csq_four).into(holder.ivCsqLevel);
                        } else if (csq >= 28 && csq != 99) {
                            Glide.with(activity).load(R.drawable.csq_five).into(holder.ivCsqLevel);
                        }
                    }
                }
            } else {
                holder.ivCsqLevel.setVisibility(View.GONE);
            }

        } else {
            // The offline marker is made visible only when this row's network type had a known
            // icon.
            if (hasLanIcon) {
                holder.lanStatus.setVisibility(View.VISIBLE);
            }
            holder.ivCsqLevel.setVisibility(View.GONE);
            holder.llRoot.setBackgroundColor(activity.getResources().getColor(R.color.device_offlne));
            holder.llItemDeviceRoot1.setBackgroundColor(activity.getResources().getColor(R.color.device_offlne));
            holder.tvOnline.setVisibility(View.VISIBLE);
        }
        return view;
    }

    public void setOnButtonClickListener(onItemButtonClickListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    /**
     * Replaces the list reference without copying and redraws; a null list shows no rows.
     */
    public void setDatas(List<DataBean> datas) {
        deviceDaos = datas;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated view.
     */
    static class Holder {
        ImageView deviceIcon;
        TextView deviceName;
        ImageView deviceSwitch;
        ImageView deviceLan;
        ImageView lanStatus;
        TextView tvTempreture;
        TextView tvOnline;
        TextView tvSubDeviceCount;
        TextView tvSn;
        ImageView ivCsqLevel;
        CheckBox deviceItemCb;
        LinearLayout llRoot;
        LinearLayout llItemDeviceRoot1;
    }

    /**
     * Receives checkbox changes by adapter position, not by record.
     */
    public interface onItemButtonClickListener {
        void onCheck(int position);

        void onUnCheck(int position);
    }
}
