/*
 * A view holder that only passes its context and item view to the base ViewHolder.
 */
package com.brivetor.lib_common.ui.home;

import android.content.Context;
import android.view.View;

import com.brivetor.lib_common.ui.adapter.recycler.base.ViewHolder;

class HomeHeadViewHolder extends ViewHolder {

    public HomeHeadViewHolder(Context context, View item) {
        super(context, item);
    }

}
