/*
 * A RecyclerView for remote-control navigation that keeps the focused item near the vertical
 * centre and draws it above its neighbours. Key-down events pass through dispatchKeyEvent, which
 * throttles them, asks FocusFinder for the next item inside this list, moves focus and then
 * scrolls by a computed offset. requestChildFocus records the adapter position of each focused
 * item, and addFocusables uses that position to send focus back to the same item when focus
 * re-enters the list. Touch handling and the list's own focusability depend on the
 * AppConstants.isGlobleDefaultTouch flag.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prisazo.core.AppConstants;
import com.brivetor.lib_common.R;

import java.util.ArrayList;

import com.brivetor.lib_common.animate.ShakeAnimationUtil;

/*
* 描述：焦点居中
*/

public class NewTvRecyclerViewFocusCenter extends RecyclerView {
    /**
     * 最后一次移动的时间
     */
    private long mLastKeyDownTime;
    /**
     * Minimum gap in milliseconds between two accepted key-down events; setIntervalTime changes
     * it.
     */
    private int intervalTime = 120;
    /**
     * Last downward scroll distance; it is reused when DPAD_DOWN finds no next item, and it is 0
     * until the first downward move.
     */
    public int downOffset;
    /**
     * 当前焦点位置
     */
    private int mCurrentFocusPosition;

    public NewTvRecyclerViewFocusCenter(Context context) {
        this(context, null);
    }

    public NewTvRecyclerViewFocusCenter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTvRecyclerViewFocusCenter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Clipping is off so a child can paint past its own bounds and the list padding; with the
        // drawing order below, the focused child is painted over its neighbours.
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(RecyclerView.FOCUS_AFTER_DESCENDANTS);
        setFocusable(AppConstants.isGlobleDefaultTouch());
        // getChildDrawingOrder below is used only with this on.
        setChildrenDrawingOrderEnabled(true);
        ((SimpleItemAnimator) this.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * 内部类延迟唤醒获取焦点
     *
     * @param mPosition
     */
    public void setDefaultSelected(final int mPosition) {
        // The item may not be laid out yet, so focus is requested in a posted runnable after the
        // scroll; if the holder is still missing then, nothing gets focus.
        scrollToPosition(mPosition);
        post(new Runnable() {
            public void run() {
                NewTvRecyclerViewFocusCenter.ViewHolder holder = findViewHolderForAdapterPosition(mPosition);
                if(holder != null){
                    holder.itemView.requestFocus();
                }
            }
        });
    }


    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        try {
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            // When focus enters from outside, the last focused item is the only candidate offered,
            // so focus returns to it; the remembered position starts at 0, and a value below 0
            // from getAdapterPosition skips this branch.
            if (!hasFocus() && mCurrentFocusPosition >= 0) {
                View focusedChild = getLayoutManager().findViewByPosition(mCurrentFocusPosition);
                if (focusedChild != null) {
                    if (focusedChild.isFocusable()) {
                        views.add(focusedChild);
                        return;
                    } else {
                        // An item that is laid out but not focusable falls back to the normal
                        // search over all children.
                        super.addFocusables(views, direction, focusableMode);
                        return;
                    }
                }
            }
            super.addFocusables(views, direction, focusableMode);
        } catch (Exception ex) {
            // Any failure is logged and swallowed, leaving views with whatever was added before
            // it.
            Log.e("addFocusables Exception", ex.getLocalizedMessage());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception ex) {
            Log.e("dispatchDraw", ex.getLocalizedMessage());
        }

    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Moves the focused child to the last drawing slot and shifts the later ones back by one.
        // Example: with 5 children and focus at index 1, slots 0 to 4 draw children 0, 2, 3, 4, 1.
        View focusChild = getFocusedChild();
        if (focusChild == null) {
            return super.getChildDrawingOrder(childCount, index);
        }
        int focusIndex = indexOfChild(focusChild);
        if (index == childCount - 1) {
            return focusIndex;
        } else if (index < focusIndex) {
            return index;
        } else {
            return index + 1;
        }

    }

    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            ShakeAnimationUtil.getInstance().cancelAllShakeAnimator();
        }
        long mCurrentKeyTime = System.currentTimeMillis();
        // 方向键

        if (event.getAction() == KeyEvent.ACTION_DOWN && getChildCount() != 0) {
            // Key-downs during layout or within intervalTime of the last accepted one are consumed
            // without action; this applies to every key, not only the D-pad.
            if ((isComputingLayout() || (mCurrentKeyTime - mLastKeyDownTime) <= intervalTime)) {
                return true;
            } else {
                mLastKeyDownTime = mCurrentKeyTime;
            }
            View itemView = getChildAt(0);
            int spaceWidth = itemView.getWidth();
            View focusView = getFocusedChild();
            if (focusView != null) {
                View nextFocusView;
                switch (event.getKeyCode()) {

                    case KeyEvent.KEYCODE_DPAD_UP:
                        nextFocusView = FocusFinder.getInstance()
                                .findNextFocus(this, focusView, FOCUS_UP);
                        if (nextFocusView != null) {
                            nextFocusView.requestFocus();
                            int diff;
                            // Centres the new item: diff is half the list height minus the item's
                            // centre. Example: height 1000 with an item at top 100 and height 200
                            // gives 500 - 200 = 300, a scroll of -300; the his_all_rf item always
                            // uses 520.
                            if (nextFocusView.getId() == R.id.his_all_rf) {
                                diff = 520;
                            } else {
                                diff = getHeight() / 2 - ((nextFocusView.getBottom() - (nextFocusView.getHeight() / 2)));
                            }
                            smoothScrollBy(0, -diff);
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        nextFocusView = FocusFinder.getInstance()
                                .findNextFocus(this, focusView, FOCUS_DOWN);
                        if (nextFocusView != null) {
                            nextFocusView.requestFocus();
                            // Distance from the list centre to the new item's centre. Example:
                            // height 1000 with an item at top 800 and height 200 gives 900 - 500 =
                            // 400; results of 0 or less become 50, and both his_ ids use 239.
                            downOffset = nextFocusView.getTop() + nextFocusView.getHeight() / 2 - (getHeight() / 2);
                            if (downOffset <= 0) {
                                downOffset = 50;
                            }
                            if (nextFocusView.getId() == R.id.his_last_rf || (nextFocusView.getId() == R.id.his_all_rf)) {
                                downOffset = 239;
                            }
                            smoothScrollBy(0, downOffset);
                            return true;
                        } else {
                            // With no item below, the list still scrolls by the previous
                            // downOffset and consumes the key.
                            smoothScrollBy(0, downOffset);
                            return true;
                        }

                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            nextFocusView = FocusFinder.getInstance().findNextFocus(this, focusView, FOCUS_LEFT);
                            if (nextFocusView != null) {
                                nextFocusView.requestFocusFromTouch();
                            } else {
                                // At the left edge the list scrolls back by the first child's
                                // width and returns false, so the key is reported unhandled
                                // without reaching the RecyclerView's own handling.
                                smoothScrollBy(-spaceWidth, 0);
                                return false;
                            }
                            return true;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            nextFocusView = FocusFinder.getInstance().findNextFocus(this, focusView, FOCUS_RIGHT);
                            if (nextFocusView != null) {
                                nextFocusView.requestFocusFromTouch();
                            } else {
                                // Mirrors the left edge: scrolls forward by one child width and
                                // reports the key unhandled.
                                smoothScrollBy(spaceWidth, 0);
                                return false;
                            }
                            return true;
                        }
                        break;
                }
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void requestChildFocus(View child, View focused) {

        super.requestChildFocus(child, focused);
        // Stores the adapter position of the child that now holds focus, for addFocusables; this
        // runs on every focus change inside the list.
        mCurrentFocusPosition = getChildViewHolder(child).getAdapterPosition();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (AppConstants.isGlobleDefaultTouch()) {
            // With the touch flag on, move events are swallowed so dragging never scrolls the
            // list, while other events still reach the children.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return true;
            }
            if (super.dispatchTouchEvent(event)) {
                return true;
            } else {
                return false;
            }
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }
}
