/*
 * Binds coupon records to list rows, showing the price or a day count, the minimum-spend tip, the
 * expiry date, a use button and a remaining-time label. refresh sorts the incoming coupons,
 * earliest expiry first and then higher price, before the base adapter stores them. For an unused
 * coupon that has not expired, convert builds a ticker that rewrites the countdown and starts it
 * through InnerRunnable, which reposts itself on the main thread every second. The ticker is
 * reached only weakly from the scheduler and strongly through a keyed view tag. The plain view tag
 * holds the bound coupon, so a recycled row stops taking text from an older ticker.
 */
package com.brivetor.lib_common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.prisazo.core.utils.ThreadManager;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.BaseNormalAdapter;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.bean.response.Coupon;
import com.brivetor.lib_common.utils.PriceUtlis;
import com.brivetor.utils.DateUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 优惠券列表
 */
public class CouponAdapter extends BaseNormalAdapter<Coupon> {


    public CouponAdapter(Context context, List<Coupon> list, boolean isSetListener) {
        super(context, list, isSetListener);
    }

    public CouponAdapter(Context context, List<Coupon> list, boolean isSetListener, boolean is) {
        super(context, list, isSetListener, is);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.item_recycler_coupon;
    }


    /**
     * True only for the last index; with an empty list the target index is -1, so no position
     * matches.
     */
    public boolean isLatItem(int position) {
        return position == mDatas.size() - 1;
    }

    @Override
    public void refresh(Collection<Coupon> couponList) {
        sortPriorityCoupon(couponList);
        super.refresh(couponList);
    }

    /**
     * Must be set before rows bind, because convert reads the id on every bind.
     */
    public void setFoucusId(int id) {
        mFoucusId = id;
    }

    /**
     * View id used as every row's left-focus target; -1 equals View.NO_ID, which leaves focus
     * search to the framework.
     */
    private int mFoucusId = -1;

    private int mCouponStatus = 0;

    @Override
    protected void convert(ViewHolder holder, Coupon coupon, int position) {
        TextView tv_price = holder.itemView.findViewById(R.id.tv_price);
        TextView tv_coupon_tips = holder.itemView.findViewById(R.id.tv_coupon_tips);
        TextView tv_name = holder.itemView.findViewById(R.id.tv_name);
        TextView tv_coupon_time = holder.itemView.findViewById(R.id.tv_coupon_time);
        TextView tv_coupon_left_time = holder.itemView.findViewById(R.id.tv_coupon_left_time);
        ConstraintLayout cl_main = holder.itemView.findViewById(R.id.cl_main);
        TextView tv_use = holder.itemView.findViewById(R.id.tv_use);
        holder.itemView.setNextFocusLeftId(mFoucusId);
        // The stored price is divided by 100 before the money formatter runs; the type-3 branch
        // below may overwrite this text.
        tv_price.setText(PriceUtlis.numberFormatMoney(coupon.getPrice() / 100 + ""));
        tv_name.setText(coupon.getCouponName());
        // An overPrice of 0 means no minimum spend; any other value is divided by 100 and shown
        // through the threshold format string.
        if (coupon.getOverPrice() == 0) {
            tv_coupon_tips.setText(R.string.no_threshold);
        } else {
            tv_coupon_tips.setText(String.format(mContext.getString(R.string.format_over_price), PriceUtlis.numberFormatMoney((coupon.getOverPrice() / 100) + "")));
        }
        tv_coupon_tips.setVisibility(View.VISIBLE);
        tv_coupon_time.setText(String.format(mContext.getString(R.string.format_period_of_validity), DateUtils.dateFormat(new Date(coupon.getExpireDate()), "yyyy-MM-dd")));
        tv_use.setText(R.string.use_now);
        // Milliseconds until expiry; a value of zero or below counts as expired both for the use
        // button and for the label branches below.
        long diff = coupon.getExpireDate() - System.currentTimeMillis();
        if (coupon.getStatus() != 0 || diff <= 0) {
            tv_use.setVisibility(View.GONE);
        } else {
            tv_use.setVisibility(View.VISIBLE);
        }
        // Type "3" coupons show a day count in the price slot and hide the threshold tip, undoing
        // the visibility set just above.
        if ("3".equals(coupon.getType())) {
            tv_price.setText(String.format(mContext.getString(R.string.format_day), coupon.getDay()));
            tv_coupon_tips.setVisibility(View.GONE);
        }
        // The ticker compares this tag with the coupon it captured, so after the row is rebound to
        // another coupon an old ticker no longer writes.
        tv_coupon_left_time.setTag(coupon);
        tv_coupon_left_time.setVisibility(View.VISIBLE);
        if (coupon.getStatus() == 0 && diff > 0) {
            // Formatting to "yyyy-MM-dd HH:mm:ss" and parsing back drops the milliseconds of the
            // expiry time, so the countdown runs on whole seconds.
            Date date = DateUtils.getDateByFormat(DateUtils.dateFormat(new Date(coupon.getExpireDate()), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

            tv_coupon_left_time.setText(getCountdownText(date));
            long intervalDays = DateUtils.getIntervalDays(DateUtils.getToday(), DateUtils.dateFormat(date, "yyyy-MM-dd"));
            // The countdown is shown only when getIntervalDays gives fewer than 3 days; a coupon
            // five days from expiry keeps its label hidden, though the ticker still runs.
            tv_coupon_left_time.setVisibility(intervalDays >= 3 ? View.GONE : View.VISIBLE);
            // A keyed tag on the view holds this lambda strongly; InnerRunnable holds it weakly, so
            // the ticker stops once the view or a later binding releases it and it is collected.
            Runnable ticker = () -> {
                Coupon coupon1 = (Coupon) tv_coupon_left_time.getTag();
                // Once the coupon expires, or the tag now holds a different coupon, the text is
                // left alone; rescheduling still continues while the ticker is reachable.
                if (coupon1.getExpireDate() > System.currentTimeMillis() && coupon1 == coupon) {
                    tv_coupon_left_time.setText(getCountdownText(date));
                }
            };
            tv_coupon_left_time.setTag(R.id.tv_coupon_left_time, ticker);
            InnerRunnable.post(ticker);
        } else if (1 == coupon.getStatus()) {
            tv_coupon_left_time.setText(mContext.getString(R.string.coupon_use));
        } else if (2 == coupon.getStatus() || diff <= 0) {
            tv_coupon_left_time.setText(mContext.getString(R.string.coupon_expired));
        }
    }

    @Override
    protected void onItemViewFocusChange(View itemView, Coupon coupon, int position, boolean hasFocus) {
        super.onItemViewFocusChange(itemView, coupon, position, hasFocus);
        // cl_main's selected state follows focus, so drawables keyed on the selected state change
        // as focus moves.
        itemView.findViewById(R.id.cl_main).setSelected(hasFocus);
    }


    /**
     * Returns "已失效" when the end time has passed; otherwise days, hours, minutes and seconds. For
     * example, 90,061,000 ms gives "1天01:01:01后失效", and 3,723,000 ms gives "01:02:03后失效".
     */
    public static String getCountdownText(Date endTime) {
        // 获取当前时间
        Date now = new Date();

        // 计算时间差
        long diff = endTime.getTime() - now.getTime();

        if (diff <= 0) {
            return "已失效";
        }

        // 换算时分秒
        long days = TimeUnit.MILLISECONDS.toDays(diff);
        // The modulo removes whole larger units, so hours stay within 0–23 and minutes and seconds
        // within 0–59.
        long hours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
        long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
        long seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60;

        // 拼接文案
        if (days > 0) {
            return String.format("%d天%02d:%02d:%02d后失效", days, hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d:%02d后失效", hours, minutes, seconds);
        }
    }

    /**
     * A self-rescheduling wrapper: each run calls the target and posts itself again 1000 ms later,
     * and the chain ends only when the weakly held target has been collected.
     */
    private static class InnerRunnable implements Runnable {
        private final WeakReference<Runnable> mRunnableWeakReference;

        private InnerRunnable(Runnable runnable) {
            mRunnableWeakReference = new WeakReference<>(runnable);
        }

        public static void post(Runnable runnable) {
            // The first run is posted with no delay, so the label updates right after binding.
            ThreadManager.getInstance().runOnMainThread(new InnerRunnable(runnable));
        }

        @Override
        public void run() {
            Runnable runnable = mRunnableWeakReference.get();
            if (runnable == null) {
                return;
            }
            runnable.run();
            ThreadManager.getInstance().runOnMainThread(this, 1000);
        }
    }

    /***
     * 按照优惠券的优先级 对优惠券进行排序
     * @param couponList 优惠券组
     *                      1，优先 过期时间早的
     *                      2，其次 优惠券面值 大的
     */
    public static void sortPriorityCoupon(Collection<Coupon> couponList) {
        if (couponList == null || couponList.isEmpty()) {
            return;
        }
        // A List is sorted in place; any other collection is copied, sorted, cleared and refilled,
        // which keeps the order only if that collection keeps insertion order.
        if (couponList instanceof List) {
            // 使用Collections.sort方法对List进行排序
            Collections.sort((List<Coupon>) couponList, (o1, o2) -> {
                // 首先按照过期时间进行排序
                long time1 = o1.getExpireDate();
                long time2 = o2.getExpireDate();
                // An explicit three-way compare avoids the overflow that subtracting two long
                // times and casting to int could cause.
                int timeComparison = time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);

                // 如果过期时间相同，则按照面值进行排序
                if (timeComparison == 0) {
                    return -Double.compare(o1.getPrice(), o2.getPrice());
                }
                return timeComparison;
            });
        } else {
            // 如果集合不是List，先转为List进行排序
            List<Coupon> listElements = new ArrayList(couponList);

            // 使用Collections.sort方法对List进行排序
            Collections.sort(listElements, (o1, o2) -> {
                // 首先按照过期时间进行排序
                long time1 = o1.getExpireDate();
                long time2 = o2.getExpireDate();
                int timeComparison = time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);

                // 如果过期时间相同，则按照面值进行排序
                if (timeComparison == 0) {
                    return -Double.compare(o1.getPrice(), o2.getPrice());
                }

                return timeComparison;
            });

            // 清空原集合并将排序后的结果添加回原集合
            couponList.clear();
            couponList.addAll(listElements);
        }
    }

}
