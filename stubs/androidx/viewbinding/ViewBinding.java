package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.viewbinding (the view binding runtime, not served on Maven Central): the
 * interface generated binding classes implement.
 */
public interface ViewBinding {
    View getRoot();
}
