/*
 * Lets header and footer rows span a set number of grid columns while all other rows take one, by
 * asking the adapter about each position.
 */
package cn.bralevik.com.myapplication.custome.loadview;

import androidx.recyclerview.widget.GridLayoutManager;

public class XSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private BaseRecyclerAdapter adapter;
    private int mSpanSize = 1;

    public XSpanSizeLookup(BaseRecyclerAdapter adapter, int spanSize) {
        this.adapter = adapter;
        this.mSpanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
        boolean isHeaderOrFooter = adapter.isFooter(position) || adapter.isHeader(position);
        // With spanSize 3, a header or footer position takes 3 columns and any other position
        // takes 1.
        return isHeaderOrFooter ? mSpanSize : 1;
    }
}
