/*
 * One callback that passes a show flag and a URL for an opening ad.
 */
package com.brivetor.lib_common.listener;

public interface IAdView {
    void showOpenAd(boolean show,String url);
}
