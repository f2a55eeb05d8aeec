/*
 * Lists line search results in a ListView, showing each line's icon, device name, open or closed
 * status, and its name with every occurrence of the search keyword coloured. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag. Each row's click passes that row's
 * data object to the optional item listener. setDataNotify swaps in a new result list and keyword
 * together so the highlighting matches the results shown, and setDataClear empties the current
 * list in place. getHighLightText is static and builds the highlighted text on its own.
 */
package cn.bralevik.com.myapplication.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.dao.SearchLineInfoDao;

import java.util.List;

import utils.imageUtils.GlideUtils;

public class SearchLineAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private String lineName;
    private List<SearchLineInfoDao.SearchLineInfoDaoData> searchLinesBeens;
    private OnItemClickListener onItemClickListener;

    /**
     * The Handler argument is accepted but not stored.
     */
    public SearchLineAdapter(Context context, List<SearchLineInfoDao.SearchLineInfoDaoData> searchLinesBeens, String lineName, Handler handler) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.lineName = lineName;
        this.searchLinesBeens = searchLinesBeens;
    }

    @Override
    public int getCount() {
        return searchLinesBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return searchLinesBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once; a recycled row gets its holder
        // back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_line, parent, false);
            holder.ivSearchLineIcon = (ImageView) convertView.findViewById(R.id.iv_item_search_line_icon);
            holder.tvSearchLineDeviceName = (TextView) convertView.findViewById(R.id.iv_item_search_device_name);
            holder.tvSearchLineName = (TextView) convertView.findViewById(R.id.tv_item_search_name);
            holder.tvSearchLineStatus = (TextView) convertView.findViewById(R.id.iv_item_search_device_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (searchLinesBeens.get(position) == null){
            holder.ivSearchLineIcon.setImageResource(R.drawable.xianlu);
        }else{
            // Concatenating with "" turns a null icon into the text "null", so only an empty icon
            // string gets the default image.
            if (TextUtils.isEmpty("" + searchLinesBeens.get(position).getLineIcon())){
                holder.ivSearchLineIcon.setImageResource(R.drawable.xianlu);
            }else{
                // The context is cast to Activity here, so the adapter needs an Activity context
                // whenever rows have icons.
                GlideUtils.LoadLineImage((Activity) mContext,"" + searchLinesBeens.get(position).getLineIcon(),holder.ivSearchLineIcon);
            }
            // Status 1 shows the open label in green; any other value shows the closed label in
            // grey.
            if (searchLinesBeens.get(position).getStatus() == 1){
                holder.tvSearchLineStatus.setText(R.string.line_open);
                holder.tvSearchLineStatus.setTextColor(Color.parseColor("#34D0B2"));
            }else{
                holder.tvSearchLineStatus.setText(R.string.line_close);
                holder.tvSearchLineStatus.setTextColor(Color.parseColor("#8F8F8F"));
            }
        }
        holder.tvSearchLineDeviceName.setText(searchLinesBeens.get(position).getDeviceName());
        holder.tvSearchLineName.setText(getHighLightText(mContext, searchLinesBeens.get(position).getName(), lineName));

        // A new listener is set on every bind so a recycled row reports the item now at its
        // position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener == null) {
                    return;
                }
                onItemClickListener.onItemClick(searchLinesBeens.get(position));
            }
        });

        return convertView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDataNotify(List<SearchLineInfoDao.SearchLineInfoDaoData> searchLine, String lineName) {
        this.searchLinesBeens = searchLine;
        this.lineName = lineName;
        notifyDataSetChanged();

    }

    /**
     * Clears the list object in place, which empties it for anyone else holding the same list; a
     * null list is left alone.
     */
    public void setDataClear() {
        if (searchLinesBeens != null) {
            searchLinesBeens.clear();
            notifyDataSetChanged();
        }

    }

    public interface OnItemClickListener {
        void onItemClick(SearchLineInfoDao.SearchLineInfoDaoData room);
    }

    /**
     * Wraps the whole text and colours each non-overlapping match of keyword. The text is cut
     * after each match, and fromIndex counts the characters cut so far, so each span lands at its
     * position in the original text.
     */
    public static CharSequence getHighLightText(Context c, String text, String keyword) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        // An empty keyword would match at 0 with zero length and the loop would never advance, so
        // the text is returned without colour.
        if (!keyword.isEmpty()){
            int index = -1;
            int fromIndex = 0;
            do {
                Log.i("getHighLightText","现在的text：" + text);
                index = text.indexOf(keyword);
                if (index >= 0) {
                    // Example: for text "abcabc" and keyword "bc", the first match at 1 gives span
                    // 1..3, fromIndex 3 and remaining text "abc". The second match at 1 gives span
                    // 4..6, fromIndex 6 and remaining text "", and the loop ends.
                    int spanIndex = index + keyword.length();
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(c,R.color.splash));
                    ssb.setSpan(span, index + fromIndex, spanIndex + fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    fromIndex = fromIndex + spanIndex;
                    text = text.substring(spanIndex);
                }
            } while (index >= 0 && text.length() > 0);
            return ssb;
        }else{
            return ssb;
        }

    }


    static class ViewHolder {
        private TextView tvSearchLineStatus;
        private ImageView ivSearchLineIcon;
        private TextView tvSearchLineName;
        private TextView tvSearchLineDeviceName;
    }
}
