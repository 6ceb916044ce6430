/*
 * Extends the base home fragment with a promotional image button and popup dialogs. While building
 * its views it registers itself as a back listener and requests the page with code "lyh_hdrk". If
 * the first element of that page is a link with a value, it supplies the jump target and the
 * normal and focused image URLs and shows the button. Clicking the button records the click and
 * navigates there. When the page turns invisible, including a back press not from the menu, it
 * loads the popups for position 2 and shows the one with the highest layer, once per element id
 * when its rule is 1. onResume restarts the small player.
 */
package com.brivetor.liyuanhang_ott.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dr.iptv.msg.req.page.PageRequest;
import com.dr.iptv.msg.res.page.PageResponse;
import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.http.request.RequestSender;
import com.brivetor.http.request.ResponseCallback;
import com.brivetor.utils.KeyPrefixUtil;
import com.brivetor.utils.SharedPreferencesUtil;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.PopupListRequest;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.PopupVo;
import com.brivetor.lib_common.data.source.PopupDataSource;
import com.brivetor.lib_common.constant.PageButton;
import com.brivetor.lib_common.back.BackManager;
import com.brivetor.lib_common.back.BackListener;
import com.brivetor.lib_common.utils.ImageLoaderUtil;
import com.brivetor.lib_common.ui.home.HomeFragment;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.ui.dialog.PopupDialogBuilder;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import tv.prisazo.cn.libfocuslayout.callback.DataCallback;

public class HomeFragment_ott extends HomeFragment implements BackListener {

    private ImageView hongbaoImage;
    private String jumpValue, focusImageUrl, imageUrl;
    private boolean hongbaoClicked = false;

    /**
     * Arguments go in a Bundle through setArguments, so the system keeps them if the fragment is
     * recreated.
     */
    public static HomeFragment_ott newInstance2(String pageValue, int pageType) {

        Bundle args = new Bundle();
        args.putString("value", pageValue);
        args.putInt("type", pageType);

        HomeFragment_ott fragment = new HomeFragment_ott();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        SharedPreferencesUtil.putBoolean(AppCommon.getInstance(), "DR_AD_backHome", false);

        /*返回键*/
        BackManager.getInstance(baseActivity).addListener(this);
        BackManager.getInstance(baseActivity).setEnable(true);

        isSpecialProject();
        super.initViews();
        hongbaoImage = rootView.findViewById(R.id.image_view_hongbao);
        // restoreFocus does not move focus: it records the click and navigates to jumpValue.
        hongbaoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restoreFocus();
            }
        });

        // Hidden until the page response confirms a link element; a failure or any non-matching
        // response keeps it hidden.
        hongbaoImage.setVisibility(View.GONE);

        // With a focused URL, focus swaps between the two remote images; without one, it uses the
        // bundled drawables, which then replace any remote image loaded from the response.
        hongbaoImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // No image is loaded once the activity is finishing.
                if (baseActivity.isFinishing()) {
                    return;
                }
                if (!TextUtils.isEmpty(HomeFragment_ott.this.focusImageUrl)) {
                    if (hasFocus) {
                        ImageLoaderUtil.loadImage(focusImageUrl, hongbaoImage, false);
                    } else {
                        ImageLoaderUtil.loadImage(imageUrl, hongbaoImage, false);
                    }
                } else {
                    if (hasFocus) {
                        hongbaoImage.setImageResource(R.drawable.btn_51_vip_index_focused);
                    } else {
                        hongbaoImage.setImageResource(R.drawable.btn_51_vip_index);
                    }

                }

            }
        });

    }


    //判断特别项目的数据
    private void isSpecialProject() {
        PageRequest pageRequest = new PageRequest();
        String eleId = "lyh_hdrk";
        pageRequest.setCode(eleId);
        RequestSender.send(context, ConstantArg.getInstant().page_get(""), "",
                pageRequest, new ResponseCallback<PageResponse>(PageResponse.class) {
                    @Override
                    public void onSuccess(PageResponse pageResponse) {
                        handlePageResponse(pageResponse);
                    }

                    @Override
                    public void onResponse(String response, int responseCode) {
                        super.onResponse(response, responseCode);
                    }

                    public void handlePageResponse(PageResponse pageResponse) {
                        // A null response goes through onError, which also hides the button.
                        if (pageResponse == null) {
                            onError(new Exception("服务错误，数据格式错误"));
                            return;
                        }

                        if (pageResponse.getCode() == ConstantCode.code_success) {//数据请求成功
                            if (pageResponse.getPage() != null) {
                                int DataSize = pageResponse.getPage().getLayrecs().size();
                                if (DataSize > 0) {//并且有数据
                                    // Only the first element is checked: eleType "link" with a
                                    // non-empty eleValue shows the button, and any other type, or
                                    // an empty value, hides it.
                                    ElementVo mElementVo = pageResponse.getPage().getLayrecs().get(0);
                                    if ("link".equals(mElementVo.getEleType()) && !TextUtils.isEmpty(mElementVo.getEleValue())) {//类型是Link并且eleValue 不为空
                                        jumpValue = mElementVo.getEleValue();
                                        // imageVA is the normal image and imageVB the focused one;
                                        // the focus listener reads both fields later.
                                        imageUrl = mElementVo.getImageVA();
                                        focusImageUrl = mElementVo.getImageVB();
                                        hongbaoImage.setVisibility(View.VISIBLE);
                                        ImageLoaderUtil.loadImage(imageUrl, hongbaoImage, false);//加载图片

                                    } else {//隐藏
                                        hongbaoImage.setVisibility(View.GONE);
                                    }
                                } else {//隐藏
                                    hongbaoImage.setVisibility(View.GONE);
                                }

                            } else {//隐藏
                                hongbaoImage.setVisibility(View.GONE);
                            }

                        } else {//隐藏
                            hongbaoImage.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        hongbaoImage.setVisibility(View.GONE);
                    }
                }, false);

    }

    //恢复小窗口播放
    @Override
    public void onResume() {
        super.onResume();
        if (smallPlayer != null) {
            // A delay of 0 posts the play call to the view's queue, so it runs after the current
            // resume work finishes.
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    smallPlayer.play(null, null, 0);
                }
            }, 0);
        }
    }

    private void restoreFocus() {
        hongbaoClicked = true;
        // The record has position 0 and type "act" and is written before navigation, using the
        // same jumpValue that navigation receives.
        String jumpAction = jumpValue;
        PageOnclickRecordBean pageOnclickRecordBean = baseActivity.createRecordBean();
        pageOnclickRecordBean.setButtonName(PageButton.buttonHomeVIP.name);
        pageOnclickRecordBean.setPosition(0);
        pageOnclickRecordBean.setButtonByName(PageButton.buttonHomeVIP.byName);
        pageOnclickRecordBean.setValue(jumpAction);
        pageOnclickRecordBean.setType("act");
        baseActivity.recorder.record(pageOnclickRecordBean);
        baseActivity.navigator.navigate(jumpAction, true);
    }


    //首页按钮点击录制
    private void recordButtonClick(PageButton buttonName, String nextValue, String nextType) {
        // Unlike the button record, this one sets no position; type and value come from the popup
        // element.
        PageOnclickRecordBean pageOnclickRecordBean = baseActivity.createRecordBean();

        pageOnclickRecordBean.setButtonByName(buttonName.byName);
        pageOnclickRecordBean.setButtonName(buttonName.name);

        pageOnclickRecordBean.setValue(nextValue);
        pageOnclickRecordBean.setType(nextType);

        baseActivity.recorder.record(pageOnclickRecordBean);

    }


    //弹窗逻辑
    @Override
    public void onPageVisibilityChanged(boolean isVisible) {
        // Popups load only when the page becomes invisible, not when it becomes visible.
        if (!isVisible) {
            refreshData();
        }
    }


    private void showPopup(final PopupVo popupVo) {
        if (null == popupVo) {
            return;
        }

        // Positive: records buttonGuangGaoDialog2 and only dismisses. Negative: dismisses,
        // navigates to the popup's target and records buttonGuangGaoDialog.
        new PopupDialogBuilder(context)
                .setImage(popupVo.image)
                .setFocusImage(popupVo.imgFocus)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recordButtonClick(PageButton.buttonGuangGaoDialog2, popupVo.eleValue, popupVo.eleType);
                        dialog.dismiss();
                    }
                }).setNegativeListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                baseActivity.navigator.navigate(popupVo);
                recordButtonClick(PageButton.buttonGuangGaoDialog, popupVo.eleValue, popupVo.eleType);
            }
        }).build().show();


    }


    private void refreshData() {

        PopupListRequest popupListRequest = new PopupListRequest();
        // Position 2 picks which popup list the data source requests.
        popupListRequest.position = 2;
        new PopupDataSource().load(popupListRequest, new DataCallback<PopupListResponse>() {
            @Override
            public void onGetDataSuccess(PopupListResponse popupListResponse) {
                handleResponse(popupListResponse);
            }

            @Override
            public void onFailed(String errorMsg) {
            }

            public void handleResponse(PopupListResponse popupListResponse) {
                // A null or empty popup list shows nothing.
                if (null != popupListResponse.popups && popupListResponse.popups.size() > 0) {
                    // max starts at 0 and the test is strict, so the first popup with the largest
                    // positive layer wins: layers [1, 3, 3] pick index 1; if all layers are 0 or
                    // below, index 0 is used.
                    int max = 0;
                    int index = 0;
                    for (int i = 0; i < popupListResponse.popups.size(); i++) {
                        if (popupListResponse.popups.get(i).layer > max) {
                            max = popupListResponse.popups.get(i).layer;
                            index = i;
                        }
                    }
                    final PopupVo popupVo = popupListResponse.getPopups().get(index);

                    // Rule 1 shows once: the key is the prefix plus eleId and is stored true
                    // before the dialog opens, so it counts as shown even if the dialog is closed
                    // at once. Other rules show it on every load.
                    if (popupVo.rule == 1) {
                        boolean shown = SharedPreferencesUtil.getBoolean(AppCommon.getInstance(), KeyPrefixUtil.getPrefix() + popupVo.getEleId(), false);
                        if (!shown) {
                            SharedPreferencesUtil.putBoolean(AppCommon.getInstance(), KeyPrefixUtil.getPrefix() + popupVo.getEleId(), true);
                            showPopup(popupVo);
                        }

                    } else {
                        showPopup(popupVo);
                    }
                }
            }
        });
    }

    @Override
    public void onBackStateChanged(boolean isBackFromMenu) {
        // A back press from the menu opens the exit dialog; any other back press behaves like the
        // page going invisible and loads popups.
        if (isBackFromMenu) {
            showExitDialog();
        } else {
            onPageVisibilityChanged(false);
        }
    }

    @Override
    public boolean canHandleBack() {
        return true;
    }
}
