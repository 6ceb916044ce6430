/*
 * Grid view that scrolls vertically. Every constructor chains to the three-argument one, which
 * installs a PrisazoGridLayoutManager with a count of 1 in VERTICAL orientation. setNumColumns
 * later changes that count on the installed manager.
 */
package tv.prisazo.cn.libfocuslayout.leanback;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertically scrolling focus grid of numColumns columns.
 */
public class PrisazoVerticalGridView extends PrisazoBaseGridView {

    public PrisazoVerticalGridView(Context context) {
        this(context, null);
    }

    public PrisazoVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrisazoVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new PrisazoGridLayoutManager(context, 1, VERTICAL));
    }

    public void setNumColumns(int numColumns) {
        LayoutManager lm = getLayoutManager();
        // The column count goes through the manager's setNumRows, the same setter the horizontal
        // grid uses for rows. Any other layout manager drops it.
        if (lm instanceof PrisazoGridLayoutManager) {
            ((PrisazoGridLayoutManager) lm).setNumRows(numColumns);
        }
    }
}
