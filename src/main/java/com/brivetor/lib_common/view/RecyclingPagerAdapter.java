/*
 * Recycles ViewPager pages by view type, the way a list adapter recycles rows. instantiateItem and
 * destroyItem are final, so every page goes through one pool. destroyItem removes a page from the
 * container and pushes it onto the list for its type. instantiateItem pops the newest pooled view
 * of the position's type and passes it to getView as convertView. notifyDataSetChanged empties
 * every list.
 */
package com.brivetor.lib_common.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter that hands page views taken out of the pager back to getView as convertView, the
 * way a ListView adapter recycles rows. Subclasses implement getView(position, convertView,
 * container).
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {
    /**
     * Returning -1 from getItemViewType keeps a position out of the pool, and such pages always
     * get a null convertView.
     */
    private static final int IGNORE_ITEM_VIEW_TYPE = -1;
    /** recycled page views by view type */
    private final SparseArray<List<View>> recycled = new SparseArray<>();

    @Override
    public void notifyDataSetChanged() {
        // Drops every pooled view before the pager refreshes, so no view from the old data is
        // handed out again.
        recycled.clear();
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        View convertView = null;
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            List<View> scrap = recycled.get(viewType);
            if (scrap != null && !scrap.isEmpty()) {
                // Taking the last element is cheap on an ArrayList, and the view leaves the pool,
                // so it is never handed to two pages.
                convertView = scrap.remove(scrap.size() - 1);
            }
        }
        View view = getView(position, convertView, container);
        // A pooled view was detached in destroyItem, so it can be added again here; getView must
        // return a view without a parent.
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        int viewType = getItemViewType(position);
        if (viewType != IGNORE_ITEM_VIEW_TYPE) {
            List<View> scrap = recycled.get(viewType);
            if (scrap == null) {
                scrap = new ArrayList<>();
                recycled.put(viewType, scrap);
            }
            scrap.add(view);
        }
    }

    @Override
    public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    /**
     * Every position defaults to type 0, so all pages share one pool.
     */
    public int getItemViewType(int position) {
        return 0;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}
