/*
 * Builds a flexbox list for one opera sect from several requests that fill the same adapter.
 * lazyFetchData makes a new SpecialOperaAdapter, attaches it and asks for the sect's top and
 * latest albums. Only after that request succeeds does getOrderData send two more, one for artists
 * and one for classic albums, and their replies may arrive in either order. onSavedInstance and
 * onRestoreState carry the scroll state and the focused position across a restore, and
 * onDestroyView detaches the adapter.
 */
package com.brivetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.bean.response.AlbumListResponse;
import com.brivetor.lib_common.bean.ArtistSearchResponse;
import com.brivetor.lib_common.bean.req.GetSectAlbumListRequest;
import com.brivetor.lib_common.bean.req.OperaSpecialRequest;
import com.brivetor.lib_common.bean.req.SimilarRequest;
import com.brivetor.lib_common.bean.response.GetSectAlbumListResponse;
import com.brivetor.lib_common.constant.RequestUrl;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.adapter.SpecialOperaAdapter;
import com.brivetor.lib_common.view.TvRecyclerView;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.google.android.flexbox.FlexboxLayoutManager;

public class SpecialOperaFragment extends BaseAppFragment {
    /**
     * Stores the sect code, display name and tab position under "sect", "name" and "pos", the keys
     * that lazyFetchData reads.
     */
    public static SpecialOperaFragment newInstance(String sect, String name, int pos) {
        Bundle bundle = new Bundle();
        bundle.putString("sect", sect);
        bundle.putString("name", name);
        bundle.putInt("pos", pos);
        SpecialOperaFragment fragment = new SpecialOperaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sends both follow-up requests at once; each callback fills its own part of the adapter and
     * neither waits for the other.
     */
    private void getOrderData(SpecialOperaAdapter adapter, GetSectAlbumListRequest request) {
        // Asks for the first page of six artists from the same sect as the main request.
        SimilarRequest similarRequest = new SimilarRequest();
        similarRequest.cur = 1;
        similarRequest.pageSize = 6;
        similarRequest.sect = request.getSect();
        similarRequest.displayType = 5;
        similarRequest.project = ConstantValue.project;
        NetEntity.sendPostJson(getActivity(), RequestUrl.GET_ARTILS, "", similarRequest, new BeanResponseCallback<ArtistSearchResponse>(ArtistSearchResponse.class) {
            @Override
            public void onSuccess(ArtistSearchResponse bean) {
                if (bean != null && bean.getCode() == ConstantCode.code_success) {
                    // This callback takes the adapter currently on the RecyclerView rather than
                    // the parameter, so it fills whichever adapter is attached when the reply
                    // arrives and does nothing if none is.
                    SpecialOperaAdapter adapter = (SpecialOperaAdapter) ((RecyclerView) rootView).getAdapter();
                    if (adapter != null) {
                        if (bean.getPb() != null && bean.getPb().getDataList() != null && bean.getPb().getDataList().size() > 0) {
                            adapter.setArtistList(bean.getPb().getDataList());
                        } else {
                            // With no artists, the adapter's item count shrinks by 7 and its item
                            // position is set to 8; e.g. a count of 20 becomes 13.
                            int iCount = adapter.getItemCount();
                            adapter.setItemCount(iCount - 7);
                            adapter.setItemPosition(8);
                        }
                    }
                }
            }
        }, false);

        OperaSpecialRequest operaSpecialRequest = new OperaSpecialRequest();
        operaSpecialRequest.sect = request.getSect();
        NetEntity.sendPostJson(getActivity(), RequestUrl.GET_SECT_CLASSIC_LIST, "", operaSpecialRequest, new BeanResponseCallback<AlbumListResponse>(AlbumListResponse.class) {
            @Override
            public void onSuccess(AlbumListResponse bean) {
                // Unlike the artist reply, this one writes to the adapter that was passed in.
                if (bean != null && bean.getCode() == ConstantCode.code_success) {
                    adapter.setRandList(bean.getAlbums());
                }
            }
        }, false);
    }

    @Override
    protected void lazyFetchData() {
        // A new adapter is made on every lazy fetch and replaces any earlier one on the list.
        SpecialOperaAdapter adapter = new SpecialOperaAdapter(getActivity());
        if (this.getArguments() != null) {
            // parentActivity must be a MainActivity; up-focus goes to the tab view child at "pos".
            adapter.setFocusUpId(((MainActivity) parentActivity).mTabView.getChildId(this.getArguments().getInt("pos")));
        }
        ((RecyclerView) rootView).setAdapter(adapter);
        GetSectAlbumListRequest getSectAlbumListRequest = new GetSectAlbumListRequest();
        if (this.getArguments() != null) {
            getSectAlbumListRequest.setSect(this.getArguments().getString("sect"));
            adapter.setNameAndSect(this.getArguments().getString("name"), this.getArguments().getString("sect"));
        }
        // Asks the server for 3 top albums and 8 latest ones for this sect.
        getSectAlbumListRequest.setTopNum(3);
        getSectAlbumListRequest.setLatestNum(8);

        NetEntity.sendPostJson(getActivity(), RequestUrl.GET_SECT_LIST, "", getSectAlbumListRequest, new BeanResponseCallback<GetSectAlbumListResponse>(GetSectAlbumListResponse.class) {
            @Override
            public void onSuccess(GetSectAlbumListResponse bean) {

                if (bean != null && bean.getCode() == ConstantCode.code_success) {
                    Log.e(TAG, "sect = " + getSectAlbumListRequest.getSect() + " topNum = " + bean.getTop().size() + " latestNum = " + bean.getLatest().size());
                    // Top albums come first and latest ones follow, in one list given to
                    // setLocalRes, e.g. 3 top and 8 latest make 11 entries; only after this are
                    // the artist and classic requests sent.
                    List mergeList = new ArrayList<>(bean.getTop());
                    mergeList.addAll(bean.getLatest());
                    adapter.setLocalRes(mergeList);
                    getOrderData(adapter, getSectAlbumListRequest);
                }
            }
        }, false);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's root view is itself the RecyclerView, and the other methods cast rootView
        // back to it; with clipping off, children may draw outside their bounds and into the left
        // and bottom padding.
        rootView = new TvRecyclerView(context);

        ((RecyclerView) rootView).setClipToPadding(false);
        ((RecyclerView) rootView).setClipChildren(false);
        ((RecyclerView) rootView).setPadding((int) getResources().getDimension(R.dimen.width_78), 0, 0, (int) getResources().getDimension(R.dimen.height_78));
        ((RecyclerView) rootView).setHasFixedSize(true);
        FlexboxLayoutManager fm = new FlexboxLayoutManager(context);
        fm.setRecycleChildrenOnDetach(true);
        // With the Flexbox constants, wrap 1 lets items wrap onto new lines, direction 0 lays them
        // out in rows, and align 4 stretches them across each line.
        fm.setFlexWrap(1);
        fm.setFlexDirection(0);
        fm.setAlignItems(4);
        ((RecyclerView) rootView).setLayoutManager(fm);
        return rootView;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // savedInstanceState must be non-null, since it is read without a check.
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) rootView).getLayoutManager();
        if (layoutManager != null) {
            layoutManager.onRestoreInstanceState(savedInstanceState.getParcelable("KEY_LAYOUTMANAGER_STATE"));
            final int index = savedInstanceState.getInt("KEY_FOCUSED_POSITION");
            // -1 is what onSavedInstance stores when nothing had focus.
            if (index != -1) {
                // The focus request runs 300 ms later and does nothing if no view holder exists
                // for that position by then.
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView.ViewHolder vh = ((RecyclerView) rootView).findViewHolderForAdapterPosition(index);
                        if (vh != null) {
                            vh.itemView.requestFocus();
                        }
                    }
                }, 300L);
            }
        }
    }

    @Override
    public Bundle onSavedInstance() {
        Bundle outState = new Bundle();
        RecyclerView.LayoutManager layoutManager = ((RecyclerView) rootView).getLayoutManager();
        // -1 is the default and is overwritten only when the layout manager has a focused child.
        outState.putInt("KEY_FOCUSED_POSITION", -1);
        if (layoutManager != null) {
            outState.putParcelable("KEY_LAYOUTMANAGER_STATE", layoutManager.onSaveInstanceState());
            View view = layoutManager.getFocusedChild();
            if (view != null) {
                // getPosition turns the focused child view into its adapter position, which
                // onRestoreState later looks up again.
                int currentPosition = layoutManager.getPosition(view);
                outState.putInt("KEY_FOCUSED_POSITION", currentPosition);
            }
        }
        return outState;
    }

    @Override
    public void onDestroyView() {
        ((RecyclerView) rootView).setAdapter(null);
        super.onDestroyView();
    }
}
