/*
 * STAND-IN for the old Android support library's android.support.v4.view.NestedScrollingParentHelper
 * (not served on Maven Central), named by the served SmartRefreshLayout jar: the work is done by
 * androidx.core.view.NestedScrollingParentHelper.
 */
package android.support.v4.view;

import android.view.ViewGroup;

public class NestedScrollingParentHelper extends androidx.core.view.NestedScrollingParentHelper {

    public NestedScrollingParentHelper(ViewGroup viewGroup) {
        super(viewGroup);
    }
}
