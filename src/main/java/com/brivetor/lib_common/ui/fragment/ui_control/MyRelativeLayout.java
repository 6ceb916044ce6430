/*
 * Reports whether each touch event dispatched to this RelativeLayout was consumed.
 * dispatchTouchEvent runs the normal dispatch first and then passes the event and its result to a
 * single optional listener. The listener's boolean return is ignored, so it can observe events but
 * not change their outcome.
 */
package com.brivetor.lib_common.ui.fragment.ui_control;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

public class MyRelativeLayout extends RelativeLayout {
    /**
     * Holds at most one listener, and a later setDispatchTouchEventListener call replaces it.
     * While it is null, no events are reported.
     */
    private dispatchTouchEventListener dispatchTouchEventListener;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The super call must run first, because the result passed to the listener is the outcome
        // of the normal dispatch to this layout and its children.
        if(super.dispatchTouchEvent(ev)){
            if(dispatchTouchEventListener!=null){
                dispatchTouchEventListener.onConsumed(ev,true);
            }
            return true;
        }else {
            if(dispatchTouchEventListener!=null){
                dispatchTouchEventListener.onConsumed(ev,false);
            }
            return false;
        }
    }

    public void setDispatchTouchEventListener(MyRelativeLayout.dispatchTouchEventListener dispatchTouchEventListener) {
        this.dispatchTouchEventListener = dispatchTouchEventListener;
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The single callback receives every dispatched event with its consumed flag. Implementations
     * may return anything, because dispatchTouchEvent never reads the return value.
     */
    public interface dispatchTouchEventListener {
        /**
         * 自定义转发，有利于处理一些其他事件
         */
        boolean onConsumed(MotionEvent ev, boolean consumed);
    }
}
