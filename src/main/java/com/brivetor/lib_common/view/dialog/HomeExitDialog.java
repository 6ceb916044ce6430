/*
 * Exit prompt that shows one clickable image element. The element is either preset by the Activity
 * constructor or fetched by a page request in onCreate or onStart. A successful request takes the
 * first layrec of the returned page, loads its image and reports an exposure. Clicking the image
 * dismisses the dialog, navigates through BaseCommon.setSkip and reports a click. The request's
 * Disposable is kept so onStop can cancel it.
 */
package com.brivetor.lib_common.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.prisazo.platform.report.SmartBusinessInfo;
import com.dr.iptv.msg.req.page.PageRequest;
import com.google.gson.Gson;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.datasource.GeneralDataSource;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.process.constant.OkhttpsArg;
import com.brivetor.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

import java.util.NoSuchElementException;

import org.reactivestreams.Subscriber;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

/**
 * 退出弹窗
 */
public class HomeExitDialog extends BaseDialog implements View.OnClickListener {

    private ImageView imageView;
    private ElementVo mElementVo;

    public HomeExitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Presets an element whose eleValue is "buy", so neither onCreate nor onStart requests page
     * data. setImage is called only from the request callbacks, so this path loads no image and
     * reports no exposure.
     */
    public HomeExitDialog(Activity activity) {
        this(activity, R.style.BaseDialog);
        mElementVo = new ElementVo();
        mElementVo.setEleValue("buy");
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_home_exit;
    }

    private Disposable mDisposable;
    private GeneralDataSource mNetDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoundedFrameLayout rfl_image = findViewById(R.id.rfl_image);
        imageView = findViewById(R.id.image_view);
        rfl_image.setOnClickListener(this);
        if (mElementVo == null) {
            getPageData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate runs just before the first onStart, so the mDisposable check stops a request
        // already started there from being duplicated. Once onStop cancels and clears an
        // unfinished request, a later start requests again if no element was set.
        if (mElementVo == null && mDisposable == null) {
            getPageData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    private void getPageData() {
        if (mNetDataSource == null) {
            mNetDataSource = new GeneralDataSource();
        }
        String pageId = "lyh2.1_tcyl";
        if (TextUtils.isEmpty(pageId)) {
            throw new NullPointerException();
        }
        mDisposable = mNetDataSource.getRequestFlowable(getPageRequest(pageId), OkhttpsArg.page_get, PageResponse.class)
                .switchIfEmpty(new Flowable<PageResponse>() {
                    @Override
                    protected void subscribeActual(Subscriber<? super PageResponse> s) {
                        s.onError(new NoSuchElementException());
                    }
                }).subscribe(pageResponse -> {
                    // A missing page, a null layrecs or an empty list throws here and lands in the
                    // catch. setImage then does nothing if mElementVo is still null.
                    try {
                        mElementVo = pageResponse.getPage().getLayrecs().get(0);
                        setImage();
                    } catch (Exception e) {
                        setImage();
                        e.printStackTrace();
                    }
                }, throwable -> {
                    setImage();
                    LogUtils.e("REQUEST ERROR-->", throwable.getMessage() + " fail");
                });
    }

    private PageRequest getPageRequest(String pageId) {
        PageRequest pageRequest = new PageRequest();
        pageRequest.setCode(pageId);
        return pageRequest;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rfl_image) {
            // Clicks are ignored until an element exists, so the image does nothing while the
            // request is pending or after it failed without an element.
            if (mElementVo != null) {
                dismiss();
                BaseCommon common = new BaseCommon(getContext());
                LogUtils.i("HomeExitDialog","onClick  rfl_image, "+new Gson().toJson(mElementVo));
                common.setSkip(mElementVo.getEleType(),
                        mElementVo.getEleValue(), mElementVo.getResType());
                reportExitGuide(true);
            }

        }
    }


    public void setImage() {
        if (mElementVo != null) {
            // Passes the element's image, a default drawable and a flag to GlideUtils, then
            // reports an exposure. This happens once for each finished request that left an
            // element set.
            GlideUtils.loadPicture(mElementVo.getImageVA(), imageView, R.drawable.ad_default_1106497_2, true);
            reportExitGuide(false);
        }
    }

    private void reportExitGuide(boolean click) {
        if (mElementVo == null) {
            return;
        }
        // A null type or name becomes an empty string, and the business info holds only empty
        // fields. Each report therefore sends the fixed exit-guide key and position with this
        // element's name and type.
        String eleType = mElementVo.getEleType() == null ? "" : mElementVo.getEleType();
        String eleName = mElementVo.getEleName() == null ? "" : mElementVo.getEleName();

        SmartBusinessInfo businessInfo = new SmartBusinessInfo.Builder()
                .setContentId("").setContentTitle("")
                .setExtAttr1("").setExtAttr2("")
                .build();
        ReportConstant exit_guide = ReportConstant.Exit_guide;
        // true comes from onClick and reports a click; false comes from setImage and reports a
        // page view.
        if (click) {
            ReportManager.getInstance()
                    .reportClick(exit_guide.getKey(), eleName, eleType, "", "", "",
                            exit_guide.getPositionName(), "", businessInfo);
        } else {
            ReportManager.getInstance()
                    .reportPv(exit_guide.getKey(), eleName, eleType, "", "", "",
                            exit_guide.getPositionName(), "", businessInfo);
        }
    }

}
