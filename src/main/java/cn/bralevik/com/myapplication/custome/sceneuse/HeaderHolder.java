/*
 * ViewHolder that looks up the title TextView of its item view once, so binding code can set the
 * section title through titleView.
 */
package cn.bralevik.com.myapplication.custome.sceneuse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;

/**
 * Holder for a section title (layout scene_list_title).
 */
public class HeaderHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public HeaderHolder(View itemView) {
        super(itemView);
        titleView = (TextView) itemView.findViewById(R.id.tv_scene_line_title);
    }
}
