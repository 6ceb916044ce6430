package com.brivetor.lib_common.listener;

/**
 * Told by AdDelegate when the start-up ad shows or hides, with the exposure report URL.
 */
public interface AdListener {
    void showOpenAd(boolean show, String reportUrl);
}
