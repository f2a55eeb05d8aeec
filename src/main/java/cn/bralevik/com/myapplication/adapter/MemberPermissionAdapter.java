/*
 * Binds a list of member records to rows showing nickname, user name and a checkbox for the scene
 * permission. getView inflates the row layout only when no recycled view is given, and caches its
 * three child views in a Holder stored as the view's tag so later binds skip the lookups. Item ids
 * are simply positions, so they shift when items are inserted or removed.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.MemberPermissionsDao;

import java.util.ArrayList;

/**
 * 成员权限列表: nickname, user name and whether the member may use scenes.
 */
public class MemberPermissionAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<MemberPermissionsDao.DataBean> members;

    public MemberPermissionAdapter(Activity activity, Handler handler, ArrayList<MemberPermissionsDao.DataBean> members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.item_member_permission, null);
            holder = new Holder();
            holder.tvNickName = convertView.findViewById(R.id.tv_item_member_nickname);
            holder.tvUserName = convertView.findViewById(R.id.tv_item_member_username);
            holder.cbScene = convertView.findViewById(R.id.cb_item_member_scene);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its Holder from the branch above; all three fields
            // are rebound below because the row may have shown another member, so the checkbox
            // never keeps a previous member's state.
            holder = (Holder) convertView.getTag();
        }
        MemberPermissionsDao.DataBean member = members.get(position);
        holder.tvNickName.setText(member.getNickName());
        holder.tvUserName.setText(member.getUserName());
        holder.cbScene.setChecked(member.isScene());
        return convertView;
    }

    static class Holder {
        TextView tvNickName;
        TextView tvUserName;
        CheckBox cbScene;
    }
}
