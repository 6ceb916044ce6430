/*
 * Callback that fills in a dialog's inflated view through its ViewHolder; it is declared
 * Serializable.
 */
package com.brivetor.lib_common.view.dialogutils;

import java.io.Serializable;

public interface ViewConvertListener extends Serializable {
    long serialVersionUID = System.currentTimeMillis();

    void convertView(ViewHolder holder, BaseFragmentDialog dialog);
}
