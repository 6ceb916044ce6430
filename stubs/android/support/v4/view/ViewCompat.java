/*
 * STAND-IN for the old Android support library's android.support.v4.view.ViewCompat (not served on
 * Maven Central), named by the served SmartRefreshLayout jar; hands on to androidx.core.view.ViewCompat.
 */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static boolean isNestedScrollingEnabled(View view) {
        return androidx.core.view.ViewCompat.isNestedScrollingEnabled(view);
    }
}
