/*
 * Drives one ad flow in three steps. loadAd records the posType for an adCode and hands the
 * request to a loader from createAdLoader. onAdResponse files any response that has data under
 * that posType and calls notifyAdLoaded. attachAdView then builds a fresh view for that posType
 * and adds it to a container. The adInfo made at construction gets an anonymous AdPresenter that
 * reads the same responses map, so it sees each response as soon as it is stored. Subclasses
 * supply the info, view and loader factories and the notification.
 */
package com.prisazo.ad.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.prisazo.ad.data.request.AdRequestBean;
import com.prisazo.ad.data.request.RequestParams;
import com.prisazo.ad.data.response.AdResponse;
import com.prisazo.ad.data.vo.AdInfo;
import com.prisazo.ad.listener.IAdListener;
import com.prisazo.ad.loader.AdLoader;
import com.prisazo.ad.util.AdPosTypeUtil;
import com.prisazo.ad.view.AdView;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告 presenter 基类：加载广告（经 AdLoader），按广告位类型保存响应，并把广告视图放入容器
 */
public abstract class AbsAdPresenter<T extends AdInfo, L extends IAdListener, V extends AdView> implements AdLoader.Callback {

    protected T adInfo;
    protected V adView;
    private L adListener;
    /**
     * Only one of activity and fragment is set, depending on which constructor ran; getContext
     * relies on that.
     */
    private Activity activity;
    private Fragment fragment;
    /** adCode -> posType of the requests made */
    private final Map<String, String> posTypes = new HashMap<>();
    /** posType -> last response with data */
    private final Map<String, AdResponse> responses = new HashMap<>();

    public AbsAdPresenter(Activity activity) {
        this.activity = activity;
        // init runs inside the base constructor, so the subclass's createAdInfo executes before
        // the subclass's own field initializers; it must not depend on them.
        init();
    }

    public AbsAdPresenter(Fragment fragment) {
        this.fragment = fragment;
        init();
    }

    private void init() {
        adInfo = createAdInfo();
        // The anonymous presenter calls back into this object instead of copying anything, so
        // responses stored later are visible through adInfo.
        adInfo.setPresenter(new AdPresenter() {
            @Override
            public AdView createAdView(Context context) {
                return AbsAdPresenter.this.createAdView(context);
            }

            @Override
            public AdResponse getAdResponse(String posType) {
                return responses.get(posType);
            }

            @Override
            public Context getContext() {
                return AbsAdPresenter.this.getContext();
            }
        });
    }

    protected abstract T createAdInfo();

    protected abstract void notifyAdLoaded(String posType);

    protected abstract V createAdView(Context context);

    protected abstract AdLoader createAdLoader();

    protected Context getContext() {
        // The activity wins when set. A fragment that is not attached yields null from getContext.
        return activity != null ? activity : fragment != null ? fragment.getContext() : null;
    }

    public L getAdListener() {
        return adListener;
    }

    /**
     * 请求广告位 adCode 的广告
     *
     * @param params  请求参数，null 时新建
     * @param posType 广告位类型（ContentConfig）
     * @param resCode 关联的资源编码
     * @param count   请求条数
     */
    protected void loadAd(String adCode, RequestParams params, String posType, String resCode, int count) {
        if (params == null) {
            // A new RequestParams is made only when none is given. One that is passed in is
            // changed in place, so reusing it across calls carries over the last values.
            params = new RequestParams();
        }
        params.setSpaceCode(adCode);
        params.setAdPosType(posType);
        params.setResCode(resCode);
        params.setCount(count);
        AdRequestBean request = new AdRequestBean();
        request.setRequestParams(params);
        // The mapping is recorded before the loader is called, because a synchronous loader such
        // as DefaultAdLoader calls onAdResponse before loadAd returns.
        posTypes.put(adCode, posType);
        // A new loader is created for every request.
        createAdLoader().loadAd(request, adCode, this);
    }

    /**
     * 有素材的响应按广告位类型保存并通知；无数据时不通知
     */
    @Override
    public void onAdResponse(AdResponse response, String adCode, boolean isrefresh) {
        if (response == null || !response.isHasData()) {
            return;
        }
        // An adCode never passed to loadAd gives a null posType, and HashMap then stores the
        // response under the null key. If two adCodes share a posType, the later response replaces
        // the earlier one.
        String posType = posTypes.get(adCode);
        responses.put(posType, response);
        notifyAdLoaded(posType);
    }

    /**
     * 把广告位 posType 已加载的广告放入 container；尚未加载时不做任何事
     */
    protected void attachAdView(ViewGroup container, String posType) {
        AdResponse response = responses.get(posType);
        // Nothing is attached until a response with data has arrived for posType. A null container
        // also returns early.
        if (container == null || response == null) {
            return;
        }
        // Each call makes a new view and overwrites adView, so adView refers only to the latest
        // one.
        adView = createAdView(container.getContext());
        // Index 0 binds the first material of the response.
        adView.bind(container, response, 0);
        AdPosTypeUtil.addView(adView, container);
    }
}
