/*
 * STAND-IN for the old Android design support library's android.support.design.widget.CoordinatorLayout
 * (not served on Maven Central), named by the served SmartRefreshLayout jar (it only tests its
 * content view with instanceof); the AndroidX CoordinatorLayout.
 */
package android.support.design.widget;

import android.content.Context;

public class CoordinatorLayout extends androidx.coordinatorlayout.widget.CoordinatorLayout {

    public CoordinatorLayout(Context context) {
        super(context);
    }
}
