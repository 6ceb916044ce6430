/*
 * On the Tmall CC channel only, resizes a poster row item so that five fit across its container.
 * The item width becomes a fifth of the container's inner width minus the item's own horizontal
 * margins. The cv_image child's height then follows at POSTER_HEIGHT_OVER_WIDTH times that width.
 * fitFivePerRow is the entry point, and it defers apply when the container has no width yet.
 */
package com.brivetor.lib_common.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.brivetor.lib_common.R;
import com.brivetor.liyuanhang_ott.ChannelDetector;

/**
 * 天猫 CC 渠道：海报横排一行 5 个，
 * 按容器内容区宽度均分条目宽度，并按固定高宽比设置海报高度。
 */
final class TmallDetailPosterFit {

    private static final int COLUMNS = 5;
    /** 海报高/宽 */
    private static final float POSTER_HEIGHT_OVER_WIDTH = 1.3417722F;

    private TmallDetailPosterFit() {
    }

    /**
     * @param columnRow    条目根布局
     * @param recyclerView 所在容器，用于读取内容区宽度
     */
    static void fitFivePerRow(View columnRow, ViewGroup recyclerView) {
        if (columnRow == null || recyclerView == null) {
            return;
        }
        if (!ChannelDetector.getInstance().isTmallcc()) {
            return;
        }
        // A width of 0 means the container has no size yet, so apply is posted to the row's
        // message queue to run later.
        if (recyclerView.getWidth() > 0) {
            apply(columnRow, recyclerView);
        } else {
            columnRow.post(() -> apply(columnRow, recyclerView));
        }
    }

    private static void apply(View columnRow, ViewGroup recyclerView) {
        if (!(columnRow.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        int inner = recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
        if (inner <= 0) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) columnRow.getLayoutParams();
        // 宽度取均分后的格子宽度减去左右外边距
        int slot = inner / COLUMNS - lp.leftMargin - lp.rightMargin;
        if (slot <= 0) {
            return;
        }
        // An explicit width that already fits is kept, and in that case the image height is left
        // unchanged too.
        if (lp.width > 0 && lp.width <= slot) {
            return;
        }
        lp.width = slot;
        columnRow.setLayoutParams(lp);

        View img = columnRow.findViewById(R.id.cv_image);
        if (img != null && img.getLayoutParams() != null) {
            img.getLayoutParams().height = Math.round(slot * POSTER_HEIGHT_OVER_WIDTH);
            img.requestLayout();
        }
    }
}
