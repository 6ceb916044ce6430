package com.brivetor.lib_common.widget.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gaps of a grid list: a vertical gap below each item, a horizontal gap after each item, and,
 * when includeEdge is set, an edge gap before the first row and column.
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpacing;
    private final int horizontalSpacing;
    private final int edgeSpacing;
    private final boolean includeEdge;

    public GridItemDecoration(int verticalSpacing, int horizontalSpacing, int edgeSpacing, boolean includeEdge) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = verticalSpacing;
        outRect.right = horizontalSpacing;
        if (includeEdge) {
            outRect.left = edgeSpacing;
            outRect.top = edgeSpacing;
        }
    }
}
