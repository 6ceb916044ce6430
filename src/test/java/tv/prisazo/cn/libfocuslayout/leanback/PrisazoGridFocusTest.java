package tv.prisazo.cn.libfocuslayout.leanback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Remote-key focus in the focus grid (search results, album recommendations, order history):
 * focus moves item by item across rows and columns, the focused item is the selected position,
 * and focus leaves the grid only where the layout manager allows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrisazoGridFocusTest {

    private PrisazoVerticalGridView grid;
    private Button above;
    private Button below;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        above = new Button(activity);
        above.setText("above");
        below = new Button(activity);
        below.setText("below");
        grid = new PrisazoVerticalGridView(activity);
        grid.setNumColumns(3);
        grid.setAdapter(new CellAdapter(9));
        root.addView(above, new LinearLayout.LayoutParams(300, 50));
        root.addView(grid, new LinearLayout.LayoutParams(300, 300));
        root.addView(below, new LinearLayout.LayoutParams(300, 50));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cell(int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private View move(View from, int direction) {
        View next = from.focusSearch(direction);
        next.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    @Test
    public void focusMovesAcrossRowsAndColumnsAndIsTheSelectedPosition() {
        cell(0).requestFocus();
        View next = move(cell(0), View.FOCUS_DOWN);
        assertSame(cell(3), next);
        assertEquals(3, grid.getSelectedPosition());
        next = move(next, View.FOCUS_RIGHT);
        assertSame(cell(4), next);
        assertEquals(4, grid.getSelectedPosition());
        next = move(next, View.FOCUS_DOWN);
        assertSame(cell(7), next);
        assertEquals(7, grid.getSelectedPosition());
    }

    @Test
    public void focusStaysInTheGridPastItsEndButLeavesThroughItsFront() {
        cell(7).requestFocus();
        // no focus out through the end by default: down from the last row keeps the item
        assertSame(cell(7), cell(7).focusSearch(View.FOCUS_DOWN));
        // up from the first row reaches the view above the grid
        assertSame(above, cell(1).focusSearch(View.FOCUS_UP));
    }

    @Test
    public void focusOutRulesFollowTheLayoutManager() {
        PrisazoGridLayoutManager lm = (PrisazoGridLayoutManager) grid.getLayoutManager();
        lm.setFocusOutAllowed(false, true);
        assertSame(cell(1), cell(1).focusSearch(View.FOCUS_UP));
        assertSame(below, cell(7).focusSearch(View.FOCUS_DOWN));
        lm.setFocusOutSideAllowed(false, false);
        assertSame(cell(3), cell(3).focusSearch(View.FOCUS_LEFT));
        assertSame(cell(5), cell(5).focusSearch(View.FOCUS_RIGHT));
    }

    @Test
    public void enteringTheGridFocusesTheSelectedItem() {
        cell(4).requestFocus();
        above.requestFocus();
        assertTrue(grid.requestFocus(View.FOCUS_DOWN));
        assertTrue(cell(4).isFocused());
        assertEquals(2, lmGrid().getLastVisibleIndex() / 3);
    }

    private PrisazoGridLayoutManager.Grid lmGrid() {
        return ((PrisazoGridLayoutManager) grid.getLayoutManager()).getGrid();
    }

    private static class CellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        CellAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            tv.setFocusable(true);
            tv.setLayoutParams(new RecyclerView.LayoutParams(90, 90));
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
