/*
 * Lists the user's houses in a drawer menu and switches the current house when a row is tapped.
 * onBindViewHolder marks the row whose house ID equals the "currentHouse" preference. A tap closes
 * the drawer and calls changeHouseOver(false) on the listener. After 200 ms it builds the switch
 * endpoint and Authorization header, then sends a PUT from a cached thread pool. The reply is
 * parsed with Gson; the listener gets changeHouseOver(true) and, on success, refreshSelectHouse
 * with the new HouseDao. The listener is optional, and each call to it is null-checked.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import base.AppContant;
import base.MyApplication;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.CommonDao;
import cn.bralevik.com.myapplication.dao.HouseDao;
import cn.bralevik.com.myapplication.interf.UpdateSelectHouseInterface;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.DialogUtil;
import utils.formatUtils.HeaderUtils;
import utils.formatUtils.LanguageUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class MenuHomeAdapter extends RecyclerView.Adapter<MenuHomeAdapter.ViewHolder> {
    private DrawerLayout drawer;
    /**
     * Optional; it stays null until setHouseInterface is called.
     */
    private UpdateSelectHouseInterface anInterface;
    /**
     * switchHome is rebuilt on each tap from the tapped house's ID and the app language, then read
     * by the pool task.
     */
    private String userID, switchHome;
    /**
     * Overwritten from preferences on each bind.
     */
    private String houseID;
    /**
     * Obtained from Utils.getSp2(). Used for the current house ID and, through HeaderUtils, for
     * the Authorization header.
     */
    private SharedPreferences sp;

    private Activity activity;
    private Handler handler;
    private ArrayList<HouseDao.DataBean.HouseListBean> houses;

    public MenuHomeAdapter(Activity activity, Handler handler, ArrayList<HouseDao.DataBean.HouseListBean> houses, DrawerLayout drawer, String userID) {
        this.activity = activity;
        this.houses = houses;
        this.drawer = drawer;
        this.userID = userID;
        this.handler = handler;
        this.sp = Utils.getSp2();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once per holder, not per bind. The row's position
        // therefore has to be looked up when the click is handled rather than captured here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_menu_name, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is closed only if it is open at the start edge.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                }
                if (anInterface != null) {
                    // false reports that a switch has started. The abandon, error and response
                    // paths below each report true.
                    anInterface.changeHouseOver(false);
                }
                // Everything after this runs 200 ms later on the handler's thread, by which time
                // the row may have moved or been removed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the row was removed in the meantime this is NO_POSITION (-1), and
                        // the switch is abandoned.
                        final int position1 = holder.getAdapterPosition();
                        if (position1 == RecyclerView.NO_POSITION) {
                            if (anInterface != null) {
                                anInterface.changeHouseOver(true);
                            }
                            return;
                        }
                        // The error and failure branches dismiss this dialog; the success branch
                        // below does not call dismissDialog.
                        DialogUtil.showDialog(activity, "");
                        // Only the tapped house's ID goes into the map that
                        // HeaderUtils.getAuthorization uses together with the preferences.
                        Map<String, String> toknMap = new HashMap<>();
                        toknMap.put("HouseID", houses.get(position1).getHouseID());
                        final String mAuthorization = HeaderUtils.getAuthorization(toknMap,sp);
                        // LanguageUtils.isZh chooses between two endpoint forms; the other form
                        // adds a trailing "en" path segment.
                        if (LanguageUtils.isZh(activity)) {
                            switchHome = "https://api.smarthome.example/api/v2/houses/" + houses.get(position1).getHouseID() + "/switch";//中文版
                        } else {
                            switchHome = "https://api.smarthome.example/api/v2/houses/" + houses.get(position1).getHouseID() + "/switch/en";//国际版
                        }
                        ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                            @Override
                            public void run() {
                                // The PUT sends an empty body of AppContant.mediaType together
                                // with the Authorization header built above.
                                OkHttpUtils.put()
                                        .url(switchHome)
                                        .addHeader("Authorization", mAuthorization)
                                        .requestBody(RequestBody.create(AppContant.mediaType, ""))
                                        .build()
                                        .execute(new MyStringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                // A transport failure dismisses the dialog, shows
                                                // the R.string.device_connect_outtime toast, and
                                                // ends the switch with changeHouseOver(true) on the
                                                // UI thread.
                                                e.printStackTrace();
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DialogUtil.dismissDialog();
                                                        ToastUtils.showToast(activity, activity.getResources().getString(R.string.device_connect_outtime));
                                                        if (anInterface != null) {
                                                            anInterface.changeHouseOver(true);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {
                                                // This call is made before parsing, directly from
                                                // the callback, rather than through runOnUiThread.
                                                if (anInterface != null) {
                                                    anInterface.changeHouseOver(true);
                                                }
                                                // The reply is first parsed as CommonDao only to
                                                // read its code and data.
                                                CommonDao commonDao = new Gson().fromJson(response, CommonDao.class);
                                                if (commonDao.getData() == null) {  //说明没有解析到数据，返回有误
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogUtil.dismissDialog();
                                                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_failure));
                                                        }
                                                    });
                                                }else if (commonDao.getCode() == 1 && !commonDao.getData().toString().equals("false")) {
                                                    //成功;
                                                    final HouseDao houseDao = new Gson().fromJson(response, HouseDao.class);
                                                    // Success requires code 1 and data whose toString is
                                                    // not "false". For example, code 1 with data false
                                                    // fails, and code 0 fails whatever the data. The
                                                    // body is parsed a second time as HouseDao and
                                                    // passed to refreshSelectHouse with true on the UI
                                                    // thread.
                                                    activity.runOnUiThread(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            if (anInterface != null) {
                                                                anInterface.refreshSelectHouse(houseDao, true);
                                                            }
                                                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_success));
                                                        }
                                                    });

                                                } else {
                                                    //不成功; 有可能是服务器异常
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            DialogUtil.dismissDialog();
                                                            ToastUtils.showToast(activity, activity.getResources().getString(R.string.change_failure));
                                                        }
                                                    });
                                                }
                                            }
                                        });
                            }
                        });
                    }
                }, 200);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HouseDao.DataBean.HouseListBean houseListBean = houses.get(position);
        // The preference is read again for each bound row, so rebinding after "currentHouse"
        // changes moves the check mark.
        houseID = sp.getString("currentHouse", "");

        // getHouseID() must not be null. The matching row gets the title-bar colour and a visible
        // check, and every other row gets the name colour and a hidden check. Both are set on each
        // bind so that recycled holders stay correct.
        if (houseListBean.getHouseID().equals(houseID)) {
            holder.tvHomeName.setTextColor(MyApplication.getContext().getResources().getColor(R.color.colorTitleBar));
            holder.isSelect.setVisibility(View.VISIBLE);
        } else {
            holder.tvHomeName.setTextColor(MyApplication.getContext().getResources().getColor(R.color.colorHomeName));
            holder.isSelect.setVisibility(View.GONE);
        }
        holder.tvHomeName.setText(houseListBean.getName());
    }

    @Override
    public int getItemCount() {
        return houses.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHomeName;
        ImageView isSelect;
        RelativeLayout rlRoot;

        /**
         * The three row views are looked up once per holder and reused across binds.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvHomeName = itemView.findViewById(R.id.tv_item_menu_home_name);
            isSelect = itemView.findViewById(R.id.iv_item_home_check);
            rlRoot = itemView.findViewById(R.id.rl_item_menu_home_root);
        }
    }

    /**
     * Pending switches pick up a replaced or cleared listener, because each callback reads this
     * field when it runs.
     */
    public void setHouseInterface(UpdateSelectHouseInterface anInterface) {
        this.anInterface = anInterface;
    }
}
