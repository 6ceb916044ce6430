/*
 * Base dialog fragment whose subclasses supply a layout id and a view-binding step. onCreate sets
 * the no-title style and reads the layout id from setUpLayoutId. onCreateView inflates that layout
 * and passes it to convertView. onStart then applies the dim amount, gravity, size, animation and
 * cancelability, and notifies the life listener. The chained setters only store fields that
 * initParams reads in onStart, so values set after the dialog starts have no effect until the next
 * onStart.
 */
package com.brivetor.lib_common.exit.dialog;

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
import com.brivetor.lib_common.view.dialogutils.ViewHolder;

public abstract class BaseFragmentDialog extends DialogFragment {
    /**
     * 对话框的LayoutId
     */
    @LayoutRes
    protected int mLayoutResId;
    private float mDimAmount = 0.5f;
    /**
     * 0 means screen width minus both margins, -1 means full screen width, and any other value is
     * used as the window width as given.
     */
    private int mWidth;
    /**
     * 0 gives WRAP_CONTENT, -1 gives the full screen height, and any other value is assigned
     * directly.
     */
    private int mHeight;
    private int mMarginLeft = 0;
    private int mMarginRight = 0;
    private int mAnimStyle = 0;
    /**
     * Left at 0, the window keeps its existing gravity; setShowBottom overrides it with BOTTOM.
     */
    private int mGravity;
    private boolean mShowBottomEnable;
    private boolean mOutCancel = true;
    /**
     * Captured in onAttach; initParams needs it to read the screen size in onStart.
     */
    private Context mContext;
    public OnDialogLifeListener onDialogLifeListener;
    public DialogInterface.OnDismissListener onDismissListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseFragmentDialog);
        // Taken from the subclass here, before onCreateView runs, because onCreateView inflates
        // whatever this field holds.
        mLayoutResId = setUpLayoutId();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container; the returned view becomes the dialog's
        // content.
        View view = inflater.inflate(mLayoutResId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    public abstract int setUpLayoutId();

    public abstract void convertView(ViewHolder holder, BaseFragmentDialog dialog);

    @Override
    public void onStart() {
        super.onStart();
        initParams();
        //监听
        if (onDialogLifeListener != null){
            onDialogLifeListener.onStart();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //监听
        if (onDialogLifeListener != null){
            onDialogLifeListener.onDestroy();
        }
    }

    private void initParams() {
        // This runs from onStart, after the dialog exists. If its window is null, every layout
        // change is skipped, but setCancelable below still runs.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            //调整灰度
            params.dimAmount = mDimAmount;
            //对齐方式
            if (mShowBottomEnable) {
                params.gravity = Gravity.BOTTOM;
            } else {
                if (mGravity != 0) {
                    params.gravity = mGravity;
                }
            }
            //宽度
            if (mWidth == 0) {
                // For example, a 1080 px wide screen with margins of 40 and 40 gives a window 1000
                // px wide; the margins only count in this branch.
                params.width = getScreenWidth(mContext) - (mMarginLeft + mMarginRight);
            } else if (mWidth == -1) {
                params.width = getScreenWidth(mContext);
            } else {
                params.width = mWidth;
            }

            //高度
            if (mHeight == 0) {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            } else if (mHeight == -1) {
                params.height = getScreenHeight(mContext);
            } else {
                params.height = mHeight;
            }
            //动画
            if (mAnimStyle != 0) {
                window.setWindowAnimations(mAnimStyle);
            }
            // Changes to the attributes copy take effect only once they are written back here.
            window.setAttributes(params);
        }
        //设置dialog以外点击是否可取消
        setCancelable(mOutCancel);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        //监听
        if (onDismissListener != null){
            onDismissListener.onDismiss(dialog);
        }
    }

    /**
     * 显示dialog
     */
    public BaseFragmentDialog show(FragmentManager fragmentManager) {
        //以时间戳作为tag
        super.show(fragmentManager, String.valueOf(System.currentTimeMillis()));
        // Returns itself so show can end a setter chain. Each show gets the current millisecond
        // time as its fragment tag.
        return this;
    }

    /**
     * dialog显示或销毁的监听
     */
    public void setOnDialogLifeListener(OnDialogLifeListener onDialogLifeListener) {
        this.onDialogLifeListener = onDialogLifeListener;
    }

    /**
     * dialog消失的监听
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }
    public interface OnDialogLifeListener {
        void onStart();

        void onDestroy();
    }


    /**
     * 设置宽高
     */
    public BaseFragmentDialog setSize(int widthPx, int heightPx) {
        mWidth = widthPx;
        mHeight = heightPx;
        return this;
    }

    /**
     * 设置动画
     */
    public BaseFragmentDialog setAnimStyle(@StyleRes int styleRes) {
        mAnimStyle = styleRes;
        return this;
    }

    /**
     * 设置阴影
     */
    public BaseFragmentDialog setDimAmount(@FloatRange(from = 0, to = 1) float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    /**
     * 设置对齐方式
     */
    public BaseFragmentDialog setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * 设置底部展示
     */
    public BaseFragmentDialog setShowBottom(boolean showBottom) {
        mShowBottomEnable = showBottom;
        return this;
    }

    /**
     * 设置左右margin
     */
    public BaseFragmentDialog setMargin(int marginLeftPx, int marginRightPx) {
        mMarginLeft = marginLeftPx;
        mMarginRight = marginRightPx;
        return this;
    }

    /**
     * 设置dialog以外点击是否可取消
     */
    public BaseFragmentDialog setOutCancel(boolean outCancel) {
        mOutCancel = outCancel;
        return this;
    }

    /**
     * dp转px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕的宽度px
     */
    public static int getScreenWidth(Context context) {
        // Reads the display metrics of the context's resources, so the value follows that
        // context's configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕的高度px
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
