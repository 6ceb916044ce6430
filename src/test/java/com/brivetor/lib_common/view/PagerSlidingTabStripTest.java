/*
 * Puts a PagerSlidingTabStrip above a plain ViewPager in a vertical root, and gives the pager
 * three TextView pages whose titles come from one array. After setViewPager the tests reach the
 * tabs through getTabsContainer: tab i is child i there, and its selected state should match the
 * pager's current item. The other direction is driven by focus: a tab that takes focus moves the
 * pager. With limited fast slide that move waits until focus stays put, and the looper's fake
 * clock measures the delay.
 */
package com.brivetor.lib_common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The tab row of the home, history/collection and tag screens: one tab per page, the tab strip
 * follows the pager, and a tab that takes the remote's focus selects its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagerSlidingTabStripTest {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        tabs = new PagerSlidingTabStrip(activity);
        pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        pager.setAdapter(new PagerAdapter() {
            // One array feeds both the page text and getPageTitle, so tab labels can be checked
            // against it.
            final String[] titles = {"Home", "Opera", "Mine"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is its own key: instantiateItem returns the view it added, so an
                // identity check matches them.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                page.setText(titles[position]);
                // instantiateItem adds the page to the container itself; destroyItem removes that
                // same view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        root.addView(tabs, new LinearLayout.LayoutParams(600, 60));
        root.addView(pager, new LinearLayout.LayoutParams(600, 300));
        activity.setContentView(root);
        // setViewPager runs after the adapter is set, so the strip can read the three titles from
        // getPageTitle.
        tabs.setViewPager(pager);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView tab(int i) {
        // Each child of the tabs container is cast to TextView, which the title and selection
        // checks rely on.
        return (TextView) tabs.getTabsContainer().getChildAt(i);
    }

    @Test
    public void oneTabPerPageAndTheStripFollowsThePager() {
        assertEquals(3, tabs.getTabsContainer().getChildCount());
        assertEquals("Opera", tab(1).getText().toString());
        // getChildId(2) is expected to equal the view id of the third tab.
        assertEquals(tab(2).getId(), tabs.getChildId(2));
        // Nothing has moved the pager yet, so it is on page 0 and the first tab starts selected.
        assertTrue(tab(0).isSelected());

        pager.setCurrentItem(2, false);
        // Idling lets the strip react to the page change before the selection is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(2).isSelected());
        assertFalse(tab(0).isSelected());
    }

    @Test
    public void aFocusedTabSelectsItsPage() {
        // Only focus is given, no click; focus alone is expected to move the pager to page 1.
        tab(1).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tab(1).isSelected());
    }

    @Test
    public void withLimitedFastSlideOnlyTheTabFocusRestsOnSelectsItsPage() {
        tabs.setLimitedFastSlide(true);
        // Focus passes over tab 1 to tab 2 at once, as a held remote key would move it.
        tab(1).requestFocus();
        tab(2).requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // 100 ms in, no tab has selected its page yet and the pager is still on page 0.
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // After 500 ms in total, the tab that kept focus, tab 2, has selected its page.
        assertEquals(2, pager.getCurrentItem());
    }
}
