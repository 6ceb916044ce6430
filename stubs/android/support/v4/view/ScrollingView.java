/*
 * STAND-IN for the old Android support library's android.support.v4.view.ScrollingView (not served
 * on Maven Central), named by the served SmartRefreshLayout jar (it only tests content views with
 * instanceof); the AndroidX interface of the same name.
 */
package android.support.v4.view;

public interface ScrollingView extends androidx.core.view.ScrollingView {
}
