package com.zennorel.business.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing for a grid (or a list, one span): {@code space} px between items, {@code edge} px
 * around the outside, rows running along {@code orientation} (RecyclerView.VERTICAL or HORIZONTAL).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int edge;
    private final int orientation;

    public SpaceItemDecoration(int space, int edge, int orientation) {
        this.space = space;
        this.edge = edge;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        int column = position % spanCount;
        int row = position / spanCount;
        int lastRow = (itemCount - 1) / spanCount;
        // Each of the spanCount cells gives up the same share, so all cells keep the same width.
        int start = edge + column * (space - 2 * edge) / spanCount;
        int end = space - edge - (column + 1) * (space - 2 * edge) / spanCount;
        int before = row == 0 ? edge : space;
        int after = row == lastRow ? edge : 0;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(start, before, end, after);
        } else {
            outRect.set(before, start, after, end);
        }
    }
}
