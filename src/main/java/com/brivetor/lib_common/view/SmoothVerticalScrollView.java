/*
 * A ScrollView that reports each scroll-position change to one optional registered listener, after
 * the base class has processed it.
 */
package com.brivetor.lib_common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class SmoothVerticalScrollView extends ScrollView {

    private int mFadingEdge;
    private boolean isCenter = true;

    private ScrollViewListener mScrollViewListener;




    public SmoothVerticalScrollView(Context context) {
        this(context, null);
    }

    public SmoothVerticalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothVerticalScrollView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base call runs first, so the view's own scroll handling is finished before the
        // listener sees the offsets; l and t are the new horizontal and vertical scroll positions,
        // oldl and oldt the previous ones.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * @param isCenter 是否居中
     */
    public void setCenter(boolean isCenter) {
        this.isCenter = isCenter;
    }



    public void setFadingEdge(int fadingEdge) {
        mFadingEdge = fadingEdge;
    }

    /**
     * Only one listener is held; setting another replaces it, and passing null stops
     * notifications.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        mScrollViewListener = scrollViewListener;
    }

    /**
     * Receives the scroll view itself plus its new and previous scroll offsets.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt);
    }
}
