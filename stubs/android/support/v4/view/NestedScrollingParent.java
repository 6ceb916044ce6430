/*
 * STAND-IN for the old Android support library's android.support.v4.view.NestedScrollingParent
 * (not served on Maven Central). The served SmartRefreshLayout jar (io.github.scwang90:
 * refresh-layout-kernel) still names the support-library types; the AndroidX interface of
 * the same name.
 */
package android.support.v4.view;

public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
