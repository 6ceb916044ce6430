package tv.prisazo.cn.libfocuslayout.loadmore;

import android.view.KeyEvent;

/**
 * A screen that loads more items while the focus moves through a list: it may lock the focus
 * while a page is loading, is told when the loading tip is gone, and sees the key events first.
 */
public interface LoadMoreListener {

    /** true while the focus must stay where it is */
    boolean isFocusLocked();

    void onTipDismissed();

    /** true when the key event was used */
    boolean onKeyEvent(KeyEvent keyEvent);
}
