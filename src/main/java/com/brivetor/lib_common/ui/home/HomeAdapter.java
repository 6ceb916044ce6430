/*
 * Supplies a home list of exactly two fixed rows. Position 0 is the head row (type 1,
 * item_home_head) and position 1 is the local-red row (type 2, item_home_local_red). Binding the
 * head row adds a SmallPlayerFragment_1_1 once, through HomeFragment's child fragment manager.
 * Binding the second row gives its inner RecyclerView a LocalRedAdapter when it has none. The
 * player fragment and the inner adapter are both created lazily and kept in fields, so rebinds
 * reuse them.
 */
package com.brivetor.lib_common.ui.home;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.adapter.recycler.base.ViewHolder;

public class HomeAdapter extends RecyclerView.Adapter {


    private HomeFragment homeFragment;
    private SmallPlayerFragment_1_1 smallPlayerFragment;
    private LocalRedAdapter localRedAdapter;

    public HomeAdapter(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType maps positions 0 and 1 to types 1 and 2. Those are the only positions
        // getItemCount allows.
        if (1 == viewType) {
            return HomeHeadViewHolder.createViewHolder(parent.getContext(), null, R.layout.item_home_head);
        } else if (2 == viewType) {
            return ViewHolder.createViewHolder(parent.getContext(), null, R.layout.item_home_local_red);
        }
        return null;

    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    public void bindViewHolderItem(ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 2) {
            RecyclerView recyclerViewLocalRed = (RecyclerView) holder.getView(R.id.recycler_view_local_red);
            // A recycled row that already has an adapter is left alone. The one LocalRedAdapter
            // instance is shared across binds.
            if (recyclerViewLocalRed.getAdapter() == null) {
                if (localRedAdapter == null)
                    localRedAdapter = new LocalRedAdapter();
                recyclerViewLocalRed.setAdapter(localRedAdapter);
            }
        } else if (itemViewType == 1) {
            addSmallPlayer(holder, position);
        }
    }

    /**
     * Runs on every bind of the head row and adds the player fragment only the first time.
     */
    private void addSmallPlayer(ViewHolder holder, int position) {
        holder.getView(R.id.rl_little_video);
        // Without a host fragment there is no child fragment manager, so no player is added.
        if (homeFragment == null) {
            return;
        }
        FragmentManager fm = homeFragment.getChildFragmentManager();

        // The field acts as a once-only guard, so rebinding the head row never adds a second
        // player.
        if (smallPlayerFragment != null) {
            return;
        }
        // commit runs asynchronously. fl_small_video is then resolved inside HomeFragment's view
        // hierarchy, so the bound head row must be attached there by that time.
        smallPlayerFragment = SmallPlayerFragment_1_1.newInstance("lyh_ott_syxsp",1);
        fm.beginTransaction()
                .add(R.id.fl_small_video, smallPlayerFragment)
                .commit();
    }
}
