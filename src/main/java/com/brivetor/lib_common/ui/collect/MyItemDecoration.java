/*
 * Gives every item spaceH on the left and right and spaceV on the top and bottom, so neighbours
 * sit twice that apart: spaceH 10 puts 20 px between columns and 10 px at the outer edges.
 */
package com.brivetor.lib_common.ui.collect;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final int spaceH;
    private final int spaceV;

    public MyItemDecoration(int spaceH, int spaceV) {
        this.spaceH = spaceH;
        this.spaceV = spaceV;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        outRect.left = spaceH;
        outRect.right = spaceH;
        outRect.top = spaceV;
        outRect.bottom = spaceV;
    }
}
