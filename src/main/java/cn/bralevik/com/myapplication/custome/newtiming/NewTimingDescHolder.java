/*
 * A row holder that looks up its child views once, in the constructor, and keeps them in public
 * fields so an adapter can bind data without searching again. It has the same views as DescHolder,
 * plus a status-control image.
 */
package cn.bralevik.com.myapplication.custome.newtiming;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;

public class NewTimingDescHolder extends RecyclerView.ViewHolder {
    public RelativeLayout rlRoot;
    public ImageView ivCheck;
    public ImageView ivIcon;
    public TextView tvName;
    public TextView tvLineName;
    public ImageView ivStatusControl;

    public NewTimingDescHolder(View itemView) {
        super(itemView);
        initView();
    }

    private void initView() {
        rlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_scene_device_root);
        ivCheck = (ImageView) itemView.findViewById(R.id.iv_scene_device_check);
        ivIcon = (ImageView) itemView.findViewById(R.id.iv_scene_device_icon);
        tvName = (TextView) itemView.findViewById(R.id.tv_scene_device_name);
        tvLineName = (TextView) itemView.findViewById(R.id.tv_scene_line_name);
        // This lookup uses the generic findViewById with no cast; like the others, it yields null
        // if the inflated layout lacks the id.
        ivStatusControl = itemView.findViewById(R.id.iv_status_control);
    }
}
