/*
 * Callback that CommonFragmentDialog calls to bind a dialog's inflated views; as a Serializable
 * type, its implementations can be serialized.
 */
package com.brivetor.lib_common.exit.dialog;

import com.brivetor.lib_common.view.dialogutils.ViewHolder;

import java.io.Serializable;

public interface ViewConvertListener extends Serializable {
    long serialVersionUID = System.currentTimeMillis();
    /**
     * 设置界面
     */
    void convertView(ViewHolder holder, BaseFragmentDialog dialog);

}
