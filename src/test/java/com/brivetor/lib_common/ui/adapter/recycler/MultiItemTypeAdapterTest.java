/*
 * Tests of the list adapters used for multi-type rows, under a plain Application. The tests either
 * call adapter methods directly or lay out a RecyclerView of 1000 by 1000 pixels and inspect its
 * children. delegate() builds item delegates that accept items by class and log each bind into the
 * shared bound list. textAdapter() builds a header/foot adapter of TextViews whose observer writes
 * each range notification into an events list. JUnit makes a new instance per test, so bound
 * starts empty in each.
 */
package com.brivetor.lib_common.ui.adapter.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.adapter.recycler.base.ItemViewDelegate;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.ui.adapter.OldManOperaAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.base.BaseHeaderFootRecyclerAdapter;
import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The multi-type adapter kit (search results, voice search, home rows): each item is shown by the
 * delegate that accepts it, with that delegate's layout and binder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiItemTypeAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled only by delegates made with delegate(), in the order their convert runs.
     */
    private final List<String> bound = new ArrayList<>();

    /**
     * The delegate accepts an item when it is an instance of type, subclasses included. It
     * inflates layout and records "name:item" when it binds.
     */
    private ItemViewDelegate<Object> delegate(final Class<?> type, final int layout, final String name) {
        return new ItemViewDelegate<Object>() {
            @Override
            public int getItemViewLayoutId() {
                return layout;
            }

            @Override
            public boolean isForViewType(Object item, int position) {
                // The position is ignored; only the item's class decides.
                return type.isInstance(item);
            }

            @Override
            public void convert(ViewHolder holder, Object o, int position, List<Object> payloads) {
                // For example, the number delegate binding item 1 records "number:1".
                bound.add(name + ":" + o);
            }
        };
    }

    @Test
    public void eachItemIsCreatedAndBoundByTheDelegateThatAcceptsIt() {
        // A mutable list mixing two Strings and an Integer, so both delegates are needed.
        List<Object> items = new ArrayList<>(Arrays.asList("a", 1, "b"));
        MultiItemTypeAdapter<Object> adapter = new MultiItemTypeAdapter<>(context, items);
        adapter.addItemViewDelegate(10, delegate(String.class, R.layout.item_staggered, "text"));
        adapter.addItemViewDelegate(20, delegate(Integer.class, R.layout.author_item, "number"));

        // The type comes from the delegate that accepts each item: "a" at 0 gives 10, 1 at 1 gives
        // 20, "b" at 2 gives 10.
        assertEquals(10, adapter.getItemViewType(0));
        assertEquals(20, adapter.getItemViewType(1));
        assertEquals(10, adapter.getItemViewType(2));

        FrameLayout parent = new FrameLayout(context);
        // Holders are created from the registered type keys alone; the parent is never attached to
        // a window.
        ViewHolder textHolder = adapter.onCreateViewHolder(parent, 10);
        ViewHolder numberHolder = adapter.onCreateViewHolder(parent, 20);
        // each view type inflates its delegate's layout
        assertNotNull(textHolder.getView(R.id.text_view));
        // item_staggered has no tv_author, so a holder of type 10 cannot hold the author layout.
        assertNull(textHolder.getView(R.id.tv_author));
        assertNotNull(numberHolder.getView(R.id.tv_author));

        // Binding position 1 with the number holder, then position 2 with the text holder, yields
        // the two entries in that order.
        adapter.onBindViewHolder(numberHolder, 1);
        adapter.onBindViewHolder(textHolder, 2);
        assertEquals(Arrays.asList("number:1", "text:b"), bound);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anItemNoDelegateAcceptsIsRefused() {
        // 2.5 is a Double, which neither delegate accepts. Asking its type throws, while position
        // 0 would have passed.
        MultiItemTypeAdapter<Object> adapter = new MultiItemTypeAdapter<>(context, new ArrayList<>(Arrays.asList("a", 2.5)));
        adapter.addItemViewDelegate(10, delegate(String.class, R.layout.item_staggered, "text"));
        adapter.getItemViewType(1);
    }

    @Test(expected = IllegalArgumentException.class)
    public void aViewTypeCannotBeRegisteredTwice() {
        MultiItemTypeAdapter<Object> adapter = new MultiItemTypeAdapter<>(context, new ArrayList<>());
        adapter.addItemViewDelegate(10, delegate(String.class, R.layout.item_staggered, "text"));
        // Key 10 is already taken. The second registration throws even though its delegate accepts
        // a different class.
        adapter.addItemViewDelegate(10, delegate(Integer.class, R.layout.author_item, "number"));
    }

    @Test
    public void theSingleLayoutAdapterShowsEveryItemWithItsLayout() {
        final List<String> seen = new ArrayList<>();
        // A single-layout adapter: every item uses item_staggered and goes through the one convert
        // below.
        GeneralAdapter<String> adapter = new GeneralAdapter<String>(context, new ArrayList<>(Arrays.asList("x", "y")), R.layout.item_staggered) {
            @Override
            protected void convert(ViewHolder holder, String s, int position, List<Object> payloads) {
                seen.add(s);
            }
        };
        int type0 = adapter.getItemViewType(0);
        // Both positions share one view type because there is only one layout.
        assertEquals(type0, adapter.getItemViewType(1));
        ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), type0);
        assertNotNull(holder.getView(R.id.image_view));
        // Binding position 1 passes "y", so seen holds only that item.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(Arrays.asList("y"), seen);
    }

    @Test
    public void theHeaderFootAdapterShowsOnlyTheNewItemsWhenGivenAnotherList() {
        BaseHeaderFootRecyclerAdapter<String> adapter = textAdapter(0, new ArrayList<>());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // An exact spec of 1000 pixels for both width and height, so layout does not depend on a
        // window.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);

        adapter.addAll(new ArrayList<>(Arrays.asList("a", "b", "c")));
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);
        // Called with a new list after the first layout. The second layout must show only "d", not
        // the three earlier rows plus "d".
        adapter.addAll(new ArrayList<>(Arrays.asList("d")));
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);

        assertEquals(1, list.getChildCount());
        assertEquals("d", ((TextView) list.getChildAt(0)).getText().toString());
    }

    /** A header/foot adapter over texts in the given mode, its changes written to events. */
    private BaseHeaderFootRecyclerAdapter<String> textAdapter(int mode, final List<String> events) {
        // The modes used below are 0 (plain rows), 1 (a header row before the items) and 2 (a
        // loading footer after them).
        BaseHeaderFootRecyclerAdapter<String> adapter = new BaseHeaderFootRecyclerAdapter<String>(context, mode) {
            @Override
            protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent) {
                // Every item row is a bare TextView, so tests can read a row's text straight from
                // itemView.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            protected void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, @Nullable String s, int position) {
                ((TextView) holder.itemView).setText(s);
            }
        };
        // Records only each notification's start position, not its count; changes outside the
        // three observed calls are not recorded.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                events.add("changed " + positionStart);
            }
        });
        return adapter;
    }

    @Test
    public void theHeaderFootAdapterReportsAnAppendedItemAsInsertedAtItsRow() {
        List<String> events = new ArrayList<>();
        BaseHeaderFootRecyclerAdapter<String> adapter = textAdapter(0, events);
        // With false, none of the observed range calls is recorded, so events holds only the
        // append's notification.
        adapter.addAll(new ArrayList<>(Arrays.asList("a", "b", "c")), false);
        // Appended after a, b and c, at index 3, which is its row in mode 0.
        adapter.addItem("d");
        assertEquals(Arrays.asList("inserted 3"), events);
    }

    @Test
    public void theHeaderFootAdapterWithAHeaderRemovesTheRowOfTheGivenItem() {
        List<String> events = new ArrayList<>();
        BaseHeaderFootRecyclerAdapter<String> adapter = textAdapter(1, events);
        // Mode 1 puts the header before the items, so every item's row is its index plus one.
        adapter.addAll(new ArrayList<>(Arrays.asList("a", "b", "c")), false);
        // the header is row 0, so "b" is row 2
        adapter.removeItem("b");
        // "b" has index 1, so its row is 1 + 1 = 2.
        assertEquals(Arrays.asList("removed 2"), events);
    }

    @Test
    public void theFooterOfAStaggeredGridTakesAWholeRow() {
        BaseHeaderFootRecyclerAdapter<String> adapter = textAdapter(2, new ArrayList<>());
        // The footer holder is a TextView that the bind callback sets to "more".
        adapter.setOnLoadingFootCallBack(new BaseHeaderFootRecyclerAdapter.OnLoadingFootCallBack() {
            @Override
            public RecyclerView.ViewHolder onCreateFootHolder(ViewGroup parent) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindFoorHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("more");
            }
        });
        RecyclerView list = new RecyclerView(context);
        // Two spans, so an ordinary row would take only half the width.
        list.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        adapter.addAll(new ArrayList<>(Arrays.asList("a", "b", "c")));
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);

        // the footer follows the three items, at row 3
        View footer = list.getLayoutManager().findViewByPosition(3);
        assertEquals("more", ((TextView) footer).getText().toString());
        // isFullSpan means the footer spans both columns, not one.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) footer.getLayoutParams()).isFullSpan());
    }

    @Test
    public void theOldManOperaListShowsItsAlbumsAndLeavesANullEntryBlank() {
        AlbumVo album = new AlbumVo();
        album.setName("Farewell");
        // The second entry is null, so the adapter must create and bind a row for a missing album.
        OldManOperaAdapter adapter = new OldManOperaAdapter(context, Arrays.asList(album, null), false);
        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));

        adapter.onBindViewHolder(first, 0);
        adapter.onBindViewHolder(second, 1);

        assertEquals("Farewell", ((TextView) first.itemView.findViewById(R.id.tv_text)).getText().toString());
        // The null entry's row shows an empty text.
        assertEquals("", ((TextView) second.itemView.findViewById(R.id.tv_text)).getText().toString());
    }
}
