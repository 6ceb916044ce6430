/*
 * ViewHolder subtype for the home head row; it only passes context and item view to the base.
 */
package com.brivetor.lib_common.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.brivetor.lib_common.adapter.recycler.base.ViewHolder;

public class HomeHeadViewHolder extends ViewHolder {
    public HomeHeadViewHolder(@NonNull Context context, View itemView) {
        super(context, itemView);
    }
}
