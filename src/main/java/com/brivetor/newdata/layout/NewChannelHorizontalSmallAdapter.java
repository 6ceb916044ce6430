/*
 * Binds a floor as one row of fixed-width 16:9 tiles, four per screen width, with a title under
 * each; the title's colors and background swap as its tile gains or loses focus. Reporting is
 * pinned to Featured_Recommend with position fields always filled, so the base class's part-name
 * rules and featured filter do not apply here. When attached, the adapter unclips the RecyclerView
 * and all its ancestors and makes the list itself non-focusable. It also watches global focus so
 * the row scrolls back to its first item whenever focus lands outside it; detaching removes that
 * watcher.
 */
package com.brivetor.newdata.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisazo.core.AppConstants;
import com.prisazo.core.utils.DensityUtils;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common._base.adapter.ViewHolder;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.bean.OttNewPageResponse;
import com.brivetor.lib_common.report.ReportConstant;
import com.brivetor.lib_common.utils.GlideUtils;

public class NewChannelHorizontalSmallAdapter extends NewChannelBaseAdapter {
    /**
     * Set only while attached; the focus listener reads it and returns early once it is null.
     */
    private RecyclerView recyclerView;
    private ViewTreeObserver.OnGlobalFocusChangeListener globalFocusListener;
    private final boolean showUpFocus;

    public NewChannelHorizontalSmallAdapter(Context context, boolean useItemClickListener,
                                            OttNewPageResponse.Floor floor, boolean showUpFocus) {
        super(context, floor.data, useItemClickListener);
        this.floor = floor;
        this.showUpFocus = showUpFocus;
    }

    /**
     * Walks up the parent chain of target and returns true only if parent appears in it, so parent
     * is not counted as its own descendant.
     */
    private boolean isDescendantOf(ViewGroup parent, View target) {
        if (target == null || parent == null) return false;
        ViewParent node = target.getParent();
        while (node != null) {
            if (node == parent) return true;
            node = node.getParent();
        }
        return false;
    }

    private static void applyFocusStyle(TextView title, View itemView, boolean hasFocus) {
        if (hasFocus) {
            title.setTextColor(AppCommon.getInstance().getResources().getColor(R.color.black));
            title.setBackground(AppCommon.getInstance().getResources().getDrawable(R.drawable.shape_small_item_focus_bg));
        } else {
            title.setTextColor(AppCommon.getInstance().getResources().getColor(R.color.white));
            title.setBackground(AppCommon.getInstance().getResources().getDrawable(R.drawable.shape_small_item_default_bg));
        }
    }

    private void resizeItemView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Worked example: a 1920px screen, 168px of total side margin and 18px of spacing give
        // (1920-168)/4 = 438. That makes the width 420 and the height 420*9/16 = 236 after integer
        // division.
        int lineMargin = (int) AppConstants.getApplication().getResources().getDimension(R.dimen.width_84) * 2;
        int lineNum = 4;
        int cntWidth = (DensityUtils.getScreenWidth() - lineMargin) / lineNum;
        int spaceW = DensityUtils.dip2px(18);
        params.width = cntWidth - spaceW;
        params.height = params.width * 9 / 16;
        view.setLayoutParams(params);
    }


    /**
     * Overrides the base filter so this row always reports position fields.
     */
    @Override
    protected boolean isReportablePart() {
        return true;
    }

    @Override
    protected ReportConstant getReportConstant() {
        return ReportConstant.Featured_Recommend;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_1_of_4_square_title_2;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void convert(ViewHolder holder, OttNewPageResponse.Data data, int position) {
        // Size is reapplied on every bind because holders are reused.
        resizeItemView(holder.itemView);
        GlideUtils.loadPictureCross(data.imageVA,
                (ImageView) holder.getView(R.id.iv_image), false);
        TextView title = holder.getView(R.id.tv_title);
        title.setVisibility(View.VISIBLE);
        // Falls back to eleName only when displayName is empty.
        title.setText(data.displayName.isEmpty() ? data.eleName : data.displayName);
        // Resets to the unfocused background, since a reused title may still carry the focused
        // style.
        title.setBackground(AppCommon.getInstance().getResources().getDrawable(R.drawable.shape_small_item_default_bg));

        // Only positions 0 and 1 link up to focusUpId, and a focusUpId of -1 turns that link off.
        if (showUpFocus && position < 2 && focusUpId != -1) {
            holder.itemView.setNextFocusUpId(focusUpId);
        }
        // Reports a page view only on the first bind of each eleValue.
        if (addedEleValues.add(data.eleValue)) {
            reportItemPv(data, position);
        }
        // The listener is replaced on each bind so it always styles the title of the current
        // holder.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> applyFocusStyle(title, v, hasFocus));
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Removes padding and turns off clipping here and on every ancestor ViewGroup, which lets
        // items draw beyond their parents' bounds.
        recyclerView.setPadding(0, 0, 0, 0);
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);

        ViewParent parent = recyclerView.getParent();
        while (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            parentGroup.setClipChildren(false);
            parentGroup.setClipToPadding(false);
            parent = parentGroup.getParent();
        }

        // The list itself takes no focus and passes it to its children, so D-pad focus lands on
        // tiles rather than on the container.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);

        globalFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                // Focus moving to another view inside the list is ignored. Focus moving elsewhere,
                // or to null, scrolls the row back to item 0, so the row starts from the beginning
                // when focus returns.
                if (NewChannelHorizontalSmallAdapter.this.recyclerView == null) return;
                if (newFocus != null && isDescendantOf(NewChannelHorizontalSmallAdapter.this.recyclerView, newFocus)) {
                    return;
                }
                NewChannelHorizontalSmallAdapter.this.recyclerView.scrollToPosition(0);
            }
        };
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(globalFocusListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Unregisters from the detached view's observer; otherwise the listener stays registered
        // on the view tree after the adapter leaves it.
        if (globalFocusListener != null) {
            recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(globalFocusListener);
        }
        this.recyclerView = null;
        this.globalFocusListener = null;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Clearing the Glide request on recycle cancels any pending load into this ImageView, so a
        // late image cannot appear on a reused tile.
        ImageView iv_image = holder.itemView.findViewById(R.id.iv_image);
        if(iv_image !=null) {
            Glide.with(AppCommon.getInstance()).clear(iv_image);
        }
    }
}
