/*
 * Shows a list of scene execution records through the project's BaseRecyclerAdapter. Each bind
 * turns the record's timestamp from seconds into a Date and labels it today, yesterday or a dotted
 * date, plus a time of day. It then colours and words the result line by the record's status. The
 * adapter reads the list it was given, so the base adapter must be notified after that list
 * changes.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.custome.loadview.BaseRecyclerAdapter;
import cn.bralevik.com.myapplication.dao.SceneRecordDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import utils.formatUtils.DateUtils;
import utils.formatUtils.LanguageUtils;

public class SceneRecordAdapter extends BaseRecyclerAdapter<SceneRecordAdapter.SceneRecordViewHolder> {

    /**
     * The caller's list itself, assigned without copying.
     */
    ArrayList<SceneRecordDao.DataBean> recordDaos;

    private Activity activity;
    private LayoutInflater inflater;

    public SceneRecordAdapter(Activity activity, ArrayList<SceneRecordDao.DataBean> data) {
        super();
        recordDaos = data;
        this.activity = activity;
        // Created once here and reused by onCreateViewHolder.
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public SceneRecordViewHolder getViewHolder(View view) {
        // Builds the same holder type as onCreateViewHolder, wrapping a view that is already
        // inflated.
        return new SceneRecordViewHolder(view);
    }

    @Override
    public SceneRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated with the parent but not attached, so the RecyclerView can add it itself.
        View view = inflater.inflate(R.layout.item_scene_record, parent, false);
        return new SceneRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SceneRecordViewHolder holder, int position, boolean isItem) {
        SceneRecordDao.DataBean sceneRecord = recordDaos.get(position);
        // Starts at the current time, which is what a record shows when its date cannot be parsed.
        Date date = new Date();
        try {
            // The date is seconds since the epoch, made text first so any stored type works; e.g.
            // 90 becomes 90000 ms. A value that is not a whole number, such as null, throws, the
            // exception is ignored, and the current time stays.
            date.setTime(Long.parseLong("" + sceneRecord.getDate()) * 1000);
        } catch (NumberFormatException e) {
        }
        // The full pattern feeds the today and yesterday checks; the dotted date is shown for
        // older records, and the time of day is always shown.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdfDate1 = new SimpleDateFormat("yyyy.MM.dd");
        SimpleDateFormat sdfDate2 = new SimpleDateFormat("HH:mm:ss");
        try {
            // DateUtils gets the formatted string rather than the Date; the ParseException these
            // checks can throw is caught at the end.
            if (DateUtils.IsToday(sdfDate.format(date))) {
                holder.tvItemSceneDate.setText(activity.getResources().getString(R.string.today));
            } else if (DateUtils.IsYesterday(sdfDate.format(date))) {
                holder.tvItemSceneDate.setText(activity.getResources().getString(R.string.yestoday));
            } else {
                holder.tvItemSceneDate.setText("" + sdfDate1.format(date));
            }
            holder.tvItemSceneTime.setText("" + sdfDate2.format(date));
            // Status is compared as text: "1" shows the success wording in the splash colour, "0"
            // the failure wording in colorNewText. Any other value leaves the colours and result
            // text the recycled holder last had.
            if ("1".equals("" + sceneRecord.getStatus())) {
                holder.tvItemSceneDate.setTextColor(activity.getResources().getColor(R.color.splash));
                holder.tvItemSceneTime.setTextColor(activity.getResources().getColor(R.color.splash));
                holder.tvItemSceneRecordResult.setTextColor(activity.getResources().getColor(R.color.splash));
                // English places spaces around the bracketed scene name; other languages join the
                // parts without spaces.
                if (LanguageUtils.isEn(activity)) {
                    holder.tvItemSceneRecordResult.setText(activity.getResources().getString(R.string.execute) + " [" +
                            sceneRecord.getSceneName() + "] " +
                            activity.getResources().getString(R.string.success));
                } else {
                    holder.tvItemSceneRecordResult.setText(activity.getResources().getString(R.string.execute) + "[" +
                            sceneRecord.getSceneName() + "]" +
                            activity.getResources().getString(R.string.success));
                }
            } else if ("0".equals("" + sceneRecord.getStatus())) {
                holder.tvItemSceneDate.setTextColor(activity.getResources().getColor(R.color.colorNewText));
                holder.tvItemSceneTime.setTextColor(activity.getResources().getColor(R.color.colorNewText));
                holder.tvItemSceneRecordResult.setTextColor(activity.getResources().getColor(R.color.colorNewText));
                if (LanguageUtils.isEn(activity)) {
                    holder.tvItemSceneRecordResult.setText(activity.getResources().getString(R.string.execute) + " [" +
                            sceneRecord.getSceneName() + "] " +
                            activity.getResources().getString(R.string.failure));
                } else {
                    holder.tvItemSceneRecordResult.setText(activity.getResources().getString(R.string.execute) + "[" +
                            sceneRecord.getSceneName() + "]" +
                            activity.getResources().getString(R.string.failure));
                }
            }
        } catch (ParseException e1) {
            // On a parse failure, any text already set in this bind stays and the rest keeps the
            // recycled holder's values.
            e1.printStackTrace();
        }
    }

    @Override
    public int getAdapterItemCount() {
        return recordDaos.size();
    }

    class SceneRecordViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so binding only sets text and colour.
         */
        private TextView tvItemSceneDate, tvItemSceneTime, tvItemSceneRecordResult;

        public SceneRecordViewHolder(View itemView) {
            super(itemView);
            tvItemSceneDate = itemView.findViewById(R.id.tv_item_scene_date);
            tvItemSceneTime = itemView.findViewById(R.id.tv_item_scene_time);
            tvItemSceneRecordResult = itemView.findViewById(R.id.tv_item_scene_record_result);
        }
    }

}
