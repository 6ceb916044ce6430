/*
 * Provides a two-button dialog whose layout comes from getContentView. Subclasses can swap the
 * layout as long as it keeps the btn_left, btn_right and text_view_msg ids. Texts passed to the
 * setters are stored in fields and applied in onCreate, or pushed straight to the views once they
 * exist. The left button reports onOK and the right one onCancel to the listener, and both then
 * dismiss the dialog; each button scales up slightly while focused.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.library_base_project.util.AnimUtil;

public class BaseDialog extends Dialog {

    public interface OnClickListener {
        void onOK();

        void onCancel();
    }

    private String mLeftMsg;

    private String mRightMsg;

    private String mMsg;

    private AnimationSet mAnimationSetBig;

    private AnimationSet mAnimationSetSmall;

    private boolean mIsAnimation = true;

    private OnClickListener mListener;

    private Button mBtnLeft;

    private Button mBtnRight;

    private TextView mTextViewMsg;

    BaseDialog(Context context) {
        super(context);
    }

    BaseDialog(Context context, OnClickListener listener, int themeResId) {
        super(context, themeResId);
        this.mListener = listener;
    }

    BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void baseDismiss() {
        dismiss();
    }

    /**
     * Unchecked cast: the caller's target type decides T, and a wrong type fails with
     * ClassCastException at the assignment.
     */
    public <T extends View> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }

    protected int getContentView() {
        return R.layout.dialog_base;
    }

    /**
     * 按钮获取/失去焦点时的缩放动画监听
     */
    private final View.OnFocusChangeListener ofcl = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!mIsAnimation) return;
            if (hasFocus) {
                v.startAnimation(mAnimationSetBig);
            } else {
                v.startAnimation(mAnimationSetSmall);
            }
        }
    };

    /**
     * Inflates with a null root, so the view comes back unattached and any root layout params in
     * the XML are dropped.
     */
    public View inflate(@LayoutRes int resource) {
        return inflate((ViewGroup) null, resource);
    }

    private View inflate(final ViewGroup root, @LayoutRes int resource) {

        return inflate(getContext(), resource, root);
    }

    private View inflate(final Context context, @LayoutRes int resource, final ViewGroup root) {
        return LayoutInflater.from(context).inflate(resource, root);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the overridable layout, so every lookup below depends on the subclass layout
        // providing these ids.
        setContentView(getContentView());
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnRight = findViewById(R.id.btn_right);
        mTextViewMsg = findViewById(R.id.text_view_msg);
        if (!TextUtils.isEmpty(mLeftMsg)) {
            mBtnLeft.setText(mLeftMsg);
        }
        if (!TextUtils.isEmpty(mRightMsg)) {
            mBtnRight.setText(mRightMsg);
        }
        if (!TextUtils.isEmpty(mMsg)) {
            mTextViewMsg.setText(mMsg);
        }
        // mListener must be set, through the constructor or setListener, before any click, because
        // both handlers call it without a null check.
        mBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onOK();
                baseDismiss();
            }
        });
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel();
                baseDismiss();
            }
        });
        //设置获取焦点监听事件
        ViewHelper.setOnFocusChangeListener(mBtnLeft, ofcl);
        ViewHelper.setOnFocusChangeListener(mBtnRight, ofcl);

        // Focused buttons grow to 105% and shrink back to 100% when focus leaves;
        // setAnimation(false) turns this off.
        mAnimationSetBig = AnimUtil.scaleAnimation(1.0f, 1.05f, 1.0f, 1.05f);
        mAnimationSetSmall = AnimUtil.scaleAnimation(1.05f, 1.0f, 1.05f, 1.0f);
    }

    public void setAnimation(boolean isAnimation) {
        this.mIsAnimation = isAnimation;
    }

    void setLeftButton(String msg) {
        mLeftMsg = msg;
        // A non-null mBtnLeft means onCreate has run; before that, only the stored text is kept,
        // and onCreate applies it.
        if (!TextUtils.isEmpty(msg) && mBtnLeft != null) {
            mBtnLeft.setText(msg);
            mBtnLeft.invalidate();
        }
    }

    public void setListener(OnClickListener onClickListener) {
        this.mListener = onClickListener;
    }

    void setRightButton(String msg) {
        mRightMsg = msg;
        if (!TextUtils.isEmpty(msg) && mBtnRight != null) {
            mBtnRight.setText(msg);
            mBtnLeft.invalidate();
        }
    }

    void setTitleMsg(String msg) {
        mMsg = msg;
        if (!TextUtils.isEmpty(msg) && mBtnLeft != null) {
            mTextViewMsg.setText(msg);
            mTextViewMsg.invalidate();
        }
    }

    @Override
    public void show() {
        // Any exception from super.show is swallowed without logging.
        try {
            super.show();
        } catch (Exception e) {

        }
        // The left button takes initial focus, so key navigation starts on the onOK button.
        if (mBtnLeft != null)
            mBtnLeft.requestFocus();
    }
}
