package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.open.androidtvwidget.bridge.BaseEffectBridge;
import com.open.androidtvwidget.bridge.EffectNoDrawBridge;

/**
 * Stand-in for AndroidTVWidget's MainUpView (the library is not served on Maven Central): a
 * transparent layer over the screen that draws a frame drawable around the focused view and has
 * its bridge zoom the focused view.
 */
public class MainUpView extends FrameLayout {
    private BaseEffectBridge effectBridge;
    private Drawable upRect;
    private final RectF upRectPadding = new RectF();
    private View focusView;
    private float scale = 1f;
    private final Rect tmp = new Rect();

    public MainUpView(Context context) {
        this(context, null);
    }

    public MainUpView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainUpView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setEffectBridge(new EffectNoDrawBridge());
    }

    public void setEffectBridge(BaseEffectBridge bridge) {
        this.effectBridge = bridge;
        if (bridge != null) {
            bridge.onInitBridge(this);
        }
        invalidate();
    }

    public BaseEffectBridge getEffectBridge() {
        return effectBridge;
    }

    public void setUpRectResource(int resId) {
        upRect = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setDrawUpRectPadding(RectF padding) {
        upRectPadding.set(padding);
        invalidate();
    }

    /** The focus moved from oldFocus to newFocus, which is shown zoomed by scale. */
    public void setFocusView(View newFocus, View oldFocus, float scale) {
        this.focusView = newFocus;
        this.scale = scale;
        if (effectBridge != null) {
            effectBridge.onOldFocusView(oldFocus, 1f, 1f);
            effectBridge.onFocusView(newFocus, scale, scale);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (effectBridge != null && effectBridge.onDrawMainUpView(canvas)) {
            return;
        }
        if (upRect == null || focusView == null || !focusView.isAttachedToWindow()) {
            return;
        }
        focusView.getDrawingRect(tmp);
        toMyCoords(focusView, tmp);
        float dw = tmp.width() * (scale - 1) / 2, dh = tmp.height() * (scale - 1) / 2;
        upRect.setBounds((int) (tmp.left - dw - upRectPadding.left), (int) (tmp.top - dh - upRectPadding.top),
                (int) (tmp.right + dw + upRectPadding.right), (int) (tmp.bottom + dh + upRectPadding.bottom));
        upRect.draw(canvas);
    }

    private void toMyCoords(View descendant, Rect rect) {
        int[] mine = new int[2];
        int[] theirs = new int[2];
        getLocationInWindow(mine);
        descendant.getLocationInWindow(theirs);
        rect.offset(theirs[0] - mine[0], theirs[1] - mine[1]);
    }
}
