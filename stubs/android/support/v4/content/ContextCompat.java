/*
 * STAND-IN for the old Android support library's android.support.v4.content.ContextCompat (not
 * served on Maven Central), named by the served SmartRefreshLayout jar; hands on to
 * androidx.core.content.ContextCompat.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        return androidx.core.content.ContextCompat.getColor(context, id);
    }
}
