/*
 * Shows ArtistVo entries as cells with an image, a name and a description panel (ll_desc). The
 * panel rests shifted down so only a strip of it is visible, and slides up while the cell is
 * focused, with the cell scaled to 1.05. Animators are kept per view hashCode in mAnimators, so a
 * new slide cancels the one still running on the same panel, and bind ends any leftover before
 * resetting the offset. Focus routing sends positions 0–2 up to tv_login and every position
 * divisible by three left to a configurable id. Items live in an internal list that setDataList
 * appends to, and ids equal positions because stable ids are enabled.
 */
package com.brivetor.lib_common.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;
import com.brivetor.lib_common.view.EllpsizeTextView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FamousAdapter extends RecyclerView.Adapter<FamousAdapter.ViewHolder> {


    /**
     * Owned by the adapter. setDataList appends to it and cleanData empties it; neither notifies
     * the adapter.
     */
    final private List<ArtistVo> mDataList = new ArrayList<>();
    /**
     * Cell height in pixels; with titleHeight it sets both the resting and the raised offset of
     * the description panel.
     */
    private final int height;
    /**
     * Read once from height_72 on the first bind, since it is 0 until then; it is the strip of the
     * panel left visible at rest.
     */
    private float titleHeight;

    @NonNull
    private final SparseArray<Animator> mAnimators = new SparseArray<>();

    private final Context mContext;
    private DataAdapter.OnItemChangeListener<ArtistVo> listener;
    private int nextFocusLeftId = -1;

    public FamousAdapter(int width, int height, Context mContext) {
        this.height = height;
        this.mContext = mContext;
        setHasStableIds(true);
    }

    public void setOnItemChangeListener(DataAdapter.OnItemChangeListener<ArtistVo> listener) {
        this.listener = listener;
    }

    public void setNextFocusLeftId(int nextFocusLeftId) {
        this.nextFocusLeftId = nextFocusLeftId;
    }

    /**
     * end() jumps the animator to its final value, so a recycled panel is not left mid-slide
     * before bind resets its offset.
     */
    private void cancelExistingAnimation(@NonNull View view) {
        int hashCode = view.hashCode();
        Animator oldAnimator = mAnimators.get(hashCode);
        if (oldAnimator != null) {
            oldAnimator.end();
            mAnimators.remove(hashCode);
        }
    }

    /**
     * Drops the stored references without ending or cancelling the animators.
     */
    public void cleanAnimator() {
        mAnimators.clear();
    }

    private String TAG = "FamousAdapter";

    /**
     * cancel() stops the old slide where it stands, unlike end() in cancelExistingAnimation, so
     * the new animator takes over from the current offset.
     */
    private void animateView(@NonNull final View view, @NonNull Animator animator) {
        if (mAnimationStartMillis == -1) {
            mAnimationStartMillis = SystemClock.uptimeMillis();
        }
        Animator oldAnimator = mAnimators.get(view.hashCode());
        if (oldAnimator != null) {
            oldAnimator.cancel();
        }
        animator.start();
        mAnimators.put(view.hashCode(), animator);
    }

    private long mAnimationStartMillis;
    private final static int DEFAULT_ANIMATION_DURATION_MILLIS = 600;
    private int mAnimationDurationMillis = DEFAULT_ANIMATION_DURATION_MILLIS;

    public List<ArtistVo> getData() {
        // Returns null rather than an empty list when there are no items, so callers must handle
        // null.
        return mDataList.isEmpty() ? null : mDataList;
    }

    private boolean checkList(List list) {
        return list == null || list.size() == 0;
    }

    @Override
    public int getItemCount() {
        return checkList(mDataList) ? 0 : mDataList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever items are inserted before an existing one.
        return position;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_famous_v2, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
    }

    private RequestOptions options;

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (checkList(mDataList)) return;
        if (titleHeight <= 0) {
            titleHeight = holder.itemView.getContext().getResources().getDimension(R.dimen.height_72);
        }
        // Only the first three positions route upward focus to tv_login; every other cell clears
        // the override.
        if (position == 0 || position == 1 || position == 2) {
            holder.fl_container.setNextFocusUpId(R.id.tv_login);
        } else {
            holder.fl_container.setNextFocusUpId(View.NO_ID);
        }
        // Captured for the click listener, which reports this bound item together with the
        // holder's current position.
        final ArtistVo artistVo = mDataList.get(holder.getAdapterPosition());
        float img_corners = (int) mContext.getResources().getDimension(R.dimen.width_5);
        if (options == null) {
            options = GlideUtils.getRequestOptions(true).placeholder(R.drawable.head_default).transform(new GlideRoundTransform(img_corners));
        }

        // An empty image URL shows a local default and skips Glide.
        if (TextUtils.isEmpty(artistVo.getImage())) {
            holder.imageView.setImageResource(R.mipmap.art_defalt);
        } else {
            GlideUtils.loadPicture(artistVo.getImage(), holder.imageView, options);
        }

        holder.tv_name.setText(artistVo.getName());

        holder.tv_desc.setText(artistVo.getDes());
        cancelExistingAnimation(holder.ll_desc);
        // Resting offset is height minus the title strip: height 300 and titleHeight 72 give 228.
        holder.ll_desc.setTranslationY(height - titleHeight);
        ViewTreeObserver viewTreeObserver = holder.tv_desc.getViewTreeObserver();
        // The listener removes itself on the first layout pass and does nothing else.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.tv_desc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        ViewHelper.setOnFocusChangeListener(holder.fl_container, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onChildFocusChange(v, hasFocus);
                }
                float moveHeight;
                if (hasFocus) {
                    // Raised offset leaves the title, the measured description and a quarter-title
                    // gap visible. With height 300, title 72 and description 100, 300-72-100-18
                    // gives 110; a 250px description would give a negative value, which is clamped
                    // to 0.
                    moveHeight = height - titleHeight - holder.tv_desc.getMeasuredHeight() - titleHeight / 4;
                    moveHeight = moveHeight > 0 ? moveHeight : 0;
                    ObjectAnimator animator = ObjectAnimator
                            .ofFloat(holder.ll_desc, "TranslationY", height - titleHeight, moveHeight)
                            .setDuration(200);
                    animateView(holder.ll_desc, animator);
                    v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200).start();
                } else {
                    View view = holder.ll_desc;
                    // Starts from the panel's current translation, so losing focus during the rise
                    // reverses from wherever the panel is.
                    moveHeight = view.getTranslationY();
                    ObjectAnimator animator = ObjectAnimator
                            .ofFloat(view, "TranslationY", moveHeight, height - titleHeight)
                            .setDuration(300);
                    animateView(holder.ll_desc, animator);
                    v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }

            }
        });
        holder.fl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(artistVo, holder.getAdapterPosition());
                }
            }
        });
        // Reset first so a recycled cell does not keep an old left target. Positions 0, 3, 6… then
        // get nextFocusLeftId, and position 4 keeps -1.
        holder.fl_container.setNextFocusLeftId(-1);
        if (holder.getAdapterPosition() % 3 == 0) {
            holder.fl_container.setNextFocusLeftId(nextFocusLeftId);
        }


    }

    /**
     * Does not notify, so the RecyclerView shows old cells until the caller notifies the adapter.
     */
    public void cleanData() {
        mDataList.clear();
    }

    public void setDataList(List<ArtistVo> dataList) {
        // Null or empty input clears the list; anything else is appended, so two calls with 5
        // artists each leave 10 items.
        if (dataList == null || dataList.isEmpty()) {
            mDataList.clear();
        } else {
            mDataList.addAll(dataList);
        }
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * Looks up every child view once per inflated cell, so bind only sets values on them.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ViewGroup fl_container;
        final ImageView imageView;
        final TextView tv_name;
        private final EllpsizeTextView tv_desc;
        final ViewGroup ll_desc;

        //初始化View

        ViewHolder(View itemView) {
            super(itemView);
            fl_container = itemView.findViewById(R.id.fl_container);
            imageView = itemView.findViewById(R.id.image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            ll_desc = itemView.findViewById(R.id.ll_desc);
        }
    }
}
