package tv.prisazo.cn.libfocuslayout.leanback;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for remote-key screens: focus moves item by item inside the grid, leaves it only
 * where its PrisazoGridLayoutManager allows, the focused item's position is kept as the selected
 * position, and the focused item is scrolled to the centre.
 */
public abstract class PrisazoBaseGridView extends RecyclerView {

    /** A key event listener (FamousActivity keeps one); returning true consumes the event. */
    public interface OnKeyInterceptListener {
        boolean onInterceptKeyEvent(KeyEvent event);
    }

    private int mSelectedPosition = 0;

    public PrisazoBaseGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setChildrenDrawingOrderEnabled(true);
        setItemAnimator(null);
    }

    /** Adapter position of the focused (or last focused) item; NO_POSITION while the grid is empty. */
    public int getSelectedPosition() {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return NO_POSITION;
        }
        return Math.min(mSelectedPosition, adapter.getItemCount() - 1);
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0) {
            mSelectedPosition = position;
        }
        super.scrollToPosition(position);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View found = super.focusSearch(focused, direction);
        LayoutManager lm = getLayoutManager();
        if (lm instanceof PrisazoGridLayoutManager && focused != null && findContainingItemView(focused) != null
                && (found == null || findContainingItemView(found) == null)
                && !((PrisazoGridLayoutManager) lm).isFocusOutAllowed(direction)) {
            // nothing further inside the grid, and focus may not leave it this way
            return focused;
        }
        return found;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION) {
            mSelectedPosition = position;
        }
        LayoutManager lm = getLayoutManager();
        if (lm instanceof PrisazoGridLayoutManager) {
            alignToCentre(child, (PrisazoGridLayoutManager) lm);
        }
    }

    private void alignToCentre(View child, PrisazoGridLayoutManager lm) {
        if (lm.getOrientation() == HORIZONTAL) {
            int childCentre = (child.getLeft() + child.getRight()) / 2;
            int dx = childCentre - getWidth() / 2;
            if (dx != 0 && (dx < 0 ? canScrollHorizontally(-1) : canScrollHorizontally(1))) {
                smoothScrollBy(dx, 0);
            }
        } else {
            int childCentre = (child.getTop() + child.getBottom()) / 2;
            int dy = childCentre - getHeight() / 2;
            if (dy != 0 && (dy < 0 ? canScrollVertically(-1) : canScrollVertically(1))) {
                smoothScrollBy(0, dy);
            }
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // entering the grid focuses the selected item
        ViewHolder holder = findViewHolderForAdapterPosition(getSelectedPosition());
        if (holder != null && holder.itemView.requestFocus(direction, null)) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // the focused item is drawn last, so its zoom shows over its neighbours
        View focused = getFocusedChild();
        int focusIndex = focused == null ? -1 : indexOfChild(focused);
        if (focusIndex < 0) {
            return i;
        }
        if (i < focusIndex) {
            return i;
        }
        if (i < childCount - 1) {
            return i + 1;
        }
        return focusIndex;
    }
}
