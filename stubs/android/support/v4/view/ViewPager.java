/*
 * STAND-IN for the old Android support library's android.support.v4.view.ViewPager (not served on
 * Maven Central), named by the served SmartRefreshLayout jar (it only tests content views with
 * instanceof); the AndroidX ViewPager.
 */
package android.support.v4.view;

import android.content.Context;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }
}
