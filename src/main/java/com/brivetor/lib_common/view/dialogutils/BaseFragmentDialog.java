/*
 * Base for fragment dialogs configured through chained setters, whose values are applied to the
 * window in onStart. onCreate fixes a no-title style and takes the layout id from setUpLayoutId.
 * onCreateView inflates that layout and hands a ViewHolder over the root to convertView.
 * initParams then sets dim, gravity, size, animation and cancelability from the stored fields, and
 * reads mContext, which onAttach sets before onStart in the fragment lifecycle. Setter values take
 * effect at the next onStart, so they are normally set before show.
 */
package com.brivetor.lib_common.view.dialogutils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.FloatRange;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivetor.lib_common.R;

public abstract class BaseFragmentDialog extends DialogFragment {
    public DialogInterface.OnDismissListener onDismissListener;
    @LayoutRes
    protected int mLayoutResId;
    private Context mContext;
    /**
     * Default half dim behind the window; setDimAmount accepts 0 to 1.
     */
    private float mDimAmount = 0.5F;
    private int mMarginLeft = 0;
    private int mMarginRight = 0;
    private int mGravity;
    /**
     * For mWidth and mHeight, 0 and -1 are special values read in initParams; any other value is
     * used as pixels.
     */
    private int mWidth;
    private int mHeight;
    private int mAnimStyle = 0;
    private boolean mShowBottomEnable;
    private boolean mOutCancel = true;

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation, e.g. 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5F);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void initParams() {
        Window window = this.getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = this.mDimAmount;
            if (this.mShowBottomEnable) {
                // Bottom placement overrides mGravity, and a gravity of 0 keeps the theme's
                // gravity.
                params.gravity = Gravity.BOTTOM;
            } else if (this.mGravity != 0) {
                params.gravity = this.mGravity;
            }

            // With width 0 the dialog spans the screen minus both margins, e.g. 1080 - (32 + 32) =
            // 1016 px; margins have no effect for other widths.
            if (this.mWidth == 0) {
                params.width = getScreenWidth(this.mContext) - (this.mMarginLeft + this.mMarginRight);
            } else if (this.mWidth == -1) {
                params.width = getScreenWidth(this.mContext);
            } else {
                params.width = this.mWidth;
            }

            // Height 0 wraps content, so the layout's own height decides.
            if (this.mHeight == 0) {
                // A height of -1 means full screen height.
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else if (this.mHeight == -1) {
                params.height = getScreenHeight(this.mContext);
            } else {
                params.height = this.mHeight;
            }

            // 0 keeps the theme's window animations.
            if (this.mAnimStyle != 0) {
                window.setWindowAnimations(this.mAnimStyle);
            }

            window.setAttributes(params);
        }

        // With mOutCancel false, back presses and outside touches do not dismiss the dialog.
        this.setCancelable(this.mOutCancel);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created, so subclasses overriding
        // onCreate must call super.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog);
        // For CommonFragmentDialog this just returns the id stored by setLayoutId.
        this.mLayoutResId = this.setUpLayoutId();
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(this.mLayoutResId, container, false);
        // convertView runs once per created view, before the view is returned, so bindings set
        // there are in place when the dialog shows.
        this.convertView(ViewHolder.create(view), this);
        return view;
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The external listener is called after the framework's own dismiss handling.
        if (this.onDismissListener != null) {
            this.onDismissListener.onDismiss(dialog);
        }

    }

    public void onStart() {
        super.onStart();
        this.initParams();
    }

    public abstract void convertView(ViewHolder holder, BaseFragmentDialog dialog);

    public abstract int setUpLayoutId();

    public BaseFragmentDialog setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        return this;
    }

    public BaseFragmentDialog setAnimStyle(@StyleRes int animStyle) {
        this.mAnimStyle = animStyle;
        return this;
    }

    public BaseFragmentDialog setDimAmount(@FloatRange(
            from = 0.0D,
            to = 1.0D
    ) float dimAmount) {
        this.mDimAmount = dimAmount;
        return this;
    }

    public BaseFragmentDialog setGravity(int gravity) {
        this.mGravity = gravity;
        return this;
    }

    public BaseFragmentDialog setMargin(int marginLeft, int marginRight) {
        this.mMarginLeft = marginLeft;
        this.mMarginRight = marginRight;
        return this;
    }

    public BaseFragmentDialog setOutCancel(boolean outCancel) {
        this.mOutCancel = outCancel;
        return this;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public BaseFragmentDialog setShowBottom(boolean showBottom) {
        this.mShowBottomEnable = showBottom;
        return this;
    }

    public BaseFragmentDialog show(FragmentManager manager) {
        // The current time in milliseconds serves as the fragment tag, so dialogs shown in
        // different milliseconds get distinct tags.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

}
