/*
 * The holder for one device row in a sectioned list. It finds its root layout, check mark, icon
 * and two text views once and keeps them in public fields, which HotelEntityAdapter fills and
 * restyles when it binds a row.
 */
package cn.bralevik.com.myapplication.custome.sceneuse;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;

public class DescHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rlRoot;
    public ImageView ivCheck;
    public ImageView ivIcon;
    public TextView tvName;
    public TextView tvLineName;

    public DescHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * Runs from the constructor, so every field is set before any bind; a lookup yields null when
     * the layout lacks that id.
     */
    private void initView() {
        rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_scene_device_root);
        ivCheck = (ImageView) itemView.findViewById(R.id.iv_scene_device_check);
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_scene_device_icon);
        tvName = (TextView) itemView.findViewById(R.id.tv_scene_device_name);
        tvLineName = (TextView) itemView.findViewById(R.id.tv_scene_line_name);
    }
}
