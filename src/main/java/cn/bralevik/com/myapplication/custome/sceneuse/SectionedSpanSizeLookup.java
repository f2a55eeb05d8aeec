/*
 * Tells a GridLayoutManager how many columns each adapter position spans, using the adapter's
 * header and footer checks.
 */
package cn.bralevik.com.myapplication.custome.sceneuse;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Section headers and footers take the whole row of the grid; items take one column.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private SectionedRecyclerViewAdapter<?, ?, ?> adapter;
    private GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // Header and footer rows span the manager's current span count, so each sits on a row of
        // its own. Item rows take one span, e.g. three per row in a 3-span grid.
        if (adapter.isSectionHeaderPosition(position) || adapter.isSectionFooterPosition(position)) {
            return layoutManager.getSpanCount();
        }
        return 1;
    }
}
