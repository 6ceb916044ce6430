/*
 * A RecyclerView tuned for D-pad use. Children may draw outside its bounds and padding, and
 * descendants get focus before the list itself. Key-down presses closer than 120 ms apart are
 * swallowed to throttle fast repeats. setDefaultSelected scrolls to a position, then focuses that
 * item from a posted runnable.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.AppConstants;

public class TvRecyclerView extends RecyclerView {
    private int downOffset;
    private long mLastKeyDownTime;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setClipChildren(false);
        setClipToPadding(false);
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Whether the list itself can take focus follows the global touch setting in AppConstants.
        setFocusable(AppConstants.isGlobleDefaultTouch());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        long currentTime = System.currentTimeMillis();
        if (event.getAction() == KeyEvent.ACTION_DOWN && getChildCount() != 0) {
            // A press within 120 ms of the last accepted one is consumed and dropped: accepted at
            // 1000, next at 1100 gives 100 ≤ 120. Presses during a layout pass are dropped too,
            // and rejected presses do not reset the timer. With no children, no throttling
            // applies.
            if (isComputingLayout() || (currentTime - mLastKeyDownTime) <= 120) {
                return true;
            }
            mLastKeyDownTime = currentTime;
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawing exceptions are caught and printed, so that frame may be left partly drawn.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认选中
     */
    public void setDefaultSelected(int position){
        scrollToPosition(position);
        post(new Runnable() {
            @Override
            public void run() {
                // Looked up in the posted runnable because the holder may not exist until the
                // scroll has been laid out; if the position is still unbound, nothing gets focus.
                ViewHolder viewHolderForAdapterPosition = findViewHolderForAdapterPosition(position);
                if (viewHolderForAdapterPosition!=null){
                    viewHolderForAdapterPosition.itemView.requestFocus();
                }
            }
        });
    }
}
