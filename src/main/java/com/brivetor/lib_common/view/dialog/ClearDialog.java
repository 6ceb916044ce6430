/*
 * Shows a confirm dialog built from the fixed dialog_clear layout, with two image buttons and a
 * message. onCreate binds the views, sends a left click to onOK and a right click to onCancel on
 * the listener before dismissing, and attaches focus listeners that scale a button to 110% while
 * it holds focus. show opens the dialog and then moves focus to the left button.
 */
package com.brivetor.lib_common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.library_base_project.util.AnimUtil;

public class ClearDialog extends Dialog {

    private AnimationSet mAnimationSetBig;

    private AnimationSet mAnimationSetSmall;

    private boolean mIsAnimation = true;

    /**
     * Must be non-null by the first click, because the button handlers call it unchecked; set it
     * through the three-argument constructor or setListener.
     */
    private OnClickListener mListener;

    private ImageView left;

    private ImageView right;

    private TextView mTextViewMsg;
    private String mRightMsg;
    private String mLeftMsg;

    public ClearDialog(Context context) {
        super(context);
    }

    public ClearDialog(Context context, OnClickListener listener, int themeResId) {
        super(context, themeResId);
        this.mListener = listener;
    }

    public ClearDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void baseDismiss() {
        dismiss();
    }

    private <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    /**
     * 按钮获取/失去焦点时的缩放动画监听
     */
    private final View.OnFocusChangeListener ofcl = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The animations are built at the end of onCreate; setAnimation(false) stops the
            // scaling.
            if (!mIsAnimation) return;
            if (hasFocus) {
                v.startAnimation(mAnimationSetBig);
            } else {
                v.startAnimation(mAnimationSetSmall);
            }
        }
    };

    public View inflate(@LayoutRes int resource) {
        return inflate((ViewGroup) null, resource);
    }

    private View inflate(final ViewGroup root, @LayoutRes int resource) {

        return inflate(getContext(), resource, root);
    }

    private View inflate(final Context context, @LayoutRes int resource, final ViewGroup root) {
        return LayoutInflater.from(context).inflate(resource, root);
    }

    /**
     * The layout must contain the left, right and text_view_msg ids, because onCreate dereferences
     * these fields right away.
     */
    private void initView() {
        left = findView(R.id.left);
        right = findView(R.id.right);
        mTextViewMsg = findView(R.id.text_view_msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear);
        initView();
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOK();
                baseDismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel();
                baseDismiss();
            }
        });
        //设置获取焦点监听事件
        ViewHelper.setOnFocusChangeListener(left, ofcl);
        ViewHelper.setOnFocusChangeListener(right, ofcl);

        mAnimationSetBig = AnimUtil.scaleAnimation(1.0f, 1.1f, 1.0f, 1.1f);
        mAnimationSetSmall = AnimUtil.scaleAnimation(1.1f, 1.0f, 1.1f, 1.0f);
    }

    public void setAnimation(boolean isAnimation) {
        this.mIsAnimation = isAnimation;
    }

    public void setListener(OnClickListener onClickListener) {
        this.mListener = onClickListener;
    }

    /**
     * 点击按钮回调的监听
     */
    public interface OnClickListener {
        void onOK();

        void onCancel();
    }

    /**
     * The text is applied only when the views are already bound (left non-null), that is, after
     * the first show. Earlier calls are dropped, because the message is not stored.
     */
    public void setTitleMsg(String msg) {

        if (!TextUtils.isEmpty(msg) && left != null) {
            mTextViewMsg.setText(msg);
            mTextViewMsg.invalidate();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
        // Dialog.show runs onCreate on first display, so left is bound before this focus request.
        left.requestFocus();
    }

}
