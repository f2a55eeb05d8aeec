/*
 * Flattens sections into adapter positions. Each section contributes a header row, then its item
 * rows, then a footer row when hasFooterInSection says so. setupIndices walks the subclass's
 * counts and fills three parallel arrays mapping a flat position to its section, its index within
 * the section and its row type. getItemCount rebuilds them, and getItemViewType,
 * onCreateViewHolder and onBindViewHolder read them, so lookups reflect the data as of the last
 * count.
 */
package cn.bralevik.com.myapplication.custome.sceneuse;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows are grouped in sections: a header, the section's items and an
 * optional footer. The position index is rebuilt on every getItemCount(), so subclasses just
 * notify after changing their data.
 */
public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder,
        F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative view types mark the three row kinds; onCreateItemViewHolder receives TYPE_ITEM as
     * its viewType.
     */
    private static final int TYPE_SECTION_HEADER = -1;
    private static final int TYPE_SECTION_FOOTER = -2;
    private static final int TYPE_ITEM = -3;

    /**
     * Parallel arrays indexed by flat position and always of equal length. They stay empty until
     * the first getItemCount call.
     */
    private int[] sectionForPosition = new int[0];
    private int[] positionWithinSection = new int[0];
    private int[] typeForPosition = new int[0];

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract H onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract F onCreateSectionFooterViewHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(H holder, int section);

    protected abstract void onBindSectionFooterViewHolder(F holder, int section);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * 按当前数据重建 位置 -> (分组, 组内位置, 类型) 的索引。
     */
    private int setupIndices() {
        // The first pass sizes the arrays. Sections with 2 and 0 items, only the first having a
        // footer, give (1 + 2 + 1) + (1 + 0) = 5 rows.
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getItemCountForSection(s) + (hasFooterInSection(s) ? 1 : 0);
        }
        sectionForPosition = new int[count];
        positionWithinSection = new int[count];
        typeForPosition = new int[count];
        int index = 0;
        // The second pass fills the rows in display order. For the example above, positions 0 to 4
        // are header 0, items 0 and 1, footer 0, then header 1. Headers and footers store 0 as
        // their position within the section.
        for (int s = 0; s < getSectionCount(); s++) {
            setPosition(index++, s, 0, TYPE_SECTION_HEADER);
            for (int i = 0; i < getItemCountForSection(s); i++) {
                setPosition(index++, s, i, TYPE_ITEM);
            }
            if (hasFooterInSection(s)) {
                setPosition(index++, s, 0, TYPE_SECTION_FOOTER);
            }
        }
        return count;
    }

    private void setPosition(int index, int section, int position, int type) {
        sectionForPosition[index] = section;
        positionWithinSection[index] = position;
        typeForPosition[index] = type;
    }

    @Override
    public int getItemCount() {
        return setupIndices();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the index built by the last getItemCount, so that call must come first for the
        // current data.
        return typeForPosition[position];
    }

    public boolean isSectionHeaderPosition(int position) {
        // Positions at or beyond the end of the last built index return false instead of reading
        // past the array.
        return position < typeForPosition.length && typeForPosition[position] == TYPE_SECTION_HEADER;
    }

    public boolean isSectionFooterPosition(int position) {
        return position < typeForPosition.length && typeForPosition[position] == TYPE_SECTION_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            return onCreateSectionHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_SECTION_FOOTER) {
            return onCreateSectionFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are cast to H, F or VH according to the stored row type, so the holders created
        // in onCreateViewHolder for each type must match these generic types.
        int section = sectionForPosition[position];
        if (typeForPosition[position] == TYPE_SECTION_HEADER) {
            onBindSectionHeaderViewHolder((H) holder, section);
        } else if (typeForPosition[position] == TYPE_SECTION_FOOTER) {
            onBindSectionFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, positionWithinSection[position]);
        }
    }
}
