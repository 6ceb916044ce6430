package com.brivetor.lib_common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that, when centring is on, scrolls the focused item to the middle of the
 * list instead of just into view. Items before position startIndex are not centred (the list
 * stays at its start while they have focus).
 */
public class CenterLinearLayoutManager extends LinearLayoutManager {
    private boolean center;
    private int startIndex;

    public CenterLinearLayoutManager(Context context) {
        super(context);
    }

    public void setCenter(boolean center) {
        setCenter(center, 0);
    }

    public void setCenter(boolean center, int startIndex) {
        this.center = center;
        this.startIndex = startIndex;
    }

    @Override
    public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                 boolean focusedChildVisible) {
        if (!center || getPosition(child) < startIndex) {
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible);
        }
        int dx = 0;
        int dy = 0;
        if (getOrientation() == HORIZONTAL) {
            int parentCenter = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
            int childCenter = child.getLeft() + rect.left + rect.width() / 2;
            dx = childCenter - parentCenter;
        } else {
            int parentCenter = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
            int childCenter = child.getTop() + rect.top + rect.height() / 2;
            dy = childCenter - parentCenter;
        }
        if (dx == 0 && dy == 0) {
            return false;
        }
        if (immediate) {
            parent.scrollBy(dx, dy);
        } else {
            parent.smoothScrollBy(dx, dy);
        }
        return true;
    }
}
