/*
 * Grid view that scrolls horizontally. Every constructor chains to the three-argument one, which
 * installs a PrisazoGridLayoutManager with a count of 1 in HORIZONTAL orientation. setNumRows
 * later changes that count on the installed manager.
 */
package tv.prisazo.cn.libfocuslayout.leanback;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Horizontally scrolling focus grid of numRows rows.
 */
public class PrisazoHorizontalGridView extends PrisazoBaseGridView {

    public PrisazoHorizontalGridView(Context context) {
        this(context, null);
    }

    public PrisazoHorizontalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrisazoHorizontalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new PrisazoGridLayoutManager(context, 1, HORIZONTAL));
    }

    public void setNumRows(int numRows) {
        LayoutManager lm = getLayoutManager();
        // If the grid manager has been replaced by another layout manager, the row count is
        // dropped silently.
        if (lm instanceof PrisazoGridLayoutManager) {
            ((PrisazoGridLayoutManager) lm).setNumRows(numRows);
        }
    }
}
