package tv.prisazo.cn.libfocuslayout.leanback;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Layout manager of the focus grid views (PrisazoVerticalGridView / PrisazoHorizontalGridView): a
 * grid of numRows rows (horizontal) or columns (vertical) that also holds the focus rules of the
 * grid: whether focus may leave it through its front, end and sides.
 */
public class PrisazoGridLayoutManager extends GridLayoutManager {
    private boolean focusOutFront = true;
    private boolean focusOutEnd = false;
    private boolean focusOutSideStart = true;
    private boolean focusOutSideEnd = true;
    private final Grid grid = new Grid();

    public PrisazoGridLayoutManager(Context context, int numRows, int orientation) {
        super(context, Math.max(1, numRows), orientation, false);
    }

    /** The laid-out part of the grid. */
    public class Grid {
        public int getFirstVisibleIndex() {
            return getChildCount() == 0 ? RecyclerView.NO_POSITION : findFirstVisibleItemPosition();
        }

        public int getLastVisibleIndex() {
            return getChildCount() == 0 ? RecyclerView.NO_POSITION : findLastVisibleItemPosition();
        }

        public int getNumRows() {
            return getSpanCount();
        }
    }

    public Grid getGrid() {
        return grid;
    }

    public void setNumRows(int numRows) {
        setSpanCount(Math.max(1, numRows));
    }

    public int getNumRows() {
        return getSpanCount();
    }

    /**
     * @param throughFront focus may leave the grid before its first item (up in a vertical grid)
     * @param throughEnd   focus may leave the grid after its last item
     */
    public void setFocusOutAllowed(boolean throughFront, boolean throughEnd) {
        focusOutFront = throughFront;
        focusOutEnd = throughEnd;
    }

    /** Whether focus may leave the grid across its sides (left/right in a vertical grid). */
    public void setFocusOutSideAllowed(boolean throughStart, boolean throughEnd) {
        focusOutSideStart = throughStart;
        focusOutSideEnd = throughEnd;
    }

    /**
     * Whether a focus move in the given direction may leave the grid, once nothing inside it is
     * found in that direction.
     */
    public boolean isFocusOutAllowed(int direction) {
        boolean vertical = getOrientation() == VERTICAL;
        boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        switch (direction) {
            case View.FOCUS_UP:
                return vertical ? focusOutFront : focusOutSideStart;
            case View.FOCUS_DOWN:
                return vertical ? focusOutEnd : focusOutSideEnd;
            case View.FOCUS_LEFT:
                if (vertical) {
                    return rtl ? focusOutSideEnd : focusOutSideStart;
                }
                return rtl ? focusOutEnd : focusOutFront;
            case View.FOCUS_RIGHT:
                if (vertical) {
                    return rtl ? focusOutSideStart : focusOutSideEnd;
                }
                return rtl ? focusOutFront : focusOutEnd;
            default:
                return true;
        }
    }
}
