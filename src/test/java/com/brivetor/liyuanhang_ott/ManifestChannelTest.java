/*
 * Checks that the channel named in the manifest's CHANNEL_KEY meta-data is among ChannelDetector's
 * supported channels, and that initialising the detector with it selects the dalsaria channel. A
 * second test checks isChannel against the name that init was given.
 */
package com.brivetor.liyuanhang_ott;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The plain Application class replaces the app's own, so only the manifest and the detector are
 * exercised.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestChannelTest {

    /** The flavour's channel meta-data names a channel the detector supports, and detects it. */
    @Test
    public void manifestChannelIsTheFlavoursChannel() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApplicationInfo info = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        String channelKey = info.metaData.getString("CHANNEL_KEY");
        assertTrue(Arrays.asList(ChannelDetector.getAllSupportedChannels()).contains(channelKey));
        // Only the part before the first '#' is passed to init, and a key without '#' is passed
        // whole; for example "a#b" gives "a".
        ChannelDetector.getInstance().init(channelKey.split("#")[0]);
        assertTrue(ChannelDetector.getInstance().isDalsaria());
    }

    /** isChannel answers yes for the name init was given. */
    @Test
    public void isChannelMatchesTheNameInitWasGiven() {
        ChannelDetector.getInstance().init("dalsaria");
        assertTrue(ChannelDetector.getInstance().isChannel("dalsaria"));
    }
}
