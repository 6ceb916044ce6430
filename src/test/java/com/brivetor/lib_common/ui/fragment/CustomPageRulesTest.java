/*
 * Shows a CustomPageFragment for a page id inside a MainActivity, waits for the page's floors to
 * load, then checks how the items are split over the top, middle and bottom lists.
 */
package com.brivetor.lib_common.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseAdapter;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** How a custom page lays out the floors of its page: which lists show and what they hold. */
@RunWith(RobolectricTestRunner.class)
public class CustomPageRulesTest {
    @BeforeClass
    public static void backend() throws Exception {
        // Runs once for the class, before any page is shown and asks for its floors.
        StartSupport.startBackend();
    }

    private static View show(String pageId) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        CustomPageFragment page = CustomPageFragment.newInstance(pageId, 0);
        // commitNow attaches the fragment synchronously, so getView on the next line already
        // returns its root instead of null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page.getView();
    }

    @SuppressWarnings("unchecked")
    private static BaseAdapter<ElementVo> adapter(View root, int id) {
        return (BaseAdapter<ElementVo>) ((RecyclerView) root.findViewById(id)).getAdapter();
    }

    @Test
    public void layoutThenDynamicOnTopAndAnEmptyFirstItemInTheOtherLists() throws Exception {
        // the home page has 3 dynamic, 4 layout, 3 extra and 2 page floors' items
        View root = show("ad_lyhott_home5.7.4");
        // 4 layout plus 3 dynamic items make 7; this polls for up to 15 s because the floors
        // arrive asynchronously.
        assertTrue(StartSupport.waitFor(() -> adapter(root, R.id.rv_top).getItemCount() == 7, 15_000));
        assertEquals("al4", adapter(root, R.id.rv_top).getItem(0).getEleValue());
        // Position 4 is the first one after the four layout items, so it is the first dynamic
        // item.
        assertEquals("al1", adapter(root, R.id.rv_top).getItem(4).getEleValue());

        assertEquals(View.VISIBLE, root.findViewById(R.id.rv_middle).getVisibility());
        // 3 extra-floor items plus the empty first item give 4.
        assertEquals(4, adapter(root, R.id.rv_middle).getItemCount());
        assertNull(adapter(root, R.id.rv_middle).getItem(0).getEleValue());
        assertEquals("ar1", adapter(root, R.id.rv_middle).getItem(1).getEleValue());

        assertEquals(View.VISIBLE, root.findViewById(R.id.rv_bottom).getVisibility());
        // Likewise, 2 page-floor items plus the empty first item give 3.
        assertEquals(3, adapter(root, R.id.rv_bottom).getItemCount());
        assertNull(adapter(root, R.id.rv_bottom).getItem(0).getEleValue());
    }

    @Test
    public void theTopListNeedsBothLayoutAndDynamicItems() throws Exception {
        // the day opera page has layout items only
        View root = show("vueH5_lyhott_jrxd");
        // With no dynamic items the top list stays empty, so GONE is the settled state to wait
        // for.
        assertTrue(StartSupport.waitFor(() -> root.findViewById(R.id.rv_top).getVisibility() == View.GONE, 15_000));
        assertEquals(0, adapter(root, R.id.rv_top).getItemCount());
        assertEquals(View.GONE, root.findViewById(R.id.rv_middle).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.rv_bottom).getVisibility());
    }
}
