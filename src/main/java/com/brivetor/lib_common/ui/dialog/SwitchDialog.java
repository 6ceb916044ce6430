/*
 * Builds and shows two popup menus through one shared instance: a screen-wide sheet with two
 * choices, and a player-settings popup placed over an anchor view. Each show method inflates a
 * layout, replaces the shared popupWindow field, and wires each item's clicks to report an integer
 * through ResultTip.onOk. Each item's back-key events go to DealWithBack, which closes the popup.
 * When AppConstants.isGlobleDefaultTouch() is true, the current choice is marked by giving it
 * focus; otherwise it is marked with selected state. Listeners read popupWindow when they fire, so
 * they act on whichever popup was shown last.
 */
package com.brivetor.lib_common.ui.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisazo.core.AppConstants;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.utils.SharedPreferencesUtils;

public class SwitchDialog {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static SwitchDialog instance;
    /**
     * Reassigned by each show method and read by the listeners and helpers when they run, so only
     * the most recently shown popup is reachable here.
     */
    PopupWindow popupWindow;

    private SwitchDialog() {
    }

    /**
     * Consumes the back key only while the popup content is on screen. Any other key returns
     * false, so focus movement and clicks keep their default handling.
     */
    private boolean DealWithBack(int keyCode, View popupView) {
        if (keyCode == KeyEvent.KEYCODE_BACK && popupView.isShown()) {
            popupWindow.dismiss();

            return true;
        }
        return false;
    }

    /**
     * Runs the callback before dismissing, so the caller sees the choice while the popup is still
     * open. In focus mode the popup closes at once. Otherwise the dismiss is posted 80 ms later on
     * the anchor, which leaves the selected-state change visible for that time. The delayed task
     * re-checks the field because the popup may already be closed or replaced by then.
     */
    private void dismissWithTouchDelay(View anchor, Runnable onDismiss) {
        if (onDismiss != null) {
            onDismiss.run();
        }
        if (AppConstants.isGlobleDefaultTouch()) {
            popupWindow.dismiss();
            return;
        }
        anchor.postDelayed(() -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }, 80);
    }

    /**
     * Uses double-checked locking: the unsynchronized test skips the lock once the instance
     * exists, and the second test stops two threads from both creating one.
     */
    public static SwitchDialog getInstance() {
        if (instance == null) {
            synchronized (SwitchDialog.class) {
                if (instance == null)
                    instance = new SwitchDialog();
            }
        }
        return instance;
    }

    /**
     * Marks selectedView as selected and clears every other view in the list, skipping null
     * entries. If selectedView is not in the list, all the views end up cleared.
     */
    private void setSelectedOnly(View selectedView, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setSelected(view == selectedView);
            }
        }
    }

    /**
     * Shows a sheet as wide as the screen at the bottom of the activity window. Its first item
     * reports 1 and its second reports 2, and each closes the popup before reporting.
     */
    public void showAnyWhereWindow(Activity context, ResultTip resultTip) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.service_play_item, null);
        //设置PopupWindow的View
        popupWindow = null;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        popupWindow.setAnimationStyle(R.style.dialogWindowAnim);

        View auxiliary_oe = contentView.findViewById(R.id.auxiliary_oe);
        View auxiliary_te = contentView.findViewById(R.id.auxiliary_te);
        auxiliary_oe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                resultTip.onOk(1);
            }
        });
        auxiliary_te.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                resultTip.onOk(2);
            }
        });
        auxiliary_oe.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> DealWithBack(keyCode, contentView));
        auxiliary_te.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> DealWithBack(keyCode, contentView));
        // The first item is focusable only in focus mode, so the requestFocus below has an effect
        // only there.
        auxiliary_oe.setFocusable(AppConstants.isGlobleDefaultTouch());
        auxiliary_oe.requestFocus();
        DisplayMetrics metric = new DisplayMetrics();
        int width = 0;
        int height = 0;
        context.getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;     // 屏幕宽度（像素）
        height = metric.heightPixels;   // 屏幕高度（像素）
        // Replaces the WRAP_CONTENT width with the full display width taken from the metrics
        // above.
        popupWindow.setWidth(width);
        popupWindow.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, -height);
    }


    /**
     * Same as the five-argument form, with no callback when the popup closes.
     */
    public void showPlayerWindow(Activity context, View view, ResultTip resultTip, boolean listtype) {
        showPlayerWindow(context, view, resultTip, listtype, null);
    }


    //播放器选择播放类型
    public void showPlayerWindow(Activity context, View view, ResultTip resultTip, boolean listtype, Runnable onDismiss) {
        // listtype true shows the three engine items (reporting 1, 2 or 3) and hides the decode
        // and cache items. listtype false does the reverse.
        View contentView = LayoutInflater.from(context).inflate(R.layout.switch_item, null);
        //设置PopupWindow的View
        popupWindow = null;
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        //设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        popupWindow.setAnimationStyle(R.style.dialogWindowAnim);
        // Fires however the popup closes: outside touch, back key, or an item click.
        popupWindow.setOnDismissListener(() -> {
            if (onDismiss != null) {
                onDismiss.run();
            }
        });

        TextView player_M = (TextView) contentView.findViewById(R.id.player_M);
        TextView player_Ali = (TextView) contentView.findViewById(R.id.player_Ali);
        TextView player_Tencent = (TextView) contentView.findViewById(R.id.player_Tencent);
        TextView player_soft = (TextView) contentView.findViewById(R.id.player_soft);
        TextView player_hard= (TextView) contentView.findViewById(R.id.player_hard);
        TextView player_cache= (TextView) contentView.findViewById(R.id.player_cache);
        player_M.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> DealWithBack(keyCode, contentView));
        player_Ali.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> DealWithBack(keyCode, contentView));
        player_Tencent.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> DealWithBack(keyCode, contentView));
        player_soft.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> DealWithBack(keyCode, contentView));
        player_hard.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> DealWithBack(keyCode, contentView));
        player_cache.setOnKeyListener((View.OnKeyListener) (v, keyCode, event) -> DealWithBack(keyCode, contentView));
        if (listtype) {
            player_M.setVisibility(View.VISIBLE);
            player_Ali.setVisibility(View.VISIBLE);
            player_Tencent.setVisibility(View.VISIBLE);
        } else {
            player_M.setVisibility(View.GONE);
            player_Ali.setVisibility(View.GONE);
            player_Tencent.setVisibility(View.GONE);
        }
        // The stored engine choice defaults to "1". A value other than "1" to "3" matches no case,
        // so no engine item gets focus or selected state.
        String playerType = SharedPreferencesUtils.getString(AppCommon.getInstance(),
                "player_model", "1");
        switch (playerType) {
            case "1":
                if (AppConstants.isGlobleDefaultTouch()) {
                    player_M.setFocusable(true);
                    player_M.requestFocus();
                } else {
                    setSelectedOnly(player_M, player_M, player_Ali, player_Tencent);
                }
                break;
            case "2":
                if (AppConstants.isGlobleDefaultTouch()) {
                    player_Ali.setFocusable(true);
                    player_Ali.requestFocus();
                } else {
                    setSelectedOnly(player_Ali, player_M, player_Ali, player_Tencent);
                }
                break;
            case "3":
                if (AppConstants.isGlobleDefaultTouch()) {
                    player_Tencent.setFocusable(true);
                    player_Tencent.requestFocus();
                } else {
                    setSelectedOnly(player_Tencent, player_M, player_Ali, player_Tencent);
                }
                break;
        }
        // The engine items report 1 to 3. The decode and cache items reuse the same codes (hard 1,
        // soft 2, cache 3), so the caller must use the listtype it passed to tell them apart.
        player_M.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedOnly(player_M, player_M, player_Ali, player_Tencent);
                contentView.invalidate();
                dismissWithTouchDelay(v, () -> resultTip.onOk(1));
            }
        });
        player_Ali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedOnly(player_Ali, player_M, player_Ali, player_Tencent);
                contentView.invalidate();
                dismissWithTouchDelay(v, () -> resultTip.onOk(2));
            }
        });
        player_Tencent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedOnly(player_Tencent, player_M, player_Ali, player_Tencent);
                contentView.invalidate();
                dismissWithTouchDelay(v, () -> resultTip.onOk(3));
            }
        });
        // These visibilities are the inverse of the engine items set above, so only one group is
        // ever shown.
        player_soft.setVisibility(listtype?View.GONE:View.VISIBLE);
        player_hard.setVisibility(listtype?View.GONE:View.VISIBLE);
        player_cache.setVisibility(listtype?View.GONE:View.VISIBLE);
        // The cache label is read from "cache_model_type" only when that item is visible.
        if (player_cache.getVisibility() == View.VISIBLE) {
            boolean isCache = SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "cache_model_type", false);
            player_cache.setText(isCache ? "开启缓存" : "关闭缓存");
        }
        // Hardware decoding is the default when nothing is stored, so the hard item is marked on
        // first use.
        boolean use_hardware = SharedPreferencesUtils.getBoolean(AppCommon.getInstance(), "player_model_type", true);
       if (use_hardware) {
            if (AppConstants.isGlobleDefaultTouch()) {
                player_hard.setFocusable(true);
                player_hard.requestFocus();
            } else {
                setSelectedOnly(player_hard, player_soft, player_hard);
            }
        } else {
            if (AppConstants.isGlobleDefaultTouch()) {
                player_soft.setFocusable(true);
                player_soft.requestFocus();
            } else {
                setSelectedOnly(player_soft, player_soft, player_hard);
            }
        }
        player_soft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedOnly(player_soft, player_soft, player_hard);
                contentView.invalidate();
                dismissWithTouchDelay(v, () -> resultTip.onOk(2));
            }
        });
        player_hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedOnly(player_hard, player_soft, player_hard);
                contentView.invalidate();
                dismissWithTouchDelay(v, () -> resultTip.onOk(1));
            }
        });

        // Dismisses immediately without going through dismissWithTouchDelay, and leaves its own
        // label unchanged. The caller learns of the tap only through code 3.
        player_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                resultTip.onOk(3);
            }
        });

        //获取需要在其上方显示的控件的位置信息
        int[] location = new int[2];
        // Gives the anchor's top-left corner in screen coordinates.
        view.getLocationOnScreen(location);
        //获取自身的长宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The content is measured before it is shown, because its size is otherwise unknown until
        // layout.
        int popupHeight = contentView.getMeasuredHeight();
        // The x value centres the popup on the anchor. For example, an anchor at x=100 with width
        // 200 and a popup 120 wide gives 100+100-60=140. The y value lines up the popup's bottom
        // edge with the anchor's bottom edge. For example, an anchor top of 500, anchor height 80
        // and popup height 300 give 280, and 280+300=580=500+80.
        int popupWidth = contentView.getMeasuredWidth();
        //在控件上方显示
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
                ((location[0] + view.getWidth() / 2) - popupWidth / 2),
                (location[1] - popupHeight + view.getHeight()));
    }

    /**
     * The meaning of the reported type depends on which popup and which item produced it.
     */
    public interface ResultTip {
        void onOk(int type);
    }
}
