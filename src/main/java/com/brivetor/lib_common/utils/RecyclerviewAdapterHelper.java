/*
 * Wires RecyclerViews to the page adapters. Each setter builds its adapter from the view's context
 * with null data, attaches it, installs a grid layout whose span lookup sets the row pattern,
 * turns off nested scrolling and returns the adapter for the caller to fill. The helper holds no
 * state besides its lazily created singleton, so the setters can be called on any RecyclerView in
 * any order.
 */
package com.brivetor.lib_common.utils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.ui.adapter.CustomPageBottomAdapter;
import com.brivetor.lib_common.ui.adapter.CustomPageMiddleAdapter;
import com.brivetor.lib_common.ui.adapter.CustomPageTopAdapter;
import com.brivetor.lib_common.ui.adapter.OldManArtistAdapter;
import com.brivetor.lib_common.ui.adapter.OldManLocalAdapter;
import com.brivetor.lib_common.ui.adapter.OldManSchemeAdapter;
import com.brivetor.lib_common.ui.adapter.OldManSectAdapter;
import com.brivetor.lib_common.ui.adapter.OldManTopAdapter;
import com.brivetor.lib_common.view.MyGridLayoutManager;

public class RecyclerviewAdapterHelper {
    /**
     * Volatile so that the double-checked getDefault never hands another thread a partly built
     * instance.
     */
    volatile static RecyclerviewAdapterHelper defaultInstance;
    private RecyclerviewAdapterHelper() {
    }
    public static RecyclerviewAdapterHelper getDefault() {
        if (defaultInstance == null) {
            synchronized (RecyclerviewAdapterHelper.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RecyclerviewAdapterHelper();
                }
            }
        }
        return defaultInstance;
    }

    public CustomPageBottomAdapter setCustomBottomAdapter(RecyclerView rv){
        CustomPageBottomAdapter adapter = new CustomPageBottomAdapter(rv.getContext(), null, false);
        rv.setAdapter(adapter);
        GridLayoutManager mLayoutManager = new GridLayoutManager(rv.getContext(), 5);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Five columns: item 0 spans the full row as a header, and the later items sit
                // five to a row.
                return position == 0 ? 5 : 1;
            }
        });
        // Disabled so the list does not handle nested scrolling itself, letting an enclosing
        // scrolling parent scroll it.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(mLayoutManager);
        return adapter;
    }

    public CustomPageMiddleAdapter setCustomMiddleAdapter(RecyclerView rv){
        CustomPageMiddleAdapter adapter = new CustomPageMiddleAdapter(rv.getContext(), null, false);
        rv.setAdapter(adapter);
        GridLayoutManager mLayoutManager = new GridLayoutManager(rv.getContext(), 3);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Three columns: item 0 takes the whole row, and items 1, 2 and 3 fill the next
                // row.
                return position == 0 ? 3 : 1;
            }
        });
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(mLayoutManager);
        return adapter;
    }

    public CustomPageTopAdapter setCustomTopAdapter(RecyclerView rv){
        CustomPageTopAdapter adapter = new CustomPageTopAdapter(rv.getContext(), null, false);
        rv.setAdapter(adapter);
        GridLayoutManager mLayoutManager = new GridLayoutManager(rv.getContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Two columns: item 0 is full width, then two items per row.
                return position == 0 ? 2 : 1;
            }
        });
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(mLayoutManager);
        return adapter;
    }


    public OldManArtistAdapter setOldManArtistAdapter(RecyclerView rv){
        OldManArtistAdapter adapter = new OldManArtistAdapter(rv.getContext(), null, false);
        // Six-span grid built through MyGridLayoutManager, as in every OldMan setter, while the
        // custom-page setters use a plain GridLayoutManager.
        GridLayoutManager mLayoutManager = new MyGridLayoutManager(rv.getContext(), 6);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Six spans: items 0 and 7 take a full row, items 1 to 6 fill one row at one span
                // each, and from item 8 on each item takes two spans, so three per row.
                return position == 0 || position == 7 ? 6 : (position < 7) ? 1 : 2;
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(mLayoutManager);
        rv.setNestedScrollingEnabled(false);
        return adapter;
    }

    public OldManLocalAdapter setOldManLocalAdapter(RecyclerView rv){
        OldManLocalAdapter adapter = new OldManLocalAdapter(rv.getContext(), null, false);
        GridLayoutManager mLayoutManager = new MyGridLayoutManager(rv.getContext(), 30);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Thirty spans: items 1 to 10 and 12 to 21 take six each, five per row, which
                // gives two rows of five in each group; items 0, 11 and 22 onward take the full
                // row.
                return (position != 0 && position != 11 && ((position > 0 && position <= 10) || (position > 11 && position <= 21))) ? 6 : 30;
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(mLayoutManager);
        rv.setNestedScrollingEnabled(false);
        return adapter;
    }

    public OldManSchemeAdapter setOldManSchemeAdapter(RecyclerView rv){
        OldManSchemeAdapter adapter = new OldManSchemeAdapter(rv.getContext(), null, false);
        GridLayoutManager mLayoutManager = new MyGridLayoutManager(rv.getContext(), 6);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Same pattern as the artist grid: full-width items 0 and 7, six single-span items
                // between them, then rows of three.
                return position == 0 || position == 7 ? 6 : (position < 7) ? 1 : 2;
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(mLayoutManager);
        rv.setNestedScrollingEnabled(false);
        return adapter;
    }

    public OldManSectAdapter setOldManSectAdapter(RecyclerView rv){
        OldManSectAdapter adapter = new OldManSectAdapter(rv.getContext(), null, false);
        GridLayoutManager mLayoutManager = new MyGridLayoutManager(rv.getContext(), 6);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items 0 and 7 are full-width rows; every other item takes one of six spans, so
                // six per row.
                return (position == 0 || position == 7) ? 6 : 1;
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(mLayoutManager);
        rv.setNestedScrollingEnabled(false);
        return adapter;
    }

    public OldManTopAdapter setOldManTopAdapter(RecyclerView rv){
        OldManTopAdapter adapter = new OldManTopAdapter(rv.getContext(), null, false);
        GridLayoutManager mLayoutManager = new MyGridLayoutManager(rv.getContext(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item takes one of two spans, which gives two items per row and no header.
                return 1;
            }
        });
        rv.setAdapter(adapter);
        rv.setLayoutManager(mLayoutManager);
        rv.setNestedScrollingEnabled(false);
        return adapter;
    }
}
