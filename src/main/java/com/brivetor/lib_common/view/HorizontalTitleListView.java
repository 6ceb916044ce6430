/*
 * Sets a horizontal LinearLayoutManager and an item decoration in the constructor. The decoration
 * reads mHorizontalSpace each time offsets are computed, so the gap can be changed later. Only one
 * scroll listener set through setScrollListener is attached at a time.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * One horizontal row of items with a fixed gap between them; a scroll listener (for loading
 * more) can be set and replaced.
 */
public class HorizontalTitleListView extends TvRecyclerView {
    private int mHorizontalSpace;
    private RecyclerView.OnScrollListener mScrollListener;

    public HorizontalTitleListView(Context context) {
        this(context, null);
    }

    public HorizontalTitleListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalTitleListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                // Only items after the first get a left gap: with a space of 20 and three items
                // the row gets 40px of gaps and none before the first. A view with no adapter
                // position (-1) gets none.
                if (parent.getChildAdapterPosition(view) > 0) {
                    outRect.left = mHorizontalSpace;
                }
            }
        });
    }

    public void setHorizontalSpace(int space) {
        mHorizontalSpace = space;
        // Item offsets are cached, so they must be recomputed for the new space to show.
        invalidateItemDecorations();
    }

    /** Replaces the scroll listener set before; null only removes it. */
    public void setScrollListener(RecyclerView.OnScrollListener listener) {
        // Removing the old listener first keeps listeners from piling up across calls.
        if (mScrollListener != null) {
            removeOnScrollListener(mScrollListener);
        }
        mScrollListener = listener;
        if (listener != null) {
            addOnScrollListener(listener);
        }
    }
}
