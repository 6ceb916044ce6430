/*
 * Runs the search screen against the started backend: letters are typed on the keyboard fragment,
 * then the test waits for answers over the network. open redirects Host_rop, builds the activity
 * and finds the 26-key keyboard; type finds a key by its label and presses OK on it. The result
 * and recommendation fragments are found by tag, and the tests expect one of them hidden at a
 * time. Item counts from their RecyclerView adapters show what arrived. waitFor polls with
 * main-looper idles and real 20 ms sleeps for up to 10 s, so answers that take real time can come
 * in.
 */
package com.brivetor.libsearch.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.activity.AlbumDetailsActivity;
import com.brivetor.libsearch.fragment.KeyboardFragment;
import com.brivetor.libsearch.fragment.SearchRecommendFragment;
import com.brivetor.libsearch.fragment.SearchResultFragment;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.process.constant.Okhttps_host;
import com.open.androidtvwidget.keyboard.SkbContainer;
import com.open.androidtvwidget.keyboard.SoftKey;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * The search screen against the backend stand-in: letters typed on the keyboard fragment become
 * the query of search/album/list and search/artist/list, and the results (or, with none, the
 * recommendations with the no-result notice) are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartSupport.startBackend();
    }

    private SearchActivity activity;
    private SkbContainer keyboard;

    private void open() {
        // Set before the activity is built, so its search requests go to the redirected ROP host.
        Okhttps_host.Host_rop = Okhttps_host.redirect("http://api.example/API_ROP/");
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        // The keyboard fragment is found by its TAG, then its 26-key SkbContainer by view id.
        KeyboardFragment kb = (KeyboardFragment) activity.getSupportFragmentManager().findFragmentByTag(KeyboardFragment.TAG);
        keyboard = kb.getView().findViewById(R.id.sc_keyboard_26);
        // KeyboardFragment shows the initial text after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** Selects the key with this label and presses OK on it. */
    private void type(String label) {
        // Tries every cell of a 7 by 6 grid; a cell with no key gives null and is skipped.
        for (int row = 0; row < 7; row++) {
            for (int col = 0; col < 6; col++) {
                // Only moves the selection; the down and up events below then act on the selected
                // key.
                keyboard.setDefualtSelectKey(row, col);
                SoftKey key = keyboard.getSelectKey();
                if (key != null && label.equals(key.getKeyLabel())) {
                    // Down then up of DPAD_CENTER, the pair a remote's OK press sends.
                    keyboard.onSoftKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
                    keyboard.onSoftKeyUp(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
                    return;
                }
            }
        }
        // A label found on no cell fails the test at once.
        throw new AssertionError("no key " + label);
    }

    private SearchResultFragment result() {
        // Both fragments are looked up by their class names used as tags.
        return (SearchResultFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchResultFragment");
    }

    private SearchRecommendFragment recommend() {
        return (SearchRecommendFragment) activity.getSupportFragmentManager().findFragmentByTag("SearchRecommendFragment");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is real time; on timeout the loop ends quietly and the caller's assertions
        // report the failure.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
        // One last idle runs work posted by the final answer before the caller checks.
        idle();
    }

    private static int count(View v, int id) {
        RecyclerView rv = v.findViewById(id);
        // A list with no adapter yet counts as zero items.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void typedLettersShowTheMatchingAlbumsAndArtists() throws Exception {
        open();
        View resultView = result().getView();
        type("A");
        // Waits until the 10 results for A are in before typing 1.
        waitFor(() -> count(resultView, R.id.fr_new_main_container) == 10);
        type("1");
        TextView text = activity.findViewById(R.id.text_view_search_text);
        assertEquals("A1", text.getText().toString());

        // Both lists must settle, 2 albums and 1 artist, because they may arrive at different
        // times.
        waitFor(() -> count(resultView, R.id.fr_new_main_container) == 2 && count(resultView, R.id.recyclerView) == 1);

        // "Album 1" and "Album 10" have the initials A1; so has "Artist 1"
        assertEquals(2, count(resultView, R.id.fr_new_main_container));
        assertEquals(1, count(resultView, R.id.recyclerView));
        assertFalse(result().isHidden());
        assertTrue(recommend().isHidden());
    }

    @Test
    public void deletingALetterSearchesTheShorterQueryAgain() throws Exception {
        open();
        View resultView = result().getView();
        type("A");
        waitFor(() -> count(resultView, R.id.fr_new_main_container) == 10);
        type("1");
        waitFor(() -> count(resultView, R.id.fr_new_main_container) == 2);

        // The delete key removes the last letter, turning A1 back into A, which is searched again.
        activity.findViewById(R.id.bt_new_del_26).performClick();
        waitFor(() -> count(resultView, R.id.fr_new_main_container) == 10);

        assertEquals("A", ((TextView) activity.findViewById(R.id.text_view_search_text)).getText().toString());
        assertEquals(10, count(resultView, R.id.fr_new_main_container));
    }

    @Test
    public void queryWithoutResultsFallsBackToTheRecommendationsWithTheNotice() throws Exception {
        open();
        type("Z");
        View recommendView = recommend().getView();
        // Z is expected to match nothing, so the test waits until the recommendations show with
        // their no-result notice visible.
        waitFor(() -> !recommend().isHidden()
                && recommendView.findViewById(R.id.rel_search_unresult).getVisibility() == View.VISIBLE);

        assertTrue(result().isHidden());
        assertEquals(View.VISIBLE, recommendView.findViewById(R.id.rel_search_unresult).getVisibility());
        // While the notice shows, the center list is gone.
        assertEquals(View.GONE, recommendView.findViewById(R.id.recycler_view_tv_right_center).getVisibility());
    }

    @Test
    public void clearedTextShowsTheRecommendationsWithoutTheNotice() throws Exception {
        open();
        View resultView = result().getView();
        type("A");
        waitFor(() -> count(resultView, R.id.fr_new_main_container) == 10 && recommend().isHidden());

        // Clearing is followed by one idle only, so the switch to recommendations is expected
        // without waiting for a network answer.
        activity.findViewById(R.id.bt_clear_26).performClick();
        idle();

        View recommendView = recommend().getView();
        assertFalse(recommend().isHidden());
        assertTrue(result().isHidden());
        // After clearing there is no notice, unlike after a search that found nothing.
        assertEquals(View.GONE, recommendView.findViewById(R.id.rel_search_unresult).getVisibility());
    }

    @Test
    @Config(qualifiers = StartSupport.TV)
    public void albumResultOpensWithOk() throws Exception {
        // Runs before open so the activity is built in that mode.
        StartSupport.beTv();
        open();
        View resultView = result().getView();
        type("A");
        waitFor(() -> count(resultView, R.id.fr_new_main_container) == 10);
        RecyclerView albums = resultView.findViewById(R.id.fr_new_main_container);
        // The adapter can report 10 items before any item view is laid out, so the test also waits
        // for children.
        waitFor(() -> albums.getChildCount() > 0);
        // Focuses the first album so that the OK key goes to it.
        albums.getChildAt(0).requestFocus();
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // OK on a focused album is expected to start AlbumDetailsActivity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no album opened", started);
        assertEquals(AlbumDetailsActivity.class.getName(), started.getComponent().getClassName());
    }
}
