/*
 * STAND-IN for the old Android support library's android.support.v4.view.NestedScrollingParent
 * (not served on Maven Central). The served SmartRefreshLayout jar (io.github.scwang90:
 * refresh-layout-kernel) still names the support-library types; this one carries the same
 * methods as androidx.core.view.NestedScrollingParent.
 */
package android.support.v4.view;

import android.view.View;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {

    boolean onStartNestedScroll(View child, View target, int axes);

    void onNestedScrollAccepted(View child, View target, int axes);

    void onStopNestedScroll(View target);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed);

    boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed);

    boolean onNestedPreFling(View target, float velocityX, float velocityY);

    int getNestedScrollAxes();
}
