package com.brivetor.lib_common.exit.dialog;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivetor.lib_common.view.dialogutils.ViewHolder;

public class CommonFragmentDialog extends BaseFragmentDialog {
    private static final String LAYOUT_ID = "layout_id";
    private ViewConvertListener convertListener;
    /**
     * 获取实例
     */
    public static CommonFragmentDialog newInstance() {
        return new CommonFragmentDialog();
    }

    @Override
    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        // With no listener set, the inflated layout is shown without any binding.
        if (convertListener != null){
            convertListener.convertView(holder, dialog);
        }
    }

    /**
     * 设置convert
     */
    public CommonFragmentDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    /**
     * 设置LayoutId
     */
    public CommonFragmentDialog setLayoutId(@LayoutRes int layoutId) {
        // Must be set before show, because onCreateView inflates this id.
        mLayoutResId = layoutId;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A dialog recreated by the system comes back through the no-argument constructor, so
        // the layout id is taken from the saved state before the base class reads it.
        if (savedInstanceState != null) {
            mLayoutResId = savedInstanceState.getInt(LAYOUT_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAYOUT_ID, mLayoutResId);
    }

    @Override
    public int setUpLayoutId() {
        // Returns whatever setLayoutId stored (or the saved state restored), so onCreate's
        // reassignment keeps it unchanged.
        return mLayoutResId;
    }
}
