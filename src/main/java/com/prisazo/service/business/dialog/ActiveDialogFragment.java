/*
 * Provides a generic dialog fragment whose layout and view setup come from the caller: create an
 * instance, chain setLayoutId and setConvertListener, then show it. getLayoutId returns the
 * layoutId field, which is inherited from the base class and set here. convertView hands the
 * binding work to the listener and does nothing when no listener was set.
 */
package com.prisazo.service.business.dialog;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.prisazo.core.activity.PrisazoBaseDialogFragment;
import com.prisazo.core.activity.ViewHolder;

public class ActiveDialogFragment extends PrisazoBaseDialogFragment {

    private ViewConvertListener convertListener;

    public static ActiveDialogFragment create() {
        return new ActiveDialogFragment();
    }

    @Override
    public void convertView(ViewHolder holder, PrisazoBaseDialogFragment dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    @Override
    public int getLayoutId() {
        return layoutId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ActiveDialogFragment setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public ActiveDialogFragment setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
        return this;
    }
}
