/*
 * RecyclerView for remote-control navigation that scrolls itself on D-pad up and down presses and
 * drops key-downs that arrive too close together. dispatchKeyEvent throttles by the time of the
 * last accepted key-down, scrolls by offset pixels for up or down, and then passes the event on so
 * children can still move focus. setDefaultSelected scrolls to a position and focuses its item
 * once it is laid out, while setOffset and setIntervalTime tune the scroll step and the throttle
 * window.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.AppConstants;

public class NewTvRecyclerView extends RecyclerView {
    /**
     * Time of the last key-down that was let through; dropped presses do not update it.
     */
    private long mLastKeyDownTime;
    /**
     * Scroll step in pixels for each accepted D-pad up or down press.
     */
    private int offset = 90;
    /**
     * Minimum gap in milliseconds between accepted key-downs.
     */
    private int intervalTime = 50;

    public NewTvRecyclerView(Context context) {
        this(context, null);
    }

    public NewTvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewTvRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Clipping is turned off so children can draw outside their own bounds and over the
        // padding.
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);//子项优先获取焦点
        // Whether the list itself can take focus follows the global default-touch setting from
        // AppConstants.
        setFocusable(AppConstants.isGlobleDefaultTouch());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long currentTime = System.currentTimeMillis();
        // Only key-downs on a non-empty list are throttled; key-ups and events on an empty list go
        // straight to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && getChildCount() != 0) {
            // Example with intervalTime 50: presses at 0, 30 and 70 ms are kept, dropped and kept,
            // since 30 - 0 is not above 50 while 70 - 0 is. Presses during a layout pass are
            // dropped as well.
            if (!isComputingLayout() && (currentTime - mLastKeyDownTime > intervalTime)) {
                mLastKeyDownTime = currentTime;
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        smoothScrollBy(0, -offset);
                        break;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        smoothScrollBy(0, offset);
                        break;
                    default:
                        break;
                }
                // After the scroll the event still reaches the default handling, so focus can move
                // to the next child.
                return super.dispatchKeyEvent(event);
            } else {
                // Returning true consumes the press, so neither the RecyclerView nor its children
                // react to it.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Any exception from the default drawing is printed and swallowed instead of propagating
        // out of the draw pass.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //默认游标获取焦点
    public void setDefaultSelected(final int position) {
        // The scroll is requested first and the focus request is posted after it so the item's
        // view holder can exist by then; if the holder is still null, nothing gets focus.
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                ViewHolder viewHolder = findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    viewHolder.itemView.requestFocus();

                }
            }
        });
    }

    /**
     * Sets the throttle window in milliseconds used by dispatchKeyEvent.
     */
    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    /**
     * Sets the scroll step in pixels for D-pad up and down.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }
}
