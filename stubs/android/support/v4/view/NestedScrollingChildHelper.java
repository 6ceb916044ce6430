/*
 * STAND-IN for the old Android support library's android.support.v4.view.NestedScrollingChildHelper
 * (not served on Maven Central), named by the served SmartRefreshLayout jar: the work is done by
 * androidx.core.view.NestedScrollingChildHelper.
 */
package android.support.v4.view;

import android.view.View;

public class NestedScrollingChildHelper extends androidx.core.view.NestedScrollingChildHelper {

    public NestedScrollingChildHelper(View view) {
        super(view);
    }
}
