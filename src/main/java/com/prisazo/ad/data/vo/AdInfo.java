/*
 * Ad item whose behaviour comes from the AdPresenter set with setPresenter: the presenter supplies
 * the AdResponse for this item's adPosType and builds the AdView. bindView places that view in a
 * container and makes a container click open the first mate's detail, while onClick opens the same
 * detail through a freshly built view. Image url, link, key code and native flag are only stored
 * for callers. clone returns a shallow copy that shares the presenter.
 */
package com.prisazo.ad.data.vo;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.prisazo.ad.config.ContentConfig;
import com.prisazo.ad.model.AdItem;
import com.prisazo.ad.data.response.AdResponse;
import com.prisazo.ad.presenter.AdPresenter;
import com.prisazo.ad.view.AdView;

/**
 * 广告信息类
 */
@Keep
public class AdInfo implements AdItem, Cloneable {
    private static final String TAG = "AdInfo";
    private String adPosType;
    private String mImgPath;
    private int keyCode;
    private String mLink;
    private boolean nativeFlag;
    private AdPresenter mPresenter;

    public AdInfo() {
    }

    /**
     * Called by the click listener; the clicked view is ignored and the second openDetail argument
     * is always 0.
     */
    private static void openDetail(final AdView adView, final AdResponse adResponse, View view) {
        Log.i(TAG, "bindView: openDetailed");
        adView.openDetail(adResponse.getMate(), 0);
    }

    /**
     * Does nothing without a container, a presenter or a response for adPosType.
     */
    public void bindView(ViewGroup vg) {
        if (vg == null) {
            return;
        }
        if (mPresenter == null) {
            return;
        }

        // Reads the response for this item's adPosType.
        AdResponse adResponse = mPresenter.getAdResponse(adPosType);
        if (adResponse == null) {
            return;
        }
        // The listener captures this adView and adResponse, so later clicks open the response read
        // at bind time, not a newer one.
        final AdView adView = mPresenter.createAdView(vg.getContext());
        vg.setOnClickListener(view ->
                openDetail(adView, adResponse, view));
        adView.bind(vg, adResponse, 0);
        // The view is bound before it is attached; every bindView call adds another AdView to vg.
        vg.addView(adView);
    }

    /**
     * 获取广告位置类型
     */
    @Override
    public String getAdPosType() {
        return adPosType;
    }

    public String getImageUrl() {
        return mImgPath;
    }

    /**
     * 获取关联的事件ID
     */
    public int getKeyCode() {
        return keyCode;
    }

    /**
     * 获取广告链接
     */
    public String getLink() {
        return mLink;
    }

    public boolean isNativeFlag() {
        return nativeFlag;
    }

    /**
     * 广告是否已经释放
     */
    @Override
    public boolean isRelease() {
        // Always false, because this class keeps no released state.
        return false;
    }

    /**
     * Builds a new AdView only to open the detail. mate is null, and nothing opens, while the
     * presenter holds no response for adPosType or that response has no mates.
     */
    public void onClick() {
        if (mPresenter != null) {
            AdView adView = mPresenter.createAdView(mPresenter.getContext());
            AdResponse adResponse = mPresenter.getAdResponse(adPosType);
            MateVo mate = adResponse != null ? adResponse.getMate() : null;
            // Without a view nothing opens; with one, a null mate is still passed on.
            if (adView != null) {
                adView.openDetail(mate, 0);
            }
        }
    }

    public void setAdPosType(String adPosType) {
        this.adPosType = adPosType;
    }

    public void setImageUrl(String imageUrl) {
        mImgPath = imageUrl;
    }

    /**
     * 附加关联事件ID
     */
    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setNative(boolean nativeFlag) {
        this.nativeFlag = nativeFlag;
    }

    public void setPresenter(AdPresenter presenter) {
        mPresenter = presenter;
    }

    public AdInfo(String adPosType) {
        this.adPosType = adPosType;
    }

    @Override
    public AdInfo clone() {
        try {
            // Object.clone copies field references, so the copy shares mPresenter; the catch
            // branch cannot run because the class implements Cloneable.
            return (AdInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
