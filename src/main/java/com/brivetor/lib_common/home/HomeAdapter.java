/*
 * Recycler adapter for a home screen with exactly two fixed rows: position 0 is a head row with a
 * small video player, position 1 is a row holding a nested horizontal list. The head row embeds a
 * SmallPlayerFragment_1_1 through the owning HomeFragment_1_1's child fragment manager. The nested
 * row gets a LocalRedAdapter. The setters copy incoming lists and refresh only their own row.
 */
package com.brivetor.lib_common.home;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dr.iptv.msg.vo.ElementVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.adapter.recycler.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<ViewHolder> {

    public static final int TYPE_HEAD = 1;
    public static final int TYPE_LOCAL_RED = 2;
    private final List<ElementVo> mHeadData = new ArrayList<>();
    private final List<ElementVo> mLocalRedData = new ArrayList<>();
    private LocalRedAdapter mLocalRedAdapter;
    private HomeFragment_1_1 mHomeFragment_1_1;
    private SmallPlayerFragment_1_1 mFragment;

    public HomeAdapter(HomeFragment_1_1 homeFragment_1_1) {
        mHomeFragment_1_1 = homeFragment_1_1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View types come only from getItemViewType, which returns 1 or 2 for the two positions
        // getItemCount allows.
        if (TYPE_HEAD == viewType) {
            return HomeHeadViewHolder.createViewHolder(viewGroup.getContext(), null, R.layout.item_home_head);
        } else if (TYPE_LOCAL_RED == viewType) {
            return ViewHolder.createViewHolder(viewGroup.getContext(), null, R.layout.item_home_local_red);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == 1) {
            return TYPE_LOCAL_RED;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_LOCAL_RED) {
            RecyclerView view = (RecyclerView) holder.getView(R.id.recycler_view_local_red);
            // A rebind of the row, for example after setLocalRedData calls notifyItemChanged(1),
            // finds the adapter already set and leaves it alone. One LocalRedAdapter instance is
            // created lazily and reused.
            if (view.getAdapter() == null) {
                if (mLocalRedAdapter == null) {
                    mLocalRedAdapter = new LocalRedAdapter();
                }
                view.setAdapter(mLocalRedAdapter);
            }
        } else if (viewType==TYPE_HEAD){
            onBindHeadViewHolder(holder,position);
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

    /**
     * A null list clears the head data; either way only row 0 is notified.
     */
    public void setHeadData(List<ElementVo> data) {
        mHeadData.clear();
        if (data != null) {
            mHeadData.addAll(data);
        }
        notifyItemChanged(0);
    }

    public void addLocalRedData(ArrayList<ElementVo> elementVos) {

    }

    /**
     * Mirrors setHeadData for row 1: null clears, otherwise the items are copied, then row 1 is
     * rebound.
     */
    public void setLocalRedData(List<ElementVo> data) {
        mLocalRedData.clear();
        if (data != null) {
            mLocalRedData.addAll(data);
        }
        notifyItemChanged(1);
    }

    private void onBindHeadViewHolder(ViewHolder holder, int position) {
        //小视频窗口
        holder.getView(R.id.rl_little_video);

        // Without the owning fragment there is no child FragmentManager to host the player, so the
        // head row is bound without video.
        if (mHomeFragment_1_1==null) {
            return;
        }
        FragmentManager fragmentManager =
                mHomeFragment_1_1.getChildFragmentManager();

        // The player fragment is added only once. Later rebinds of row 0, such as the one
        // setHeadData triggers, return here instead of stacking a second fragment into
        // fl_small_video.
        if (mFragment != null) {
            return;
        }
        mFragment = SmallPlayerFragment_1_1.newInstance("lyh_ott_syxsp", 1);
        fragmentManager.beginTransaction().add(R.id.fl_small_video, mFragment)
                .commit();
    }
}
