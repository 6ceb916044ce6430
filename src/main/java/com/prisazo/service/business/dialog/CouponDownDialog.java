/*
 * Shows a coupon dialog with a live countdown to the coupon's expiry and a large-print discount
 * price, and limits how often it appears. showDialog is the entry point: it rejects coupons that
 * are already expired, more than three days out, or blocked by checkEnv, and reports a rejection
 * as clickClose. Otherwise it fills the fields and shows the dialog. convertView then binds the
 * view, starts a self-repeating countdown task and wires the buttons to the callback. It also
 * stores the show time under a key built from showClose and isVip, which checkEnv reads next time,
 * and onDestroyView cancels the countdown.
 */
package com.prisazo.service.business.dialog;

import android.annotation.SuppressLint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.prisazo.core.AppConstants;
import com.prisazo.core.activity.PrisazoBaseDialogFragment;
import com.prisazo.core.activity.ViewHolder;
import com.prisazo.core.utils.AppBaseUtils;
import com.prisazo.core.utils.DateUtils;
import com.prisazo.core.utils.DensityUtils;
import com.prisazo.core.utils.LogUtils;
import com.prisazo.core.utils.SharedPreferencesUtil;
import com.prisazo.core.utils.ThreadManager;
import com.prisazo.service.R;
import com.prisazo.service.databinding.DialogCouponDownBinding;

import java.util.concurrent.TimeUnit;

public class CouponDownDialog extends PrisazoBaseDialogFragment {
    private static final String TAG = CouponDownDialog.class.getSimpleName();
    /**
     * Three hours in milliseconds (3 × 60 × 60 × 1000 = 10,800,000), the minimum gap between shows
     * for non-VIP users; it fits in an int.
     */
    private static final int TIME_INTERVAL_TIME = 3 * 60 * 60 * 1000;
    private static final String TIME_COUPON_TAG = "CouponDownDialog";
    DialogCouponDownBinding bindingView;
    private long expTime;
    private long discountAmount;
    private String overPriceTips;
    private ICouponDownDialogCallback couponDownDialogCallback;
    private boolean isVip;
    /**
     * The pending countdown task, kept so that stopCountdown can cancel it; it is null when no
     * countdown is running.
     */
    private Runnable countdownRunnable;
    private boolean showClose;

    /**
     * Decides whether the dialog may show for this showClose/isVip pair, using the last show time
     * stored under getKey. A stored 0 means no show was recorded and always allows it. For VIP
     * users a show is allowed unless DateUtils.isToday reports the stored time. For others it is
     * allowed only after more than three hours have passed, so a show 2 h 59 min ago blocks it.
     */
    public static boolean checkEnv(boolean showClose, boolean isVip) {
        long time = SharedPreferencesUtil.getLong(getKey(showClose, isVip));
        LogUtils.d("checkEnv:::" + showClose + " " + isVip + "   " + time);
        if (time == 0) {
            return true;
        }
        if (isVip) {
            LogUtils.d("checkEnv 11::" + !DateUtils.isToday(time) + " ");
            return !DateUtils.isToday(time);
        } else {
            LogUtils.d("checkEnv 222::" + ((System.currentTimeMillis() - time) > TIME_INTERVAL_TIME) + " ");
            return (System.currentTimeMillis() - time) > TIME_INTERVAL_TIME;
        }
    }

    /**
     * Builds the remaining-time text from expTime and the clock, and returns an empty builder once
     * the coupon has expired, which startCountdown treats as the signal to stop. The remainder is
     * split by subtracting each whole unit in turn: 90,061,000 ms gives 1 day, 1 hour, 1 minute
     * and 1 second, formatted as "1天01时01分01秒".
     */
    private SpannableStringBuilder createCountdownText() {
        long currentTime = System.currentTimeMillis();
        long remainingTime = expTime - currentTime;

        if (remainingTime <= 0) {
            return new SpannableStringBuilder();
        }
        // 将毫秒转换为 天、小时、分钟、秒
        long days = TimeUnit.MILLISECONDS.toDays(remainingTime);
        remainingTime -= TimeUnit.DAYS.toMillis(days);

        long hours = TimeUnit.MILLISECONDS.toHours(remainingTime);
        remainingTime -= TimeUnit.HOURS.toMillis(hours);

        long minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime);
        remainingTime -= TimeUnit.MINUTES.toMillis(minutes);

        long seconds = TimeUnit.MILLISECONDS.toSeconds(remainingTime);

        // 拼接倒计时文本
        String countdownText;
        if (days > 0) {
            countdownText = String.format("%d天%02d时%02d分%02d秒", days, hours, minutes, seconds);
        } else {
            countdownText = String.format("%02d时%02d分%02d秒", hours, minutes, seconds);
        }

        SpannableStringBuilder spannable = new SpannableStringBuilder(countdownText);

        int[] startIndices;
        int[] lengths;
        // Each number starts just after the unit character before it. In "1天01时01分01秒" the starts
        // are 0, 2, 5 and 8 and the lengths are 1, 2, 2 and 2; the day length is the digit count
        // of days.
        if (days > 0) {
            startIndices = new int[]{
                    0,
                    countdownText.indexOf("天") + 1,
                    countdownText.indexOf("时") + 1,
                    countdownText.indexOf("分") + 1
            };
            lengths = new int[]{
                    String.valueOf(days).length(),
                    2,
                    2,
                    2
            };
        } else {
            startIndices = new int[]{
                    0,
                    countdownText.indexOf("时") + 1,
                    countdownText.indexOf("分") + 1
            };
            lengths = new int[]{
                    2,
                    2,
                    2
            };
        }
        // 执行样式设置
        for (int i = 0; i < startIndices.length; i++) {
            int start = startIndices[i];
            int end = start + lengths[i];
            // Skips any range that would run past the end of the text, which setSpan would
            // otherwise reject.
            if (start >= 0 && end <= countdownText.length()) {
                // 设置字体大小
                spannable.setSpan(
                        new AbsoluteSizeSpan(22, true),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );

                // 设置字体颜色
                spannable.setSpan(
                        new ForegroundColorSpan(0xFFFF0000), // 红色，可自定义
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        // 定义颜色常量
        final int textSize = 14; // 统一文字大小（单位：sp）
        final int textColor = 0xFF1A1A1A; // 深灰色（可根据需求调整）

        // The unit characters get the opposite style to the digits, small and dark, so the numbers
        // stand out. Each unit appears only once in the text, so indexOf finds the right position.
        String[] units = days > 0 ? new String[]{"天", "时", "分", "秒"} : new String[]{"时", "分", "秒"};

        for (String unit : units) {
            int pos = countdownText.indexOf(unit);
            if (pos != -1) {
                spannable.setSpan(
                        new AbsoluteSizeSpan(textSize, true),
                        pos,
                        pos + unit.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                spannable.setSpan(
                        new ForegroundColorSpan(textColor),
                        pos,
                        pos + unit.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
        }

        return spannable;
    }

    /**
     * Keeps one stored timestamp per showClose/isVip pair: showClose true with isVip false gives
     * "CouponDownDialog_true_false". The four combinations are therefore throttled independently.
     */
    private static String getKey(boolean showClose, boolean isVip) {
        return TIME_COUPON_TAG + "_" + showClose + "_" + isVip;
    }

    /**
     * Divides discountAmount by 100 and prints it with two decimals after a yuan sign. For 1990
     * the text is "￥19.90": the sign at 0 and the part from the dot at 3 onward get 34 sp, and the
     * integer digits at 1–2 get 70 sp.
     */
    private SpannableStringBuilder createPriceText() {
        String priceStr = String.format("￥%.2f", discountAmount / 100.0);
        // 计算各部分位置
        int symbolEnd = priceStr.indexOf("￥");
        int dotIndex = priceStr.indexOf(".");

        SpannableStringBuilder spannable = new SpannableStringBuilder(priceStr);

        // ￥符号设置为仅次于小数点整数部分
        if (symbolEnd != -1) {
            spannable.setSpan(new AbsoluteSizeSpan(34, true),
                    symbolEnd, symbolEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 小数点前数字（最大字号）
        if (dotIndex != -1) {
            spannable.setSpan(new AbsoluteSizeSpan(70, true),
                    symbolEnd + 1, dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 小数点后两位（与￥符号同字号）
        if (dotIndex != -1) {
            spannable.setSpan(new AbsoluteSizeSpan(34, true),
                    dotIndex, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    public static void showDialog(FragmentManager fragmentManager, long expTime, long discountAmount, String overPriceTips, ICouponDownDialogCallback callback, boolean showClose, boolean isVip) {
        long duration = expTime - System.currentTimeMillis(); // 毫秒差

        LogUtils.d(TAG, "showDialog1111？" + duration + "  " + expTime);
        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, which is three days and still within int
        // range. A rejection calls clickClose, so callers carry on as if the user had closed the
        // dialog; callback must not be null here.
        if (duration <= 0 || duration >= 3 * 24 * 60 * 60 * 1000 || !checkEnv(showClose, isVip)) {
            callback.clickClose();
            return;
        }
        LogUtils.d(TAG, "showDialog");
        // Values are written straight into the new instance's fields before show, and convertView
        // reads them while building the view.
        CouponDownDialog doctorInfoDialog = new CouponDownDialog();
        doctorInfoDialog.expTime = expTime;
        doctorInfoDialog.discountAmount = discountAmount;
        doctorInfoDialog.overPriceTips = overPriceTips;
        doctorInfoDialog.couponDownDialogCallback = callback;
        doctorInfoDialog.showClose = showClose;
        doctorInfoDialog.isVip = isVip;
        doctorInfoDialog.show(fragmentManager);
    }

    private void startCountdown() {
        // Cancels any earlier task first, so only one countdown chain posts updates.
        stopCountdown(); // 先清理可能存在的旧任务
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                SpannableStringBuilder spannableStringBuilder = createCountdownText();
                // While time remains, the task re-queues itself through runOnMainThread(this,
                // 1000). Once the text comes back empty, it writes the expired message and stops
                // re-queuing.
                if (spannableStringBuilder.length() > 0) {
                    bindingView.daojishi.setText(spannableStringBuilder);
                    ThreadManager.getInstance().runOnMainThread(this, 1000);
                } else {
                    bindingView.daojishi.setText("优惠券已过期");
                }
            }
        };
        ThreadManager.getInstance().runOnMainThread(countdownRunnable);
    }

    private void stopCountdown() {
        if (countdownRunnable != null) {
            // Removing the stored task cancels its next pending run, and clearing the reference
            // lets a later startCountdown begin fresh.
            ThreadManager.getInstance().removeCallbacks(countdownRunnable);
            countdownRunnable = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the countdown before the view goes away, so a pending run never writes to a
        // destroyed binding.
        stopCountdown();
        super.onDestroyView();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void convertView(ViewHolder holder, PrisazoBaseDialogFragment dialog) {
        LogUtils.d(TAG, "convertView");
        // The binding must exist before startCountdown, because every countdown run writes to
        // bindingView.daojishi.
        bindingView = DialogCouponDownBinding.bind(holder.mConvertView);
        // 启动倒计时

        startCountdown();
        bindingView.price.setText(createPriceText());

        bindingView.overprice.setText(getString(R.string.overPriceTips, overPriceTips));
        // Each button reports to the callback, if one is set, and then dismisses; tvLjsy and
        // tvLjsyShouye both map to clickLjsy.
        bindingView.tvFqyh.setOnClickListener(v -> {
            if (couponDownDialogCallback != null) {
                couponDownDialogCallback.clickfqyh();
            }

            dismiss();
        });
        bindingView.tvLjsy.setOnClickListener(v -> {
            if (couponDownDialogCallback != null) {
                couponDownDialogCallback.clickLjsy();
            }
            dismiss();
        });
        bindingView.tvLjsyShouye.setOnClickListener(v -> {
            if (couponDownDialogCallback != null) {
                couponDownDialogCallback.clickLjsy();
            }
            dismiss();
        });
        bindingView.close.setOnClickListener(v -> {
            if (couponDownDialogCallback != null) {
                couponDownDialogCallback.clickClose();
            }
            dismiss();
        });
        // The close button is hidden on TV, and showClose makes exactly one of the llFqyh and oper
        // groups visible.
        bindingView.close.setVisibility(AppBaseUtils.isTV() ? View.GONE : View.VISIBLE);
        bindingView.llFqyh.setVisibility(showClose ? View.VISIBLE : View.GONE);
        bindingView.oper.setVisibility(showClose ? View.GONE : View.VISIBLE);
        if (AppBaseUtils.isPhone()) {
            // On phones the width is the screen width minus a 15 dp margin on each side, converted
            // with px2dp; other devices use a fixed 635 passed through px2dp.
            setWidth(DensityUtils.px2dp(DensityUtils.getScreenWidth() - DensityUtils.dip2px(15.0F) * 2));
            // Every touch event is consumed, and performClick runs only when the touch is
            // lifted.
            bindingView.tvFqyh.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            });
            bindingView.tvLjsyShouye.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            });
            bindingView.tvLjsy.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.performClick();
                }
                return true;
            });
            // Focusability follows the global touch flag, and focus is then requested so that
            // tvLjsy starts as the selected button.
            bindingView.tvLjsy.setFocusable(AppConstants.isGlobleDefaultTouch());
            bindingView.tvLjsy.setFocusableInTouchMode(AppConstants.isGlobleDefaultTouch());
            bindingView.tvLjsy.requestFocus();
            bindingView.tvLjsy.requestFocusFromTouch();
        } else {
            setWidth(DensityUtils.px2dp(635.0F));
        }
        // Records this show for checkEnv. Because this runs in convertView, every view creation
        // for the dialog refreshes the timestamp.
        SharedPreferencesUtil.putLong(getKey(showClose, isVip), System.currentTimeMillis());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coupon_down;
    }

    public interface ICouponDownDialogCallback {
        void clickfqyh();

        void clickLjsy();

        void clickClose();
    }
}
