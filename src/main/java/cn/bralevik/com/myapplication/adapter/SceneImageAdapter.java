/*
 * Shows a grid or list of scene images by setting each row's ImageView from the drawable resource
 * id held in the matching SceneImageDao, reusing rows through a tagged holder.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.SceneImageDao;

import java.util.ArrayList;

public class SceneImageAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Read directly on every call, so getCount and getView reflect the caller's list.
     */
    private ArrayList<SceneImageDao> sceneImageDaos;

    public SceneImageAdapter(Activity activity, ArrayList<SceneImageDao> sceneImageDaos) {
        this.activity = activity;
        this.sceneImageDaos = sceneImageDaos;
    }

    @Override
    public int getCount() {
        return sceneImageDaos.size();
    }

    @Override
    public Object getItem(int position) {
        return sceneImageDaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SceneImageHolder holder;
        if (convertView == null) {
            holder = new SceneImageHolder();
            // Inflated only when no row is recycled; the holder is stored as the tag so reused
            // rows skip the lookups.
            convertView = View.inflate(activity, R.layout.item_scene_iamge, null);
            holder.icIcon = convertView.findViewById(R.id.iv_item_scene_iamge);
            convertView.setTag(holder);
        } else {
            holder = (SceneImageHolder) convertView.getTag();
        }
        SceneImageDao imageDao = sceneImageDaos.get(position);
        // getIcon is used directly as a drawable resource id.
        holder.icIcon.setImageResource(imageDao.getIcon());

        return convertView;
    }

    class SceneImageHolder {
        ImageView icIcon;
    }

}
