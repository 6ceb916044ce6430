package com.open.androidtvwidget.keyboard;

/**
 * Stand-in for AndroidTVWidget's keyboard listener (the library is not served on Maven Central).
 */
public interface SoftKeyBoardListener {
    void onCommitText(SoftKey softKey);

    void onDelete(SoftKey softKey);

    void onBack(SoftKey softKey);
}
