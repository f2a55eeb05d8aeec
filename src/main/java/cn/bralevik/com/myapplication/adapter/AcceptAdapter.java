/*
 * Lists device-share requests in a ListView, each row showing the device, the sharing user and the
 * house, with an agree button that follows the record's accepted flag. Tapping agree on a pending
 * share builds an Authorization header from the share ID and sends a PUT accept request from a
 * cached thread pool. A success reply posts work to the supplied Handler, which sends that Handler
 * message 10 and broadcasts a home-update intent locally. All three failure paths show a toast
 * through the same Handler via setDefault, so results and errors both reach the Handler's thread.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.AppContant;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.AcceptDao;
import cn.bralevik.com.myapplication.dao.CommonDao;

import com.google.gson.Gson;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.RequestBody;

import utils.formatUtils.HeaderUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;
import utils.myCallbcak.MyStringCallback;

public class AcceptAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AcceptDao.DataBean> acceptDaos;
    /**
     * Receives message 10 after a share is accepted, and runs every toast posted by setDefault.
     */
    private Handler handler;
    /**
     * Read once per adapter and used only when building the Authorization header.
     */
    private SharedPreferences sp= Utils.getSp2();
    public AcceptAdapter(Activity activity, ArrayList<AcceptDao.DataBean> acceptDaos, Handler handler) {
        this.activity = activity;
        this.acceptDaos = acceptDaos;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return acceptDaos.size();
    }

    @Override
    public Object getItem(int i) {
        return acceptDaos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        AcceptHolder holder;
        // Standard view-holder reuse: a new row is inflated and its children are cached in the
        // tag, and a recycled row reads them back from the tag.
        if (view == null) {
            holder = new AcceptHolder();
            view = View.inflate(activity, R.layout.item_frag_accept, null);
            holder.icon = view.findViewById(R.id.iv_item_accept_icon);
            holder.name = view.findViewById(R.id.tv_item_accept_name);
            holder.user = view.findViewById(R.id.tv_item_accept_user);
            holder.btnAgree = view.findViewById(R.id.btn_item_accept_agree);
            holder.houseName =view.findViewById(R.id.tv_item_accept_house);
            view.setTag(holder);
        }else {
            holder= (AcceptHolder) view.getTag();
        }
        holder.icon.setImageResource(R.drawable.dianxiang_88);
        holder.name.setText(acceptDaos.get(i).getDeviceName());
        holder.user.setText(acceptDaos.get(i).getUserName());
        // The house name is wrapped in parentheses, so Kitchen is shown as (Kitchen).
        holder.houseName.setText("("+acceptDaos.get(i).getHouseName()+")");
        // Both branches reset the text, colour, background and enabled state, because a row may be
        // recycled from the other state. Accepted rows are disabled, so no click reaches them even
        // though the old listener stays attached.
        if (acceptDaos.get(i).getAccepted()==1){
            holder.btnAgree.setText(activity.getResources().getString(R.string.have_agree));
            holder.btnAgree.setTextColor(activity.getResources().getColor(R.color.colorSuggestion));
            holder.btnAgree.setBackground(null);
            holder.btnAgree.setEnabled(false);
        }else {
            holder.btnAgree.setBackground(activity.getResources().getDrawable(R.drawable.item_agree));
            holder.btnAgree.setEnabled(true);
            holder.btnAgree.setText(activity.getResources().getString(R.string.agree));
            holder.btnAgree.setTextColor(activity.getResources().getColor(R.color.colorbackground));
            holder.btnAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The header is computed on the UI thread from a map that holds only ShareID,
                    // before the request moves to the pool.
                    Map<String,String> map=new HashMap<>();
                    map.put("ShareID",acceptDaos.get(i).getShareID() );
                    String mAuthorization = HeaderUtils.getAuthorization(map,sp);
                    ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Sends a PUT with an empty body; the share ID is read again from the
                            // list by the position captured when the row was bound.
                            OkHttpUtils.put()
                                    .url("https://api.device-cloud.example/api/v2/shares/"+acceptDaos.get(i).getShareID()+"/accept")
                                    .addHeader("Authorization",mAuthorization)
                                    .requestBody(RequestBody.create(AppContant.mediaType2,""))
                                    .build().execute(new MyStringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    e.printStackTrace();
                                    setDefault(activity.getResources().getString(R.string.device_connect_outtime));
                                }

                                @Override
                                public void onResponse(String s, int i) {
                                    CommonDao commonDao=new Gson().fromJson(s,CommonDao.class);
                                    // A reply without data is treated as an error before the
                                    // success check reads that data.
                                    if (commonDao.getData()==null){
                                        setDefault(activity.getResources().getString(R.string.data_error));
                                        return;
                                    }
                                    // Success needs both code 1 and data whose string form is
                                    // exactly "true"; code 1 with data false still shows
                                    // data_error.
                                    if (commonDao.getCode()==1&&"true".equals(commonDao.getData().toString())){
                                        // Posting makes the message send and the broadcast run on
                                        // the Handler's thread; message 10 then reaches that
                                        // Handler in a later turn of its loop.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Message message= Message.obtain();
                                                message.what=10;
                                                handler.sendMessage(message);
                                                /**
                                                 * 更新首页房间列表数据
                                                 */
                                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.bralevik.update.home"));
                                            }
                                        });
                                    }else {
                                        setDefault(activity.getResources().getString(R.string.data_error));
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
        return view;
    }
    static class AcceptHolder{
        ImageView icon;
        TextView name;
        TextView user;
        Button btnAgree;
        TextView houseName;
    }
    /**
     * Shows the given text as a toast on the Handler's thread, so network callbacks can call it
     * directly.
     */
    private void setDefault(final String s) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(activity,s);
            }
        });
    }
}
