/*
 * Sets item gaps from fixed pixel values. Every item gets the bottom and right gaps. With
 * includeEdge, the item's span and group index decide whether it is in the first column or first
 * row, which then also gets the edge gap on the left or top.
 */
package com.brivetor.lib_common.widget.recycleview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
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
        // Applies to every item, so the last row and last column also end with a gap.
        outRect.bottom = verticalSpacing;
        outRect.right = horizontalSpacing;
        if (includeEdge) {
            // NO_POSITION (-1) while an item is being removed; then the grid lookup is skipped and
            // groupIndex is -1, so no top edge is added.
            int position = parent.getChildAdapterPosition(view);
            int spanIndex = 0;
            int groupIndex = position;
            boolean vertical = true;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // Other layout managers keep span 0 and group = position, so a plain vertical list
            // gives every item a left edge and only item 0 a top edge.
            if (layoutManager instanceof GridLayoutManager && position != RecyclerView.NO_POSITION) {
                GridLayoutManager grid = (GridLayoutManager) layoutManager;
                spanIndex = grid.getSpanSizeLookup().getSpanIndex(position, grid.getSpanCount());
                groupIndex = grid.getSpanSizeLookup().getSpanGroupIndex(position, grid.getSpanCount());
            }
            // GridLayoutManager extends LinearLayoutManager, so this reads the orientation of
            // grids too.
            if (layoutManager instanceof LinearLayoutManager) {
                vertical = ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.VERTICAL;
            }
            // In a vertical grid with 3 spans, position 3 has span 0 and group 1, so it gets a
            // left edge but no top edge; a horizontal grid swaps the two roles.
            boolean firstColumn = vertical ? spanIndex == 0 : groupIndex == 0;
            boolean firstRow = vertical ? groupIndex == 0 : spanIndex == 0;
            if (firstColumn) {
                outRect.left = edgeSpacing;
            }
            if (firstRow) {
                outRect.top = edgeSpacing;
            }
        }
    }
}
