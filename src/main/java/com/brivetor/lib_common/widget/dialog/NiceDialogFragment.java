/*
 * Dialog configured by chaining init, setLayoutId and setConvertListener before show, with no
 * subclass needed.
 */
package com.brivetor.lib_common.widget.dialog;

import androidx.annotation.LayoutRes;

/**
 * Dialog built in place: a layout id and a ViewConvertListener that binds its views.
 */
public class NiceDialogFragment extends BaseDialogFragment {
    private ViewConvertListener convertListener;

    public static NiceDialogFragment init() {
        return new NiceDialogFragment();
    }

    @Override
    public int intLayoutId() {
        // Returns the field itself, so setLayoutId must be called before onCreate; after
        // recreation, the base class restores the id from the bundle.
        return layoutId;
    }

    @Override
    public void convertView(DialogViewHolder holder, BaseDialogFragment dialog) {
        // With no listener set, the layout is shown as inflated.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public NiceDialogFragment setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialogFragment setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }
}
