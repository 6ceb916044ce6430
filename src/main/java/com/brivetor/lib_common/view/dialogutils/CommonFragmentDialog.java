/*
 * Lets a dialog be built without subclassing: the layout id comes from setLayoutId and view
 * binding from a ViewConvertListener. setLayoutId must be called before the fragment's onCreate,
 * since setUpLayoutId simply returns the stored id; without a listener the inflated view is left
 * as it is.
 */
package com.brivetor.lib_common.view.dialogutils;

import androidx.annotation.LayoutRes;

public class CommonFragmentDialog extends BaseFragmentDialog{
    private ViewConvertListener convertListener;

    public static CommonFragmentDialog newInstance() {
        return new CommonFragmentDialog();
    }

    public void convertView(ViewHolder holder, BaseFragmentDialog dialog) {
        if (this.convertListener != null) {
            this.convertListener.convertView(holder, dialog);
        }

    }

    public CommonFragmentDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public CommonFragmentDialog setLayoutId(@LayoutRes int layoutId) {
        this.mLayoutResId = layoutId;
        return this;
    }

    public int setUpLayoutId() {
        return this.mLayoutResId;
    }
}
