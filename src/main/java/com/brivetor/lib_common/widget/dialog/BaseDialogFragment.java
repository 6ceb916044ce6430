/*
 * Abstract dialog fragment. The subclass supplies a layout id and a binding callback. onCreate
 * fixes the style and layout id and restores width, height and layout from saved state.
 * onCreateView inflates the layout, gives a DialogViewHolder for its root to convertView, and
 * registers the fragment as the dialog's key listener. onStart dims, centres and sizes the window.
 * The setters return this, so calls can be chained before show.
 */
package com.brivetor.lib_common.widget.dialog;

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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brivetor.lib_common.R;

/**
 * Base of the layout-driven dialogs: the subclass names a layout and binds its views in
 * convertView; size and gravity are applied in onStart. The back key dismisses the dialog and
 * then calls the OnBackClickListener.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    public interface ViewConvertListener {
        void convertView(DialogViewHolder holder, BaseDialogFragment dialog);
    }

    public interface OnBackClickListener {
        void onBackClick();
    }

    /**
     * Bundle keys that keep the size and layout across recreation.
     */
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String LAYOUT = "layout_id";

    /**
     * Protected so subclasses can set it before onCreate.
     */
    @LayoutRes
    protected int layoutId;
    /** width: 0 wraps, else a LayoutParams constant (-1 match parent) */
    private int width;
    /** height: 0 wraps, else a LayoutParams constant */
    private int height;
    /**
     * Not saved in the bundle, so it is null after recreation until it is set again.
     */
    private OnBackClickListener mOnBackClickListener;

    /**
     * Read once in onCreate; a saved layout id overrides it.
     */
    public abstract int intLayoutId();

    public abstract void convertView(DialogViewHolder holder, BaseDialogFragment dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is created, for the style to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog);
        layoutId = intLayoutId();
        // Recreation builds a fresh instance whose fields are all 0, so the saved values are put
        // back here; for a layout set through a setter, only the bundle still holds it.
        if (savedInstanceState != null) {
            width = savedInstanceState.getInt(WIDTH);
            height = savedInstanceState.getInt(HEIGHT);
            layoutId = savedInstanceState.getInt(LAYOUT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // The holder wraps the new root view, so lookups in convertView stay inside this layout.
        convertView(DialogViewHolder.create(view), this);
        // Registers the back-key handling with the dialog created for this fragment.
        getDialog().setOnKeyListener(this);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acting only on ACTION_DOWN keeps one back press from firing twice through its UP event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            if (mOnBackClickListener != null) {
                mOnBackClickListener.onBackClick();
            }
            // Returns true so the dialog does not also handle the back key itself.
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing is done in onStart, after the dialog's window exists, and repeats on every start.
        initParams();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(WIDTH, width);
        outState.putInt(HEIGHT, height);
        outState.putInt(LAYOUT, layoutId);
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = 0.5f;
            lp.gravity = Gravity.CENTER;
            // For example, width 0 gives WRAP_CONTENT, -1 gives MATCH_PARENT, and 600 gives 600
            // px.
            lp.width = width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
            lp.height = height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
            window.setAttributes(lp);
        }
    }

    /**
     * Takes effect at the next onStart, so call it before show.
     */
    public BaseDialogFragment setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialogFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialogFragment setOnBackClickListener(OnBackClickListener listener) {
        this.mOnBackClickListener = listener;
        return this;
    }

    public BaseDialogFragment show(FragmentManager manager) {
        try {
            // A tag built from the current time gives each show its own tag.
            super.show(manager, String.valueOf(System.currentTimeMillis()));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return this;
    }
}
