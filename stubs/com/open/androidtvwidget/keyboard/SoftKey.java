package com.open.androidtvwidget.keyboard;

import android.graphics.RectF;

/**
 * Stand-in for AndroidTVWidget's SoftKey (the library is not served on Maven Central): one key of
 * a SkbContainer keyboard, with its label, its code and where it is drawn.
 */
public class SoftKey {
    /** code of a key that types its label */
    public static final int CODE_TEXT = 0;
    /** code of the delete key */
    public static final int CODE_DELETE = -5;
    /** code of the back key */
    public static final int CODE_BACK = -4;

    final String label;
    final int code;
    final int row;
    final int column;
    final RectF rect = new RectF();

    SoftKey(String label, int code, int row, int column) {
        this.label = label;
        this.code = code;
        this.row = row;
        this.column = column;
    }

    public String getKeyLabel() {
        return label;
    }

    public int getKeyCode() {
        return code;
    }
}
