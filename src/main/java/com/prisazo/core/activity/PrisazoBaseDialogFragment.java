/*
 * Provides an abstract DialogFragment base that inflates a subclass layout, lets the subclass bind
 * views through convertView, and sizes and positions the dialog window from chainable settings.
 * Setters only store fields; onStart applies them to the window through initParams, so changes
 * made after showing take effect at the next start. onSaveInstanceState and onCreate carry every
 * setting and the layout id through a Bundle so a recreated dialog keeps them. The back key goes
 * through onKey, which either blocks it or dismisses the dialog and notifies an
 * OnBackClickListener.
 */
package com.prisazo.core.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.prisazo.service.core.R;

/**
 * 功能：BaseDialogFragment
 */
public abstract class PrisazoBaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    /**
     * 取消弹窗监听
     */
    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * Bundle keys for the settings; each one is written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String LAYOUT = "layout_id";
    private static final String MARGIN = "margin";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String DIM = "dim_amount";
    private static final String BOTTOM = "show_bottom";
    private static final String CANCEL = "out_cancel";
    private static final String ISDISMISS = "isDismiss";
    private static final String ANIM = "anim_style";

    /**
     * 布局资源
     */
    @LayoutRes
    protected int layoutId;

    /**
     * 与屏幕宽度间距(dp)
     */
    private int margin;

    /**
     * 指定宽度(dp)
     */
    private int width;

    /**
     * 指定高度(dp)
     */
    private int height;

    /**
     * 背景昏暗度
     */
    private float dimAmount = 0.9f;

    /**
     * Window animation style resource, applied in initParams; it is 0 when never set.
     */
    @StyleRes
    private int animStyle;

    /**
     * 底部显示
     */
    private boolean showBottom;

    /**
     * 外部是否可以取消
     */
    private boolean outCancel = true;

    /**
     * 是否可以点击返回取消
     */
    private boolean isDismiss = true;

    /**
     * Not saved in the Bundle, so a recreated dialog has no listener until it is set again.
     */
    private OnBackClickListener mOnBackClickListener;

    /**
     * 初始化参数
     */
    private void initParams() {
        // Runs from onStart, when the dialog already exists; positive width and height are dp
        // values converted to pixels here.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(animStyle);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            if (showBottom) {
                lp.gravity = Gravity.BOTTOM;
            } else {
                lp.gravity = Gravity.CENTER;
            }

            //宽度
            if (width == 0) {
                if (margin == 0) {
                    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    lp.width = getScreenWidth(getContext()) - 2 * dp2px(getContext(), margin);
                }
            } else if (width > 0) {
                lp.width = dp2px(getContext(), width);
            } else {
                // Negative values pass through unchanged, so LayoutParams constants such as
                // MATCH_PARENT (-1) can be given directly.
                lp.width = width;
            }

            //高度
            if (height == 0) {
                // Height works like width but ignores margin: 0 wraps content, a positive value is
                // in dp, and a negative value is a LayoutParams constant.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else if (height > 0) {
                lp.height = dp2px(getContext(), height);
            } else {
                lp.height = height;
            }

            window.setAttributes(lp);
        }

        // Touching outside the dialog cancels it only when outCancel is set.
        getDialog().setCanceledOnTouchOutside(outCancel);
    }


    //获取屏幕宽度
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //dp转换成px
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    //获取绑定布局
    public abstract int getLayoutId();

    //绑定控件数据操作
    public abstract void convertView(ViewHolder viewHolder, PrisazoBaseDialogFragment dialogFragment);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the dialog no title bar and the BaseDialog2 theme; setStyle has to run before the
        // dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog2);
        // Taken from the subclass first, then replaced by the saved value when the fragment is
        // being recreated.
        layoutId = getLayoutId();
        // Setter values live only in fields, so without this restore a recreated dialog would fall
        // back to the field defaults.
        if (null != savedInstanceState) {
            margin = savedInstanceState.getInt(MARGIN);
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            dimAmount = savedInstanceState.getFloat(DIM);
            showBottom = savedInstanceState.getBoolean(BOTTOM);
            outCancel = savedInstanceState.getBoolean(CANCEL);
            isDismiss = savedInstanceState.getBoolean(ISDISMISS);
            animStyle = savedInstanceState.getInt(ANIM);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the layoutId fixed in onCreate; the subclass binds its views in convertView before
        // the view is returned.
        View view = inflater.inflate(layoutId, container, false);
        convertView(ViewHolder.create(view), this);
        // Routes dialog key events, including back, to onKey below.
        getDialog().setOnKeyListener(this);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back press is handled here; its release and every other key return false and
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed without dismissing the dialog when setIsCanSkip(false) was called.
            if (!isDismiss) {
                return true;
            }
            // The listener is called after dismiss() has been requested.
            dismiss();
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onBackClick();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(MARGIN, margin);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putFloat(DIM, dimAmount);
        outState.putBoolean(BOTTOM, showBottom);
        outState.putBoolean(CANCEL, outCancel);
        outState.putBoolean(ISDISMISS, isDismiss);
        outState.putInt(ANIM, animStyle);
        outState.putInt(LAYOUT, layoutId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs at every start, so the window settings are applied again after recreation as well.
        initParams();
    }

    /**
     * 设置动画样式
     */
    public PrisazoBaseDialogFragment setAnimStyle(@StyleRes int animStyle) {
        // Like the other setters, this only stores the value and returns this for chaining;
        // initParams applies it at the next onStart.
        this.animStyle = animStyle;
        return this;
    }

    /**
     * 设置背景昏暗度
     */
    public PrisazoBaseDialogFragment setDimAmount(float dim) {
        this.dimAmount = dim;
        return this;
    }

    /**
     * 设置指定高度
     */
    public PrisazoBaseDialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置是否可以点击返回取消弹窗
     *
     * @param isDismiss
     * @return
     */
    public PrisazoBaseDialogFragment setIsCanSkip(boolean isDismiss) {
        this.isDismiss = isDismiss;
        return this;
    }

    /**
     * 设置与屏幕宽度间距
     *
     * @param margin
     * @return
     */
    public PrisazoBaseDialogFragment setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    /**
     * 设置取消监听
     *
     * @param listener
     * @return
     */
    public PrisazoBaseDialogFragment setOnBackClickListener(OnBackClickListener listener) {
        this.mOnBackClickListener = listener;
        return this;
    }

    /**
     * 设置外部是否可以取消
     */
    public PrisazoBaseDialogFragment setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /**
     * 设置底部显示
     */
    public PrisazoBaseDialogFragment setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /**
     * 设置指定宽度
     */
    public PrisazoBaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 以当前时间为tag显示弹窗
     *
     * @param manager
     */
    public PrisazoBaseDialogFragment show(FragmentManager manager) {
        // The current time in milliseconds serves as the tag, so calls made in different
        // milliseconds get distinct tags.
        show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    /**
     * 显示弹窗，忽略状态异常时抛出的IllegalStateException
     *
     * @param manager
     * @param tag
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An IllegalStateException from this call is caught and dropped, so this method still
            // returns normally in that case.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public interface ViewConvertListener {
        void convertView(ViewHolder holder, PrisazoBaseDialogFragment dialogFragment);
    }
}
