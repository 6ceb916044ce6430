/*
 * Shared string codes: four action codes without @Keep, then nine @Keep constants named after ad
 * placements and ADTYPE_ media types, which the shrinker keeps under their names.
 */
package com.prisazo.ad.config;

import androidx.annotation.Keep;

public interface ContentConfig {
    String actionOver = "over";
    String actionShow = "show";
    String actionClick = "clic";
    String actionSkip = "skip";
    @Keep
    String banner = "baner";
    @Keep
    String splashAd = "open";
    @Keep
    String videoPaused = "playp";
    @Keep
    String videoBefore = "playb";
    @Keep
    String videoCorner = "playm";
    @Keep
    String quit = "quit";
    @Keep
    String ADTYPE_VIDEO = "vid";
    @Keep
    String ADTYPE_GIF = "gif";
    @Keep
    String ADTYPE_IMG = "img";
}
