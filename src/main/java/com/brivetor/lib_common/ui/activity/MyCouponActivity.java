/*
 * Shows the member's coupons sorted into three categories: unused, used and expired. Each
 * category's count appears in a left list, and focusing a category row swaps the coupons shown on
 * the right. On resume, a user with no member id is sent to login. Otherwise, until the coupon
 * list has loaded once, the activity asks the server to unbind coupons, then fetches the list
 * whatever the unbind result. On the same resumes it loads ad position 8 into a top banner.
 * Clicking the banner jumps to the ad's target and closes the activity, and clicking an unused
 * coupon logs the click and opens the purchase flow.
 */
package com.brivetor.lib_common.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dr.iptv.msg.res.base.Response;
import com.google.gson.Gson;
import com.brivetor.http.net.NetEntity;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common._base.universal.BaseActivity;
import com.brivetor.lib_common.bean.PageOnclickRecordBean;
import com.brivetor.lib_common.bean.req.MemberId;
import com.brivetor.lib_common.bean.req.MyCouponRequest;
import com.brivetor.lib_common.bean.response.Coupon;
import com.brivetor.lib_common.bean.response.CouponListResponse;
import com.brivetor.lib_common.bean.response.PopupListResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.record.MemberRecord;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.report.ReportManager;
import com.brivetor.lib_common.ui.adapter.CouponAdapter;
import com.brivetor.lib_common.utils.CommonADEngine;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.utils.ViewUtlis;
import com.brivetor.lib_member.delegate.MemberDelegate;

import java.util.ArrayList;
import java.util.List;

import tv.prisazo.cn.roundview.view.RoundedFrameLayout;

public class MyCouponActivity extends BaseActivity {

    private RecyclerView mRvCouponType, mRvCoupon;
    private BaseNormalAdapter<Integer> mCouponTypeAdapter;
    private CouponAdapter mCouponAdapter;
    private CardView mCvExplain;
    private NestedScrollView mNsvMain;
    /**
     * These three lists are filled by dealData and swapped into mCouponAdapter by the focused
     * category row.
     */
    private List<Coupon> mUnUseCouponList = new ArrayList<>();
    private List<Coupon> mUseCouponList = new ArrayList<>();
    private List<Coupon> mExpiredCouponList = new ArrayList<>();
    /**
     * Holds the counts in the order unused, used, expired, so index 0, 1 and 2 match the category
     * rows at those positions.
     */
    private List<Integer> mCouponCountList = new ArrayList<>();
    /**
     * Holds the single ad element built from the first popup. It stays null until the ad loads,
     * and the banner click checks for that.
     */
    private List<ElementVo> mDynrecs;
    private RoundedFrameLayout mRfTop;
    private ImageView mIvImage;

    @Override
    protected int getBackgroundRes() {
        return R.drawable.bg_my_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        initView();
        // Reports the page view once per activity creation.
        ReportManager.getInstance().reportElementNamePv(ReportConstant.MyVouchers.getKey(),ReportConstant.MyVouchers.getElementName());
    }
    private TextView tvNoData;
    /**
     * Becomes false only after a non-empty coupon list arrives. An empty or failed response means
     * the unbind, fetch and ad requests run again on the next resume.
     */
    private boolean isFirst=true; // 是否首次，首次需要 解绑

    @Override
    protected void onResume() {
        super.onResume();
        // With no member id, the login page opens and no coupon or ad request is sent.
        if (TextUtils.isEmpty(UserConfig.getMemberId())) {
            MemberDelegate.open2LoginWeb(this, false);
        } else {
            if (isFirst) {
                unbindUserCoupon();
                getData();
            }
        }
    }

    /**
     * Sorts each coupon by status and expiry. Status 0 with a future expireDate is unused, and
     * status 1 is used whatever its date. Status 2, or any other expired date, is expired, so a
     * status 0 coupon whose date has passed lands in the expired list. A coupon with another
     * status and a future date lands in no list. The unused list is shown first.
     */
    private void dealData(List<Coupon> data) {
        mUnUseCouponList.clear();
        mUseCouponList.clear();
        mExpiredCouponList.clear();
        mCouponCountList.clear();
        for (int i = 0; i < data.size(); i++) {
            long nowDate = System.currentTimeMillis();
            long endDate = data.get(i).getExpireDate();
            if (data.get(i).getStatus() == 0 && endDate > nowDate) {
                mUnUseCouponList.add(data.get(i));
            } else if (1 == data.get(i).getStatus()) {
                mUseCouponList.add(data.get(i));
            } else if (2 == data.get(i).getStatus() || endDate <= nowDate) {
                mExpiredCouponList.add(data.get(i));
            }
        }
        mCouponCountList.add(mUnUseCouponList.size());
        mCouponCountList.add(mUseCouponList.size());
        mCouponCountList.add(mExpiredCouponList.size());
        mCouponTypeAdapter.refresh(mCouponCountList);
        mCouponAdapter.refresh(mUnUseCouponList);
        // After 200 ms the first category row is marked selected and becomes the banner's down
        // target. The no-data label shows when the unused list is empty, and is hidden once its id
        // has been passed to the coupon adapter.
        mRvCouponType.postDelayed(() -> {
            View view = mRvCouponType.getLayoutManager().findViewByPosition(0);
            if (view != null) {
                mRfTop.setNextFocusDownId(view.getId());
                view.setSelected(true);
            }
            if (!mUnUseCouponList.isEmpty() && mRvCouponType.getChildAt(0) != null) {
                mCouponAdapter.setFoucusId(mRvCouponType.getChildAt(0).getId());
                mCouponAdapter.notifyDataSetChanged();
                tvNoData.setVisibility(View.GONE);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }
        }, 200);
    }

    /**
     * Posts an empty MyCouponRequest to GET_MY_COUPON. A non-empty list goes through dealData. An
     * empty or null list resets all three counts to 0 but leaves the coupon list and the no-data
     * label untouched, and an error is only logged.
     */
    private void getCouponData() {
        MyCouponRequest request = new MyCouponRequest();
        Log.e(TAG, "MyCouponRequest" + new Gson().toJson(request));
        NetEntity.sendPostJson(RequestUrl.GET_MY_COUPON, request, new BeanResponseCallback<CouponListResponse>(CouponListResponse.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "onError" + e.getMessage());
            }

            @Override
            public void onSuccess(CouponListResponse response) {
                Log.e(TAG, new Gson().toJson(response));

                if (null != response.getList() && response.getList().size() > 0) {
                    Log.e(TAG, "getCouponData" + new Gson().toJson(response));
                    if (null != response.getList()) {
                        dealData(response.getList());
                        // 数据获取成功， 改成 false
                        isFirst=false;
                    }
                } else {
                    // 无优惠券时三类数量都为 0
                    mCouponCountList.clear();
                    mCouponCountList.add(0);
                    mCouponCountList.add(0);
                    mCouponCountList.add(0);
                    mCouponTypeAdapter.refresh(mCouponCountList);
                }

            }
        });
    }

    /**
     * 解绑用户优惠券
     */
    private void unbindUserCoupon() {
        // Both callbacks go on to getCouponData, so the list fetch always starts after the unbind
        // request finishes, whether it succeeded or not.
        NetEntity.sendPostJson(RequestUrl.UNBIND_USER_COUPON, new MemberId(), new BeanResponseCallback<Response>(Response.class) {
            @Override
            public void onError(Exception e) {
                super.onError(e);
                Log.e(TAG, "unbindUserCoupon onError" + e.getMessage());
                //获取优惠券列表，上面请求失败依然执行这个请求
                getCouponData();
            }

            @Override
            public void onSuccess(Response response) {
                Log.e(TAG, "unbindUserCoupon onSuccess");
                getCouponData();
            }
        });
    }

    private void getData() {
        // Only the first popup in the response is used. Failure, or a null or empty popup list,
        // hides the banner.
        CommonADEngine.getInstance().HaveAdPosition(8, new CommonADEngine.IAdResultListener() {
            @Override
            public void onFailed(String errorCode) {
                mRfTop.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(PopupListResponse body) {
                if (body != null &&null != body.getPopups() && !body.getPopups().isEmpty()){
                    // 获取到了广告素材
                    ElementVo vo = new ElementVo();
                    vo.setEleId(body.getPopups().get(0).getEleId());
                    vo.setEleValue(body.getPopups().get(0).getEleValue());
                    vo.setEleName(body.getPopups().get(0).getEleName());
                    vo.setImageVA(body.getPopups().get(0).getImageVA());
                    vo.setEleType(body.getPopups().get(0).getEleType());
                    mDynrecs = new ArrayList<>();
                    mDynrecs.add(vo);
                    GlideUtils.loadPicture(mDynrecs.get(0).getImageVA(), mIvImage);
                    mRfTop.setVisibility(View.VISIBLE);
                } else {
                    // 无广告数据
                    onFailed("");
                }
            }
        });
    }

    private void initView() {
        mRvCouponType = findViewById(R.id.rv_coupon_type);
        mRvCoupon = findViewById(R.id.rv_coupon);
        mCvExplain = findViewById(R.id.cv_explain);
        mNsvMain = findViewById(R.id.nsv_Main);
        mRfTop = findViewById(R.id.rf_top);
        mIvImage = findViewById(R.id.iv_image);
        tvNoData = findViewById(R.id.tv_no_data);
        mRfTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDynrecs != null && mDynrecs.size() > 0) {
                    // Jumps to the ad's element type and value, then closes this screen.
                    baseCommon.setSkip(mDynrecs.get(0).getEleType(),mDynrecs.get(0).getEleValue(),1);
                    finish();
                }
            }
        });

        mCouponTypeAdapter = new BaseNormalAdapter<Integer>(this, null, false, false) {
            @Override
            protected int getItemLayoutId(int position) {
                return R.layout.item_recycler_coupon_type;
            }

            @Override
            protected void convert(ViewHolder holder, Integer itemData, int position) {
                // Each bind gives the row a freshly generated id, so other views' next-focus
                // targets must be read from the row after a refresh.
                holder.itemView.setId(ViewUtlis.generateViewId());
                TextView tvTitle = holder.itemView.findViewById(R.id.tv_title);
                TextView tvCouponType = holder.itemView.findViewById(R.id.tv_coupon_type);
                // For a count of 3 the text is "3张". The 60px span covers both characters (0 to
                // indexOf("张") + 1 = 2), and the 36px span covers only the final "张".
                String stringValue = itemData + "张";
                SpannableStringBuilder spannableString = new SpannableStringBuilder(stringValue);
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(60);
                AbsoluteSizeSpan absoluteSizeSpan1 = new AbsoluteSizeSpan(36);
                spannableString.setSpan(absoluteSizeSpan, 0, stringValue.indexOf("张") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(absoluteSizeSpan1, stringValue.length() - 1, stringValue.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tvTitle.setText(spannableString);
                // A row with a count of 0 keeps right presses on itself; a non-empty row sends
                // focus right to the coupon list.
                if (itemData == 0) {
                    holder.itemView.setNextFocusRightId(holder.itemView.getId());
                } else {
                    holder.itemView.setNextFocusRightId(mRvCoupon.getId());
                }
                if (position == 0) {
                    tvCouponType.setText(R.string.coupon_unuse);
                } else if (1 == position) {
                    tvCouponType.setText(R.string.coupon_use);
                } else if (2 == position) {
                    tvCouponType.setText(R.string.coupon_expired);
                }
            }

            // Gaining focus marks the row selected, passes its id to the coupon adapter, swaps in
            // that category's coupons and makes the row the banner's down target. After 200 ms the
            // no-data label reflects whether any coupon view exists. Losing focus posts a check
            // that re-selects the row only when focus has left the category list altogether, so
            // the last category stays highlighted.
            @Override
            protected void onItemViewFocusChange(View view, Integer item, int position, boolean hasFocus) {
                super.onItemViewFocusChange(view, item, position, hasFocus);
                view.setSelected(hasFocus);
                Log.e(TAG, "hasFocus " + hasFocus + position);
                if (hasFocus) {
                    mCouponAdapter.setFoucusId(view.getId());
                    Log.e(TAG, "mRvCouponType setFoucusId" + view.getId());
                    if (position == 0) {
                        mCouponAdapter.refresh(mUnUseCouponList);
                    } else if (1 == position) {
                        mCouponAdapter.refresh(mUseCouponList);
                    } else if (2 == position) {
                        mCouponAdapter.refresh(mExpiredCouponList);
                    }
                    mRvCoupon.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvNoData.setVisibility(mRvCoupon.getChildAt(0) != null ? View.GONE : View.VISIBLE);
                        }
                    }, 200);
                    mRfTop.setNextFocusDownId(mRvCouponType.getLayoutManager().getChildAt(position).getId());
                } else {
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mRvCouponType.hasFocus()) {
                                view.setSelected(true);
                            }
                        }
                    });
                }
            }
        };
        mRvCouponType.setLayoutManager(new LinearLayoutManager(this));
        mRvCouponType.setAdapter(mCouponTypeAdapter);

        mCouponAdapter = new CouponAdapter(this, null, false, false);
        mRvCoupon.setLayoutManager(new LinearLayoutManager(this));
        mRvCoupon.setAdapter(mCouponAdapter);
        // focus 监听：如果 是最后一个 item ，则让页面 有个上移动画
        mCouponAdapter.setOnItemViewFocusChangeListener(new BaseNormalAdapter.OnItemViewFocusChangeListener() {
            @Override
            public void onItemViewFocusChange(View view, Object item, int position, boolean hasFocus) {
                if (hasFocus) {
                    if (mCouponAdapter.isLatItem(position)) {
                        mNsvMain.smoothScrollTo(0, mCvExplain.getTop());
                    } else {
                        mNsvMain.smoothScrollTo(0, 0);
                    }
                }
                if (mCouponAdapter.getItemCount() != 0) {
                    mRfTop.setNextFocusDownId(mRvCoupon.getLayoutManager().getChildAt(0).getId());
                }
            }
        });

        // click 监听：如果是 未使用的优惠券 ，跳入 到购买会员界面
        mCouponAdapter.setOnItemClickListener(new BaseNormalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, Object t, int position) {
                Coupon item = (Coupon) t;
                // Only status 0 coupons react to a click. Others do nothing.
                if (item.getStatus() == 0) {
                    // 未使用的优惠券
                    PageOnclickRecordBean pageOnclickRecordBean= getPageOnclickRecordBean();
                    MemberRecord memberRecord = MemberRecord.buttonCoupon2BuyBtn;
                    // The click is logged with the coupon-to-buy button names before the purchase
                    // page opens.
                    pageOnclickRecordBean.setButtonByName(memberRecord.byName);
                    pageOnclickRecordBean.setButtonName(memberRecord.name);
                    baseRecorder.clickLog(pageOnclickRecordBean);
                    baseCommon.openBuy(2,null);
                }
            }
        });
    }


}
