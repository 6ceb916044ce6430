/*
 * Builds an AutoScrollViewPager inside a fixed 400 by 200 root in a Robolectric activity, with a
 * three-page recycling adapter whose getView counts each TextView it has to construct. The main
 * looper runs on Robolectric's fake clock, so waitMs moves time forward by whole intervals without
 * real waiting. setUp idles once so the first pages exist before any test starts or moves the
 * pager.
 */
package com.brivetor.lib_common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The home banner's pager: while auto scroll is on it turns a page every interval, wrapping to
 * the first page only when cycling; its recycling adapter hands removed pages back as convertView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoScrollViewPagerTest {

    private AutoScrollViewPager pager;
    /**
     * Counts page views that getView built because no convertView was offered; the reuse test
     * reads it after moving the pager back and forth.
     */
    private int created;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new AutoScrollViewPager(activity);
        pager.setAdapter(new RecyclingPagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                // getView only ever returns TextViews, so a convertView handed back from one of
                // its earlier pages casts.
                TextView page = (TextView) convertView;
                if (page == null) {
                    page = new TextView(container.getContext());
                    created++;
                }
                // The text is set on every call, because a reused view still shows the position it
                // held before.
                page.setText("page " + position);
                return page;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        root.addView(pager, new FrameLayout.LayoutParams(400, 200));
        activity.setContentView(root);
        // Runs pending main-looper work so the pager has laid out and built its first pages.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitMs(long ms) {
        // Advances the fake clock by ms and runs every task due by then; no real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void turnsAPageEveryIntervalAndWrapsWhenCycling() {
        pager.setCycle(true);
        pager.startAutoScroll();
        // The extra 500 ms leaves margin past the first interval; each later wait of one interval
        // then expects one more turn: 0 to 1, 1 to 2, and 2 wraps to 0.
        waitMs(AutoScrollViewPager.DEFAULT_INTERVAL + 500);
        assertEquals(1, pager.getCurrentItem());
        waitMs(AutoScrollViewPager.DEFAULT_INTERVAL);
        assertEquals(2, pager.getCurrentItem());
        waitMs(AutoScrollViewPager.DEFAULT_INTERVAL);
        assertEquals(0, pager.getCurrentItem());

        pager.stopAutoScroll();
        // Two more intervals pass with no change, so no scroll is still pending after stop.
        waitMs(AutoScrollViewPager.DEFAULT_INTERVAL * 2);
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void withoutCycleItStopsAtTheLastPage() {
        pager.setCycle(false);
        // Starts on the last of the three pages without animation, so the next turn could only be
        // a wrap.
        pager.setCurrentItem(2, false);
        pager.startAutoScroll();
        // Two intervals plus margin give the pager two chances to move; with cycle off it stays on
        // page 2.
        waitMs(AutoScrollViewPager.DEFAULT_INTERVAL * 2 + 500);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void removedPagesAreReusedAsConvertView() {
        for (int i = 0; i < 6; i++) {
            // i % 3 gives 0, 1, 2, 0, 1, 2; each jump without animation lets the pager drop pages
            // and ask for new ones, so created stays at 3 or below only if dropped pages come back
            // as convertView.
            pager.setCurrentItem(i % 3, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // three pages exist at most (offscreen limit 1), so moving back and forth reuses them
        assertTrue("created " + created, created <= 3);
    }
}
