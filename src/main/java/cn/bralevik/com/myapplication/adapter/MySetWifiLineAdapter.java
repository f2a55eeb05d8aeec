/*
 * Binds a list of ControlDao line entries to list rows, each showing the line's name plus a
 * background colour and check icon that mark one highlighted row. The caller passes the list in
 * and picks the highlighted row with setDefSelect, which stores the position and redraws all rows.
 * getView reads that position on every bind, and getDefSelect hands it back.
 */
package cn.bralevik.com.myapplication.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.ControlDao;

import java.util.ArrayList;

import okhttp3.MediaType;

public class MySetWifiLineAdapter extends BaseAdapter {
    private MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
    private Context context;
    private ArrayList<ControlDao.DataBean.LinesBean> lines;
    private Handler handler;
    /**
     * Position of the highlighted row. Rows count from 0, so -1 matches no row and nothing is
     * highlighted until setDefSelect is called.
     */
    private int defItem = -1;
    private ProgressBar pb;


    public MySetWifiLineAdapter(Context context, ArrayList<ControlDao.DataBean.LinesBean> lines, Handler handler, ProgressBar pb) {
        this.context = context;
        this.lines = lines;
        this.handler = handler;
        this.pb = pb;
    }

    public void setDefSelect(int position) {
        this.defItem = position;
        notifyDataSetChanged();
    }

    public int getDefSelect() {
        return defItem;
    }

    @Override
    public int getCount() {
        // Gives the list size, or 0 when the list is empty; the list itself must not be null,
        // since size() is called on it.
        return lines.size() > 0 ? lines.size() : 0;
    }

    @Override
    public ControlDao.DataBean.LinesBean getItem(int position) {
        return lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are reused: only a new row inflates the layout and stores its views in a ViewHolder
        // tag, so later binds read the tag instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_setwifi_line, null);
            holder = new ViewHolder();
            holder.tvLineName = (TextView) convertView.findViewById(R.id.tv_item_setwifi_line_name);
            holder.ivLineSelect = (ImageView) convertView.findViewById(R.id.iv_item_setwifi_line_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvLineName.setText(lines.get(position).getName());

        if (lines.get(position).isIsWifi()) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.homeText));
            holder.ivLineSelect.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.colorbackground));
            holder.ivLineSelect.setVisibility(View.GONE);
        }


        // This check runs after the isIsWifi check, so it sets the final colour and icon. Row
        // defItem gets homeText and a visible icon, and every other row gets colorbackground with
        // the icon gone; with defItem 2, only the third row is marked.
        if (defItem == position) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.homeText));
            holder.ivLineSelect.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.colorbackground));
            holder.ivLineSelect.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tvLineName;
        ImageView ivLineSelect;
    }


}
