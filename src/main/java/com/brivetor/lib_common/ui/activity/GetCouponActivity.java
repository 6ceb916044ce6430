/*
 * Shows one coupon campaign, selected by the "activity_code" intent extra, and lets the user claim
 * its coupons. On create, it loads a background image and button colors from page data. On each
 * signed-in resume, it runs a chain of requests: campaign details, then the unbind call, then the
 * user's own coupons. The campaign's coupon IDs are compared with the IDs the user already holds
 * to choose the button label. The label is the only state the click handler reads. With the claim
 * label, a click requests every campaign coupon at once and switches the label after all of them
 * succeed. Otherwise the click opens the purchase page.
 */
package com.brivetor.lib_common.ui.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.req.GetCouponReq;
import com.brivetor.lib_common.bean.req.MemberId;
import com.brivetor.lib_common.bean.req.MyCouponRequest;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.response.Coupon;
import com.brivetor.lib_common.bean.response.CouponActivity;
import com.brivetor.lib_common.bean.response.CouponActivityDetailResp;
import com.brivetor.lib_common.bean.response.CouponListResponse;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.StaticUtils;
import com.brivetor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 领取优惠券
 */
public class GetCouponActivity extends BaseActivity {
    private TextView mTvGetCoupon;
    private RelativeLayout mRlMain;
    /**
     * Coupon IDs the user already holds, filled from the my-coupon response in getUserCoupon.
     */
    private List<String> userCouponIdList = new ArrayList<>();
    /**
     * Coupon IDs of the matched campaign. getActivityDetail clears and refills it, and getCoupon
     * and getUserCoupon both read it.
     */
    private List<String> onlineCouponIdList = new ArrayList<>();
    /**
     * Counts successful claim responses in a getCoupon batch. When it reaches the number of
     * campaign coupons, it goes back to 0 and the button switches to the use label.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coupoon);
        initView();
        getBackground();
    }

    /**
     * 查询页面背景
     */
    private void getBackground() {
        NetEntity.sendPostJson(RequestUrl.GET_PAGE_DATA, new PageRequest(ConstantCommon.COUPON_BG, ConstantValue.provinceId), new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onSuccess(PageResponse response) {
                if (response != null && response.getPage() != null) {
                    Log.e(TAG, "getPageData " + new Gson().toJson(response));
                    // Only the page's layout records are passed on, and switchBg reads just the
                    // first of them.
                    switchBg(response.getPage().getLayrecs());
                }
            }
        });
    }

    private void switchBg(List<ElementVo> elementVoList) {
        if (elementVoList != null && elementVoList.size() > 0) {
            // Glide loads into a plain target rather than an ImageView, so the drawable can become
            // the background of the root layout.
            String img = elementVoList.get(0).getImageVA();
            if (!TextUtils.isEmpty(img)) {
                Glide.with(this).load(GlideUtils.checkUrl(img)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        mRlMain.setBackground(resource);
                    }
                });
            }
            // The value is expected as two colors joined by "&". For example, "#FF8800&#FFFFFF"
            // gives an orange unfocused button background with white text. A value without "&"
            // leaves the button's look unchanged.
            String color = elementVoList.get(0).getImgDesA();//颜色
            Log.e(TAG, "color " + color);
            if (TextUtils.isEmpty(color)) {
                return;
            }
            //背景
            if (color.contains("&")) {
                String[] split = color.split("&");
                setTextBackground(mTvGetCoupon, split[0]);
                mTvGetCoupon.setTextColor(Color.parseColor(split[1]));
            }
        }
    }

    /**
     * 设置聚焦按钮样式
     */
    private void setTextBackground(TextView tv, String color) {
        // Builds a rounded rectangle filled with the given color, using a width_54 corner radius
        // and a white border width_8 thick. Color.parseColor throws IllegalArgumentException for
        // text it cannot read as a color.
        GradientDrawable focus = new GradientDrawable();
        focus.setShape(GradientDrawable.RECTANGLE);
        focus.setColor(Color.parseColor(color));
        focus.setCornerRadius(getResources().getDimension(R.dimen.width_54));
        int width = (int) getResources().getDimension(R.dimen.width_8);
        focus.setStroke(width, Color.WHITE);

        StateListDrawable sDrawable = new StateListDrawable();
        //按钮未聚焦时使用该背景
        sDrawable.addState(new int[]{-android.R.attr.state_focused}, focus);
        tv.setBackground(sDrawable);
    }

    private void initView() {
        mRlMain = findViewById(R.id.rl_main);
        mTvGetCoupon = findViewById(R.id.tv_get_coupon);
        StaticUtils.setDefaultFocus(mTvGetCoupon);
        mTvGetCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label is the state. The claim label triggers claiming. Any other
                // label, including the label set after a successful claim, opens the purchase page
                // and closes this screen.
                if (getString(R.string.get_coupon).equals(mTvGetCoupon.getText())) {
                    getCoupon();
                } else {
                    baseCommon.openBuy(2, null);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(TextUtils.isEmpty(UserConfig.getMemberId())){
            // the campaign waits for the sign-in (AppCommon opens it again then; leaving the page drops it)
            SPHelper.save("login_2_get_coupon", getIntent().getStringExtra("activity_code"));
            MemberDelegate.open2LoginWeb(this,false);
            finish();
        }else {
            // Details are reloaded on every signed-in resume, so the button label is worked out
            // again after returning from the purchase page or elsewhere.
            getActivityDetail();
        }
        // The pulse restarts on every resume, including the resume that finishes at once when
        // signed out. onPause cancels it.
        doBtnAnimator();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAnimator();
    }

    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    /**
     * 按钮动画
     */
    private void doBtnAnimator() {
        if (mTvGetCoupon == null) {
            return;
        }
        // The three keyframes scale the button up by 4% and back over 1000 ms. With REVERSE and
        // INFINITE repeat, it keeps pulsing until it is cancelled.
        scaleXAnimator = ObjectAnimator.ofFloat(mTvGetCoupon, "scaleX", 1.0f, 1.04f, 1.0f);
        scaleXAnimator.setDuration(1000);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXAnimator.start();

        scaleYAnimator = ObjectAnimator.ofFloat(mTvGetCoupon, "scaleY", 1.0f, 1.04f, 1.0f);
        scaleYAnimator.setDuration(1000);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYAnimator.start();
    }

    /**
     * Cancelling stops the pulse wherever it is in the cycle. The next resume creates new
     * animators.
     */
    private void stopAnimator() {
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleXAnimator != null) {
            scaleYAnimator.cancel();
        }
    }

    private void getCoupon() {
        // With no campaign coupon IDs loaded yet, the click does nothing.
        if (onlineCouponIdList != null && onlineCouponIdList.size() > 0) {
            Log.e(TAG, "getCoupon");
            // One claim request is sent per coupon ID, and all of them are in flight together. The
            // count in onSuccess is what tells this method when the whole batch is done.
            for (int i = 0; i < onlineCouponIdList.size(); i++) {
                NetEntity.sendPostJson(RequestUrl.GET_COUPON, new GetCouponReq(UserConfig.getMemberId(), onlineCouponIdList.get(i)), new BeanResponseCallback<Response>(Response.class) {
                    @Override
                    public void onError(Exception e) {
                        super.onError(e);
                        Log.e(TAG, "toGetCoupon onError" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(Response response) {
                        Log.e(TAG, "toGetCoupon onSuccess" + new Gson().toJson(response));
                        count++;
                        // With three campaign coupons, the third successful response makes count
                        // equal 3. Count then goes back to 0 and the label changes to the
                        // succeeded text.
                        if (count == onlineCouponIdList.size()) {
                            count = 0;
                            setUseBtn();
                        }
                    }
                });
            }
        }
    }

    /**
     * 请求用户优惠券
     */
    private void getUserCoupon() {
        NetEntity.sendPostJson(RequestUrl.GET_MY_COUPON, new MyCouponRequest(), new BeanResponseCallback<CouponListResponse>(CouponListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "onError" + e.getMessage());
                // If the user's coupons cannot be read, the claim label is shown.
                setGetCouponBtn();
            }

            @Override
            public void onSuccess(CouponListResponse response) {
                // An empty or missing list means the user holds no coupons, so the claim label is
                // shown.
                if (response.getList() != null && response.getList().size() > 0) {
                    Log.e(TAG, "userCouponData" + new Gson().toJson(response));
                    for (Coupon coupon : response.getList()) {
                        userCouponIdList.add(coupon.getCouponId());
                    }
                    if (userCouponIdList != null && userCouponIdList.size() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (String s : userCouponIdList) {
                            sb.append(s + ",");
                        }
                        Log.e(TAG, "userCouponIdList " + sb);
                    }
                    mTvGetCoupon.setVisibility(View.VISIBLE);
                    // Each campaign ID is checked in order. An ID the user holds sets the use
                    // label, and the first missing ID sets the claim label and stops the loop. For
                    // campaign [A, B] with the user holding only A, the final label is the claim
                    // label. If the user holds both, it is the use label.
                    for (String id : onlineCouponIdList) {
                        if (!userCouponIdList.contains(id)) {
                            setGetCouponBtn();
                            break;
                        } else {
                            setUseBtn();
                        }
                    }
                } else {
                    Log.e(TAG, "onError getUserCoupon == null");
                    setGetCouponBtn();
                }
            }
        });
    }

    /**
     * Shows the claim label and puts default focus back on the button.
     */
    private void setGetCouponBtn() {
        mTvGetCoupon.setVisibility(View.VISIBLE);
        mTvGetCoupon.setText(R.string.get_coupon);
        StaticUtils.setDefaultFocus(mTvGetCoupon);
    }

    /**
     * Shows the succeeded label, which makes the next click open the purchase page, and keeps
     * focus on the button.
     */
    private void setUseBtn() {
        mTvGetCoupon.setVisibility(View.VISIBLE);
        mTvGetCoupon.setText(R.string.get_coupon_succeed);
        StaticUtils.setDefaultFocus(mTvGetCoupon);
    }

    private void getActivityDetail() {
        String activityCode = getIntent().getStringExtra("activity_code");
        // Without a campaign code nothing can be matched, so the page shows a toast and closes
        // instead of waiting for a request.
        if (TextUtils.isEmpty(activityCode)) {
            ToastUtils.showToastCenter(context, getString(R.string.empty_activity_code), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // The request carries no campaign code, and the campaign is chosen from the returned list
        // by its ID.
        NetEntity.sendPostJson(RequestUrl.GET_ACTI_DETAIL, new MemberId(), new BeanResponseCallback<CouponActivityDetailResp>(CouponActivityDetailResp.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "getActivityDetail onError" + e.getMessage());
            }

            @Override
            public void onSuccess(CouponActivityDetailResp response) {
                Log.e(TAG, "getActivityDetail onSuccess");
                if (response.getActis() != null && response.getActis().size() > 0) {
                    // Only the first campaign's active flag is read. When it equals 1, the error
                    // toast is shown and no coupons are loaded.
                    if (1 != response.getActis().get(0).getActive()) {
                        CouponActivity tempActivity = null;
                        // The loop has no break, so when several campaigns share the code, the
                        // last one in the list is used.
                        for (CouponActivity activity : response.getActis()) {
                            if (activity.getActiId().equals(activityCode)) {
                                tempActivity = activity;
                            }
                        }
                        // With no matching campaign, the error toast is shown. The page stays open
                        // with the button as it was.
                        if (tempActivity == null) {
                            ToastUtils.showToastCenter(context, getString(R.string.error_activity_code), Toast.LENGTH_SHORT);
                            return;
                        }
                        // Clearing first keeps repeated resumes from adding the same IDs again.
                        onlineCouponIdList.clear();
                        for (Coupon coupon : tempActivity.getList()) {
                            onlineCouponIdList.add(coupon.getCouponId());
                        }
                        if (onlineCouponIdList != null && onlineCouponIdList.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (String s : onlineCouponIdList) {
                                sb.append(s + ",");
                            }
                            Log.e(TAG, "onlineCouponIdList " + sb);
                        }
                        // Starts the next step of the chain. The user's coupons are read only
                        // after the unbind request has finished.
                        unbindUserCoupon();
                    } else {
                        ToastUtils.showToastCenter(GetCouponActivity.this, getString(R.string.error_activity_code), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToastCenter(GetCouponActivity.this, getString(R.string.error_activity_code), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Both outcomes go on to getUserCoupon, so the button label is still worked out when unbinding
     * fails.
     */
    private void unbindUserCoupon() {
        NetEntity.sendPostJson(RequestUrl.UNBIND_USER_COUPON, new MemberId(), new BeanResponseCallback<Response>(Response.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "unbindUserCoupon onError" + e.getMessage());
                getUserCoupon();
            }

            @Override
            public void onSuccess(Response response) {
                Log.e(TAG, "unbindUserCoupon onSuccess");
                getUserCoupon();
            }
        });
    }

}
