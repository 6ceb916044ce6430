package com.brivetor.lib_common.exit.dialog;

import androidx.annotation.LayoutRes;

import com.brivetor.lib_common.view.dialogutils.ViewHolder;

public class CommonFragmentDialog extends BaseFragmentDialog {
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
    public int setUpLayoutId() {
        // Returns whatever setLayoutId stored, so onCreate's reassignment keeps it unchanged.
        return mLayoutResId;
    }
}
