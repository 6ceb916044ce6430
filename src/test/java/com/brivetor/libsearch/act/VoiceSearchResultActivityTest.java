/*
 * Drives the voice search result screen under Robolectric. A backend is started once for the class
 * to answer its requests, and an intent carries the spoken keyword in the IntentExtras.value
 * extra. The test waits for the result grid to fill, then checks that it shows exactly one item
 * and hides the no-data text.
 */
package com.brivetor.libsearch.act;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.constant.IntentExtras;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.process.constant.Okhttps_host;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Voice search: the spoken keyword from the intent is searched (search/similar/album on the backend
 * stand-in) and the matching albums are listed.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceSearchResultActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        StartSupport.startBackend();
    }

    @Test
    public void keywordFromTheIntentListsTheMatchingAlbums() throws Exception {
        // The host is set before the activity is built, so it is already in place for any request
        // the screen makes during setup.
        Okhttps_host.Host_rop = Okhttps_host.redirect("http://api.example/API_ROP/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceSearchResultActivity.class)
                .putExtra(IntentExtras.value, "Album 3");
        VoiceSearchResultActivity activity = Robolectric.buildActivity(VoiceSearchResultActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.fr_new_main_container);
        // Polls until an adapter is attached and holds items; the null check keeps the poll from
        // failing while no adapter is set yet.
        StartSupport.await("the matching albums", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // The keyword must yield exactly one item, not merely some, so extra matches also fail
        // here.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
        TextView noData = activity.findViewById(R.id.tvNoData);
        assertEquals(View.GONE, noData.getVisibility());
    }
}
