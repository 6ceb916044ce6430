package com.brivetor.lib_common.application;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class CenterGridLayoutManager extends GridLayoutManager
{

    protected CenterGridLayoutManager()
    {
        super(null, 1);
    }

    private boolean centerItems;

    private int offsetX;
    private int offsetY;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean requestChildRectangleOnScreen(@NotNull RecyclerView parent, @NotNull View child, @NotNull Rect rect, boolean immediate, boolean focusedChildVisible)
    {
        int[] offsets = computeCenteredScroll(child, rect);
        int dx = offsets[0];
        int dy = offsets[1];

        if(!focusedChildVisible)
        {
            // Only scroll along the layout orientation
            if(getOrientation() == RecyclerView.VERTICAL)
            {
                dx = 0;
            }
            else
            {
                dy = 0;
            }

            if(dx != 0 || dy != 0)
            {
                if(immediate)
                {
                    parent.scrollBy(dx, dy);
                }
                else
                {
                    parent.smoothScrollBy(dx, dy);
                }
                return true;
            }
        }


        return false;
    }

    /**
     * Compute scroll distances needed to center the child view
     */
    private int[] computeCenteredScroll(View child, Rect childCoords)
    {
        int[] outOffsets = new int[2];

        int parentLeft = getPaddingLeft();
        int parentTop = getPaddingTop();

        final int parentRight = getWidth() - getPaddingRight();
        final int parentBottom = getHeight() - getPaddingBottom();

        int childLeft = child.getLeft() + childCoords.left - child.getScrollX();
        int childTop = child.getTop() + childCoords.top - child.getScrollY();
        int childRight = childLeft + childCoords.width();
        int childBottom = childTop + childCoords.height();

        int offScreenLeft;
        int offScreenTop;
        int offScreenRight;
        int offScreenBottom;

        if(centerItems)
        {
            int offset = getOrientation() == RecyclerView.VERTICAL
                    ? (getHeight() - getPaddingTop() - getPaddingBottom() - child.getHeight()) / 2
                    : (getWidth() - getPaddingLeft() - getPaddingRight() - child.getWidth()) / 2;

            // Make sure the left is small enough - check if the offset
            // moves the child to the right beyond the recycler view
            offScreenLeft = Math.min(0, (childLeft - parentLeft) - offset);
            // Make sure the top is small enough - check if the offset moves
            // the child to the bottom beyond the recycler view
            offScreenTop = Math.min(0, (childTop - parentTop) - offset);
            // Make sure the right is big enough - check if the offset moves
            // the child to the left beyond the recycler view
            offScreenRight = Math.max(0, (childRight - parentRight) + offset);
            // Make sure the bottom is big enough - check if the offset moves
            // the child to the top beyond the recycler view
            offScreenBottom = Math.max(0, (childBottom - parentBottom) + offset);
        }
        else
        {
            offScreenLeft = Math.min(childLeft - parentLeft - offsetX, 0);
            offScreenTop = Math.min(childTop - parentTop - offsetX, 0);
            offScreenRight = Math.max(childRight - parentRight + offsetY, 0);
            offScreenBottom = Math.max(childBottom - parentBottom + offsetY, 0);
        }

        // Favor keeping the left visible over the right for LTR and
        // vice versa for RTL given multi-directional layouts
        // If not in multi-directional layout mode, right and left are
        // not affected by ltr / rtl
        int dx;
        if(getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
        {
            dx = (offScreenRight != 0) ? offScreenRight : Math.max(offScreenLeft, childRight - parentRight);
        }
        else
        {
            dx = (offScreenLeft != 0) ? offScreenLeft : Math.min(childLeft - parentLeft, offScreenRight);
        }

        int dy = (offScreenTop != 0) ? offScreenTop : Math.min(childTop - parentTop, offScreenBottom);

        outOffsets[0] = dx;
        outOffsets[1] = dy;

        return outOffsets;
    }

}
