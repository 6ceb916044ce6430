/*
 * Shows a horizontal row of image tiles for a TV screen, filled by one page request. onCreateView
 * inflates the layout, clears the adapter and calls getData. The success callback builds the
 * adapter and list setup only the first time a non-empty element list arrives. The nested adapter
 * binds each tile's poster, focus routing and click, calling back into the fragment for the tab's
 * focus id, background switching and navigation. The tab index given to newInstance ties the
 * fragment to a MainActivity tab, both for the up-focus target and for background switches.
 */
package com.brivetor.lib_common.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.http.net.BeanResponseCallback;
import com.brivetor.http.net.NetEntity;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.universal.BaseAppFragment;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.req.PageRequest;
import com.brivetor.lib_common.bean.response.PageResponse;
import com.brivetor.lib_common.bean.vo.ElementVo;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.TvRecyclerViewFocusCenter;
import com.brivetor.lib_view.utils.DensityUtil;
import com.brivetor.process.constant.ConstantArg;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.brivetor.utils.ToastUtils;

import com.brivetor.library_base_project.keylistener.IFragmentKeyEventHandler;

import java.util.List;

import okhttp3.Call;

/**
 * Implements the host's key-handler interface; of all key events, only a BACK release does any
 * work here.
 */
public class DayOperaFragment extends BaseAppFragment implements IFragmentKeyEventHandler {
    /**
     * Page identifier sent together with the province id as the page request body.
     */
    public static final String TAG_ID = "vueH5_lyhott_jrxd";
    private DayOperaAdapter mDayOperaAdapter;
    private TvRecyclerViewFocusCenter tvRecyclerViewFocusCenter;
    /**
     * Tab index from newInstance, used to look up the tab's child view id and passed to
     * MainActivity when the background changes.
     */
    private int position;

    /**
     * Posts the page request as JSON. On error the exception message is shown as a short toast.
     */
    private void getData() {
        PageRequest pageRequest = new PageRequest(TAG_ID, ConstantValue.provinceId);
        NetEntity.sendPostJson(ConstantArg.getInstant().page_get(null), pageRequest, new BeanResponseCallback<PageResponse>(PageResponse.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToastUp(DayOperaFragment.this.context, e.getMessage(), Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(PageResponse data) {
                // A null response or any code other than success is ignored without feedback.
                if (data != null && data.getCode() == ConstantCode.code_success){
                    List<ElementVo> layrecs = data.getPage().getLayrecs();
                    // The null-adapter check makes setup run once per view, and an empty page
                    // leaves the list untouched; onCreateView resets the adapter so each new view
                    // is set up again.
                    if (mDayOperaAdapter == null && layrecs != null && !layrecs.isEmpty()){
                        mDayOperaAdapter = new DayOperaAdapter(layrecs, DayOperaFragment.this);
                        tvRecyclerViewFocusCenter.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                        tvRecyclerViewFocusCenter.addItemDecoration(new RecyclerView.ItemDecoration() {
                            @Override
                            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                                // Each item gets 8dp, converted to pixels, on its left and right,
                                // so adjacent tiles sit 16dp apart and the row ends have 8dp
                                // margins.
                                int padding = DensityUtil.Dp2Px(getActivity(), 8.0F);
                                outRect.set(padding, 0, padding, 0);
                            }
                        });
                        tvRecyclerViewFocusCenter.setNestedScrollingEnabled(false);
                        tvRecyclerViewFocusCenter.setAdapter(mDayOperaAdapter);
                        // Shows the first element's B image as background before any tile has
                        // focus.
                        switchBg(layrecs.get(0).getImageVB());
                    }
                }
            }
        });
    }

    /**
     * Precondition: the parent activity must be MainActivity, since this cast is unchecked, unlike
     * the instanceof test in switchBg.
     */
    private int getParentFocusId(){
        return ((MainActivity)parentActivity).mTabView.getChildId(position);
    }

    /**
     * Navigation is delegated to the shared common helper using the element's type and value.
     */
    private void itemClick(ElementVo elementVo) {
        AppCommon.getInstance()
                .getBaseCommon(getActivity())
                .setSkip(elementVo.getEleType(), elementVo.getEleValue(), 1);
    }

    /**
     * The tab index is written straight to the field rather than into arguments.
     */
    public static DayOperaFragment newInstance(int position) {
        DayOperaFragment fragment = new DayOperaFragment();
        fragment.position = position;
        return fragment;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {}

    /**
     * Nothing is saved, and onRestoreState does nothing.
     */
    @Override
    public Bundle onSavedInstance() {
        return null;
    }

    /**
     * On BACK release, posts a scroll to the first item so it runs after pending layout work.
     * Returning false leaves BACK for the host to handle as well.
     */
    @Override
    public boolean fragmentDispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.ACTION_UP == event.getAction()) {
            if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
                // The list is null until onCreateView has run.
                if (tvRecyclerViewFocusCenter != null) {
                    tvRecyclerViewFocusCenter.post(() -> tvRecyclerViewFocusCenter.scrollToPosition(0));
                }
            }
        }
        return false;
    }

    /**
     * Key down and key up are never consumed.
     */
    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onFragmentKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Inflates through the activity's inflater rather than the one passed in. Clearing the adapter
     * before getData makes the success callback rebuild the list for this new view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_day_opera, container, false);
        tvRecyclerViewFocusCenter = rootView.findViewById(R.id.tv_view_focus);
        tvRecyclerViewFocusCenter.setNestedScrollingEnabled(false);
        mDayOperaAdapter = null;
        getData();
        return rootView;
    }

    /**
     * Static nested class that reaches the fragment only through the reference passed in, for
     * focus ids, background switches and clicks.
     */
    private static class DayOperaAdapter extends RecyclerView.Adapter<DayOperaAdapter.ViewHolder>{

        private final List<ElementVo> mLayercs;
        private DayOperaFragment operaFragment;

        public DayOperaAdapter(List<ElementVo> layercs, DayOperaFragment dayOperaFragment) {
            this.mLayercs = layercs;
            this.operaFragment = dayOperaFragment;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return mLayercs == null ? 0 : mLayercs.size();
        }

        /**
         * Left empty; all binding is done in the payload overload, which RecyclerView calls.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) { }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_opera, parent, false));
        }

        public static class ViewHolder extends RecyclerView.ViewHolder{

            public ImageView imgUrl;
            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                imgUrl = itemView.findViewById(R.id.image_url);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The super call goes to the empty two-argument overload above.
            super.onBindViewHolder(holder, position, payloads);
            ElementVo elementVo = mLayercs.get(position);
            // Tiles show the element's A image, with the vertical default drawable as placeholder.
            GlideUtils.loadPicture(elementVo.getImageVA(), holder.imgUrl, false, R.drawable.img_default_vertical);
            // Pressing up from any tile moves focus to this fragment's tab.
            holder.itemView.setNextFocusUpId(operaFragment.getParentFocusId());
            // When a tile gains focus, its B image becomes the background through the fragment.
            ViewHelper.setOnFocusChangeListener(holder.itemView, (v, hasFocus) -> {
                if (hasFocus) {
                    operaFragment.switchBg(elementVo.getImageVB());
                }
            }, true);
            // Both sides are reset first because holders are reused: a view once bound at an end
            // must not keep its self-target when rebound to a middle position.
            holder.itemView.setNextFocusLeftId(View.NO_ID);
            holder.itemView.setNextFocusRightId(View.NO_ID);
            // Pointing left from the first tile, or right from the last, at the tile's own id
            // keeps focus inside the row. Example: with 5 tiles, position 0 blocks left and
            // position 4 blocks right; with one tile only the first branch runs, so only left is
            // blocked.
            if (position == 0){
                holder.itemView.setNextFocusLeftId(holder.itemView.getId());
            } else if (position == mLayercs.size() - 1){
                holder.itemView.setNextFocusRightId(holder.itemView.getId());
            }
            // A new listener on every bind captures this position's element.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operaFragment.itemClick(elementVo);
                }
            });
        }
    }

    /**
     * Does nothing unless the fragment is attached to MainActivity; the tab position is passed
     * along with the url.
     */
    private void switchBg(String url) {
        if (getActivity() instanceof MainActivity){
            ((MainActivity)getActivity()).switchBg(position, url);
        }
    }
}
