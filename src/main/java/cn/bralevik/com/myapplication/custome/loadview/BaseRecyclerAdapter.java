/*
 * The final RecyclerView methods send positions below getAdapterItemCount to the subclass's
 * three-argument hooks and the one position after them to the footer, whose holder comes from
 * getViewHolder. The insert, remove and clear helpers change a caller-owned list and send the
 * matching change notification.
 */
package cn.bralevik.com.myapplication.custome.loadview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * XRefreshView 用的适配器基类：数据项之后可带一个"加载更多"底部布局（setCustomLoadMoreView）。
 * 子类只处理数据项，位置与 getAdapterItemCount() 一致。
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * A negative sentinel keeps the footer type apart from subclass view types, which must not use
     * -404.
     */
    private static final int TYPE_FOOTER = -404;
    private View customLoadMoreView;

    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    public abstract void onBindViewHolder(VH holder, int position, boolean isItem);

    public abstract int getAdapterItemCount();

    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // One footer view is reused for every footer holder, so it is detached from any
            // earlier parent before being handed out again.
            if (customLoadMoreView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customLoadMoreView.getParent()).removeView(customLoadMoreView);
            }
            customLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        // The footer view updates itself, so only data positions reach the subclass.
        if (!isFooter(position)) {
            onBindViewHolder(holder, position, true);
        }
    }

    @Override
    public final int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : getAdapterItemViewType(position);
    }

    @Override
    public final int getItemCount() {
        // With a footer set and 5 data items the count is 6, and position 5 is the footer.
        return getAdapterItemCount() + (customLoadMoreView == null ? 0 : 1);
    }

    public boolean isFooter(int position) {
        return customLoadMoreView != null && position >= getAdapterItemCount();
    }

    /**
     * 本实现不带头部布局。
     */
    public boolean isHeader(int position) {
        return false;
    }

    /**
     * 设置底部"加载更多"布局，须实现 IFooterCallBack。
     */
    public void setCustomLoadMoreView(View footerView) {
        customLoadMoreView = footerView;
        // A full refresh is needed because setting or clearing the footer changes the item count
        // by one.
        notifyDataSetChanged();
    }

    public View getCustomLoadMoreView() {
        return customLoadMoreView;
    }

    public <T> void insert(List<T> list, T object, int position) {
        list.add(position, object);
        notifyItemInserted(position);
    }

    public void remove(List<?> list, int position) {
        list.remove(position);
        notifyItemRemoved(position);
    }

    public void clear(List<?> list) {
        list.clear();
        notifyDataSetChanged();
    }
}
