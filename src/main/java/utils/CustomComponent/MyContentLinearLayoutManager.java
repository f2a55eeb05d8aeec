package utils.CustomComponent;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager for lists whose data is refilled in place: a layout pass that finds the
 * adapter out of step ("Inconsistency detected") is skipped instead of crashing.
 */
public class MyContentLinearLayoutManager extends LinearLayoutManager {

    public MyContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // RecyclerView throws IndexOutOfBoundsException when the adapter and the layout
            // disagree. That one pass is logged and dropped, so the shown rows may stay stale
            // until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("LayoutManager", "onLayoutChildren", e);
        }
    }
}
