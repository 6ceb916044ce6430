package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Stand-in for AndroidTVWidget's GridLayoutManagerTV (the library is not served on Maven
 * Central): a GridLayoutManager for remote-key lists.
 */
public class GridLayoutManagerTV extends GridLayoutManager {
    public GridLayoutManagerTV(Context context, int spanCount) {
        super(context, spanCount);
    }
}
