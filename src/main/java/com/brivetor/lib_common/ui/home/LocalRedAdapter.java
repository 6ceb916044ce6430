/*
 * Adapter that reports zero items, so a RecyclerView using it never creates or binds rows and
 * stays empty. HomeAdapter installs it on its second row.
 */
package com.brivetor.lib_common.ui.home;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewGroup;

public class LocalRedAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
