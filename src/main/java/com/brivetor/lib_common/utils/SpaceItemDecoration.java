/*
 * Adds horizontal gaps between RecyclerView items, so neighbouring items end up 2*space apart
 * while both ends of the list stay flush.
 */
package com.brivetor.lib_common.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        // No left space for the first item, no right space for the last item
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = 0;
        }
        // The last-item check is skipped when no adapter is attached, and that item then keeps its
        // right space.
        if(null != parent.getAdapter() && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1){
            outRect.right = 0;
        }
    }
}
