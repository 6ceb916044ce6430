/*
 * Shows an expiry prompt as a dialog with one clickable promotional image, whose element is either
 * preset in the constructor or fetched from an ad engine or a page request. getPageData picks a
 * page id from mVideo and the special-page flag. It then either asks CommonADEngine for an ad
 * position or runs a page request through GeneralDataSource, and every outcome ends in setImage,
 * which loads the current element's image and reports a view. The click handler passes mElementVo
 * to the listener set with setOnListener. onStop disposes the running page request and clears
 * mDisposable, so a later onStart can start it again.
 */
package com.brivetor.lib_common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dr.iptv.msg.req.page.PageRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.datasource.GeneralDataSource;
import com.brivetor.lib_common.report.CustomBusinessInfo;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.process.constant.OkhttpsArg;
import com.brivetor.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

import org.reactivestreams.Subscriber;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 * @Description : vip过期弹窗-观看视频页面
 */
public class VideogoVipDialog extends BaseDialog{
    private Disposable mDisposable;
    private GeneralDataSource mNetDataSource;
    private VideogoVipDialog.OnClickListener mListener;
    private ImageView imageView;
    private ElementVo mElementVo;
    private String pageid;
    private String mVideo = "";

    /**
     * Presets a fallback element with value "order" and type "Android", so mElementVo is non-null
     * from the start and the null checks in onCreate and onStart do not start a request.
     */
    public VideogoVipDialog(Activity context,String mVideo) {
        this(context, com.brivetor.lib_common.R.style.BaseDialog);
        this.mVideo = mVideo;
        mElementVo = new ElementVo();
        mElementVo.setEleValue("order");
        mElementVo.setEleType("Android");
    }

    private void getPageData() {
        if (mNetDataSource == null) mNetDataSource = new GeneralDataSource();

        // Special pages use ConstantCommon.PAGE_ID. Otherwise "video" and "noVip" map to the ad
        // page id, and anything else, including an empty mVideo, maps to "lyh2.1_tcyl".
        if (ConstantCommon.isSpecialPage()) {
            pageid = ConstantCommon.PAGE_ID;
        } else {
            if (!TextUtils.isEmpty(mVideo) && (mVideo.equals("video") || mVideo.equals("noVip")))
                pageid = "lyh_hdgg_2.0_ad";
            else pageid = "lyh2.1_tcyl";
        }

        // Only reachable when the special-page id is empty, since the other branches assign
        // literals.
        if (TextUtils.isEmpty(pageid)) throw new NullPointerException();

        if ("lyh_hdgg_2.0_ad".equals(pageid)) {
            // Ad position 9 is requested for "video" and 21 for any other mVideo, e.g. "noVip".
            CommonADEngine.getInstance().HaveAdPosition(mVideo.equals("video") ? 9 : 21, new CommonADEngine.IAdResultListener() {
                @Override
                public void onFailed(String msg) {
                    setImage();
                }

                @Override
                public void onSuccess(PopupListResponse response) {
                    // Only the first popup is used, and its five fields are copied into a fresh
                    // element; a null or empty list is routed through onFailed, so setImage still
                    // runs with the element already held.
                    if (response != null && response.getPopups() != null && !response.getPopups().isEmpty()) {
                        ElementVo elementVo = new ElementVo();
                        elementVo.setEleId(response.popups.get(0).getEleId());
                        elementVo.setEleValue(response.popups.get(0).getEleValue());
                        elementVo.setEleName(response.popups.get(0).getEleName());
                        elementVo.setImageVA(response.popups.get(0).getImageVA());
                        elementVo.setEleType(response.popups.get(0).getEleType());
                        mElementVo = elementVo;
                        setImage();
                    } else {
                        onFailed("");
                    }
                }
            });
            // The ad path sets no mDisposable, so onStop has nothing to cancel for it.
            return;
        }

        mDisposable = mNetDataSource
                .getRequestFlowable(getPageRequest(pageid), OkhttpsArg.page_get, PageResponse.class)
                .switchIfEmpty(new Flowable<PageResponse>() {
                    @Override
                    protected void subscribeActual(Subscriber<? super PageResponse> subscriber) {
                        subscriber.onError(new NoSuchElementException());
                    }
                })
                .subscribe(getPageMovieBeanResponse -> {
                    try {
                        // "video" takes the first entry of extrecs and any other value the first
                        // of layrecs. A missing page, an empty list or an entry that is not an
                        // ElementVo throws before the assignment and falls to the catch, leaving
                        // the previous element in place.
                        if (!TextUtils.isEmpty(mVideo) && mVideo.equals("video")) {
                            mElementVo = (ElementVo) getPageMovieBeanResponse.getPage().getExtrecs().get(0);
                        } else {
                            mElementVo = (ElementVo) getPageMovieBeanResponse.getPage().getLayrecs().get(0);
                        }
                        setImage();
                    } catch (Exception e) {
                        setImage();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    setImage();
                    LogUtils.e("REQUEST ERROR-->", throwable.getMessage());
                });
    }

    private PageRequest getPageRequest(String code) {
        PageRequest request = new PageRequest();
        request.setCode(code);
        return request;
    }


    @Override
    protected int getContentView() {
        return com.brivetor.lib_common.R.layout.dialog_video_govip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RoundedFrameLayout roundedFrameLayout = findViewById(com.brivetor.lib_common.R.id.rfl_image);
        imageView = findViewById(com.brivetor.lib_common.R.id.image_view);
        Button btn_right = findViewById(com.brivetor.lib_common.R.id.btn_right);
        // Clicks do nothing until both a listener and an element exist; each accepted click also
        // reports a "trial_end" click with the element name, or "" when it has none.
        roundedFrameLayout.setOnClickListener(v -> {
            if (mListener!=null && mElementVo!=null){
                mListener.onClick(mElementVo);
                ReportManager.getInstance().reportElementNameClick("trial_end", "", new CustomBusinessInfo.Builder().setContentTitle(TextUtils.isEmpty(mElementVo.getEleName())?"":mElementVo.getEleName()).build());
            }
        });

        /**
         * 还没有元素数据时才请求
         */
        if (mElementVo == null){
            getPageData();
        }
        // The right button is visible only when no member id is stored.
        btn_right.setVisibility(TextUtils.isEmpty(UserConfig.getMemberId())? View.VISIBLE:View.GONE);
    }

    public void setImage(){
        if (null != mElementVo) {
            // imageView is assigned in onCreate, and requests start only after onCreate, so the
            // callbacks find it set.
            GlideUtils.loadPicture(mElementVo.getImageVA(), imageView, com.brivetor.lib_common.R.drawable.ad_default_1106497,true);
            // A page view is reported each time setImage runs, so every finished request,
            // successful or not, reports one view.
            ReportManager.getInstance().reportElementNamePv("trial_end", "", new CustomBusinessInfo.Builder().setContentTitle(TextUtils.isEmpty(mElementVo.getEleName())?"":mElementVo.getEleName()).build());
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Checking mDisposable avoids starting a second request while one from onCreate is still
        // in flight; after onStop has cleared it, a restart requests again.
        if (mElementVo == null && mDisposable == null) {
            getPageData();
        }
    }

    @Override
    protected void onStop() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
        super.onStop();
    }

    public void setOnListener(VideogoVipDialog.OnClickListener confirmListener) {
        mListener = confirmListener;
    }

    /**
     * This constructor leaves mElementVo null and mVideo "", so the first onCreate starts a
     * request for "lyh2.1_tcyl" unless a special page is active.
     */
    public VideogoVipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Receives the element held at the moment the image is clicked.
     */
    public interface OnClickListener {
        void onClick(ElementVo elementVo);
    }


}
