/*
 * A RecyclerView for D-pad use that throttles key presses, moves focus itself with FocusFinder,
 * and scrolls so a newly focused item moves toward the vertical center. It draws the focused child
 * last so neighbours cannot cover it. requestChildFocus records the focused item's adapter
 * position, and addFocusables uses that position to send focus entering the list back to the same
 * item. Key-down presses are dropped during a layout pass or within intervalTime of the last
 * accepted one, and any key-up cancels all shake animations.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prisazo.core.AppConstants;

import java.util.ArrayList;

import com.brivetor.lib_common.animate.ShakeAnimationUtil;

/**
 * 按键向上，向下移动的时候，导致滚动的时候，焦点选中的Item尽量避免被其他Item覆盖问题。
 */
public class TvRecyclerViewFocusCenter extends RecyclerView {
    private long mLastKeyDownTime;
    /**
     * Adapter position of the child that last received focus; starts at 0 and is read by
     * addFocusables when focus comes back into the list.
     */
    private int mCurrentFocusPosition;
    /**
     * Vertical scroll distance from the last handled DPAD_DOWN press.
     */
    public int downOffset;

    private int intervalTime=120;//按键间隔时间，单位毫秒,默认120毫秒。

    public TvRecyclerViewFocusCenter(Context context) {
        this(context, null);
    }

    public TvRecyclerViewFocusCenter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerViewFocusCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(AppConstants.isGlobleDefaultTouch());
        // getChildDrawingOrder below is used only with this on.
        setChildrenDrawingOrderEnabled(true);
        // The cast requires a SimpleItemAnimator. With change animations off, notifyItemChanged
        // rebinds the same item view instead of animating between two views.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        try {
            if (getLayoutManager() == null) {
                return;
            }
            // When focus enters from outside and a previous position is known, only that item is
            // offered, so focus returns to where it was. Position 0, and an item that is not
            // currently laid out, go through the normal search.
            if (!hasFocus() && mCurrentFocusPosition > 0) {
                View view = getLayoutManager().findViewByPosition(mCurrentFocusPosition);
                if (view != null) {
                    if (view.isFocusable()) {
                        views.add(view);
                    } else {
                        // A laid-out but non-focusable item falls back to the normal search over
                        // all descendants.
                        super.addFocusables(views, direction, focusableMode);
                    }
                    return;
                }
            }
            super.addFocusables(views, direction, focusableMode);
        } catch (Exception e) {
            // Any exception is logged and swallowed, leaving views with whatever was added before
            // it.
            Log.e("addFocusables Exception", e.getLocalizedMessage());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            // Drawing exceptions are logged, so that frame may be left partly drawn.
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            Log.e("dispatchDraw", e.getLocalizedMessage());
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {


        if (event.getAction() == KeyEvent.ACTION_UP) {
            // Any key release cancels every running shake animation.
            ShakeAnimationUtil.getInstance().cancelAllShakeAnimator();
        }

        long currentTime = System.currentTimeMillis();
        if (event.getAction() == KeyEvent.ACTION_DOWN && getChildCount() != 0) {
            // With the default 120 ms, a press 100 ms after the last accepted one is consumed.
            // Rejected presses leave mLastKeyDownTime unchanged, and a press exactly intervalTime
            // later is still dropped.
            if (isComputingLayout() || (currentTime - mLastKeyDownTime) <= intervalTime) {
                return true;
            }
            mLastKeyDownTime = currentTime;
            View child = getChildAt(0);
            // The first laid-out child's width is the horizontal scroll step used when no left or
            // right focus target exists.
            int itemWidth = child.getWidth();

            View focusView = getFocusedChild();
            if (focusView != null) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        View upView = FocusFinder.getInstance().
                                findNextFocus(this, focusView, View.FOCUS_UP);
                        if (upView != null) {
                            upView.requestFocus();
                            // offset is half the list height minus the target's vertical center.
                            // For a 1000 px list and an item spanning 100–300, 500 - 200 = 300,
                            // and scrolling by -300 moves the content down so the item's center
                            // lands at 500.
                            int offset = getHeight() / 2 - (upView.getBottom() - upView.getHeight() / 2);
                            smoothScrollBy(0, -offset);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        View downView = FocusFinder.getInstance().
                                findNextFocus(this, focusView, View.FOCUS_DOWN);
                        if (downView != null) {
                            downView.requestFocus();
                            // The target's center minus half the list height: an item spanning
                            // 700–900 in a 1000 px list gives 800 - 500 = 300, scrolling content
                            // up so the item is centered. A result of 0 or less, with the target
                            // already at or above center, becomes a fixed 50 px nudge.
                            downOffset = downView.getTop() + downView.getHeight() / 2 - getHeight() / 2;
                            if (downOffset <= 0) {
                                downOffset = 50;
                            }
                            smoothScrollBy(0, downOffset);
                            return true;
                        }

                        // DPAD_DOWN is consumed even when no view below is found, so the base
                        // class never handles it.
                        return true;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            View leftView = FocusFinder.getInstance().findNextFocus(this,
                                    focusView, View.FOCUS_LEFT);
                            if (leftView != null) {
                                leftView.requestFocusFromTouch();
                                return true;
                            } else {
                                // With no target in that direction the list scrolls one item width
                                // and reports the key as unhandled by returning false.
                                smoothScrollBy(-itemWidth, 0);
                                return false;
                            }
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            View rightView = FocusFinder.getInstance().findNextFocus(this,
                                    focusView, View.FOCUS_RIGHT);
                            if (rightView != null) {
                                rightView.requestFocusFromTouch();
                                return true;
                            } else {
                                smoothScrollBy(itemWidth, 0);
                                return false;
                            }
                        }
                        break;
                }
            }
            // Other keys, presses with no focused child, and DPAD_UP with no target above reach
            // the base class.
            return super.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!AppConstants.isGlobleDefaultTouch()) {
            return super.dispatchTouchEvent(ev);
        }
        // With the global touch setting on, ACTION_MOVE is consumed here without dispatch, so
        // drags never scroll the list; other actions are dispatched normally.
        return ev.getAction() == MotionEvent.ACTION_MOVE || super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View lastFocusedItem = getFocusedChild();
        if (lastFocusedItem == null) {
            return super.getChildDrawingOrder(childCount, i);
        }
        int lastFocusedItemIdx = indexOfChild(lastFocusedItem);
        // Draws the focused child last: the last slot gets its index and the later children shift
        // back by one. With 4 children and focus at index 1, slots 0 to 3 draw children 0, 2, 3,
        // 1.
        if (i == childCount - 1) {
            return lastFocusedItemIdx;
        }
        if (i < lastFocusedItemIdx) {
            return i;
        }
        return i + 1;
    }


    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating, and the > 0
        // check in addFocusables ignores that value.
        mCurrentFocusPosition = getChildViewHolder(child).getAdapterPosition();
    }

    /**
     * 设置默认选中
     */
    public void setDefaultSelected(int position) {
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                // Looked up after posting because the holder may not be bound until the scroll is
                // laid out; an unbound position leaves focus unchanged.
                ViewHolder viewHolderForAdapterPosition = findViewHolderForAdapterPosition(position);
                if (viewHolderForAdapterPosition != null) {
                    viewHolderForAdapterPosition.itemView.requestFocus();
                }
            }
        });
    }

    /**
     * Sets the minimum gap in milliseconds between accepted key-down presses.
     */
    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }
}
