/*
 * The wrapped adapter still creates and binds every row, and this class forwards each call to it;
 * after each bind, the shared ViewAnimator decides from the position whether that row slides up
 * from below. An observer on the wrapped adapter repeats its change notices on this wrapper,
 * because the RecyclerView watches only the wrapper. The animator keeps the highest position
 * already animated and the start time of the current wave, so rows bound close together in time
 * are staggered, and rows seen before do not move again. Recycling a row stops its slide and puts
 * it back in place.
 */
package com.brivetor.lib_common.ui.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Wraps a RecyclerView adapter and lets each item slide in from the bottom the first time it is
 * shown, one after another; the animations are switched on and off, and reset for a new list,
 * through getViewAnimator().
 */
public class SlideInBottomAnimatorAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private final RecyclerView.Adapter<T> mDecorated;
    private final RecyclerView mRecyclerView;
    private final ViewAnimator mViewAnimator = new ViewAnimator();

    public SlideInBottomAnimatorAdapter(RecyclerView.Adapter<T> adapter, RecyclerView recyclerView) {
        mDecorated = adapter;
        mRecyclerView = recyclerView;
        // Gives the wrapper the same stable-id mode as the inner adapter. This is done in the
        // constructor, before any observer is registered, because setHasStableIds may not be
        // called once the adapter has observers.
        setHasStableIds(adapter.hasStableIds());
        // Without this relay the RecyclerView would never learn that the wrapped adapter's data
        // changed, because only the wrapper is attached to it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // notifyItemMoved moves a single item, so a moved range of any size is reported as
                // a full data-set change.
                notifyDataSetChanged();
            }
        });
    }

    public ViewAnimator getViewAnimator() {
        return mViewAnimator;
    }

    @NonNull
    @Override
    public T onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mDecorated.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position) {
        mDecorated.onBindViewHolder(holder, position);
        // The inner bind runs first. The animator then decides by position alone, so rebinding a
        // row it has already animated leaves that row still.
        mViewAnimator.animateViewIfNecessary(position, holder.itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull T holder, int position, @NonNull List<Object> payloads) {
        mDecorated.onBindViewHolder(holder, position, payloads);
        mViewAnimator.animateViewIfNecessary(position, holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mDecorated.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mDecorated.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mDecorated.getItemId(position);
    }

    @Override
    public void onViewRecycled(@NonNull T holder) {
        // Both the view's property animation and its ObjectAnimator are stopped before
        // translationY is reset to 0. Otherwise a running animator would overwrite the reset on
        // its next frame, and the reused view could appear shifted.
        holder.itemView.animate().cancel();
        mViewAnimator.cancel(holder.itemView);
        holder.itemView.setTranslationY(0);
        mDecorated.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mDecorated.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        mDecorated.onDetachedFromRecyclerView(recyclerView);
    }

    /** Decides which item views still slide in, and runs the slide. */
    public class ViewAnimator {
        /**
         * DURATION is both the length of one slide and the time window that groups binds into one
         * staggered wave.
         */
        private static final long DURATION = 300;
        /**
         * Each position in a wave starts this many ms after the one before it, counted modulo 8.
         */
        private static final long STEP_DELAY = 60;
        private boolean enabled = true;
        /**
         * Holds the highest position that has slid in. The value -1 means none, so after reset()
         * position 0 animates again.
         */
        private int lastAnimatedPosition = -1;
        /**
         * Start time of the current wave in epoch ms. A value of 0 forces the next bind to open a
         * new wave.
         */
        private long animationStart;
        /**
         * Keyed by view, so a rebind or a recycle can find and cancel that view's running slide.
         * Weak keys keep this map from holding a view alive.
         */
        private final Map<View, Animator> animators = new WeakHashMap<>();

        void cancel(View view) {
            Animator running = animators.remove(view);
            if (running != null) {
                running.cancel();
            }
        }

        /**
         * Call this before showing a new list so its rows slide in from the top. It does not stop
         * slides that are already running.
         */
        public void reset() {
            lastAnimatedPosition = -1;
            animationStart = 0;
        }

        public void enableAnimations() {
            enabled = true;
        }

        public void disableAnimations() {
            enabled = false;
        }

        void animateViewIfNecessary(int position, View view) {
            // Only positions past the highest one already animated slide in, so scrolling back or
            // rebinding shows those rows in place.
            if (!enabled || position <= lastAnimatedPosition) {
                return;
            }
            lastAnimatedPosition = position;
            long now = System.currentTimeMillis();
            // If more than DURATION has passed since the wave began, this row opens a new wave.
            // Otherwise it joins the current one.
            if (now - animationStart > DURATION) {
                animationStart = now;
            }
            // Example: a wave starts at t=1000 and position 10 is bound at t=1020. Since 10%8=2,
            // the delay is max(0, 1000+120-1020) = 100 ms. Position 8 bound at t=1030 gets max(0,
            // 1000-1030) = 0. The stagger never exceeds 7*60 = 420 ms.
            long delay = Math.max(0, animationStart + STEP_DELAY * (position % 8) - now);
            // The row starts one list-height below its slot, or one screen height when the list is
            // not measured yet (its height is 0), so it begins out of view.
            float from = mRecyclerView.getHeight() > 0 ? mRecyclerView.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
            cancel(view);
            // The start offset is set before start() so that during the start delay the view waits
            // off-screen instead of showing at its final place.
            view.setTranslationY(from);
            Animator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, 0f);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(DURATION);
            animator.setStartDelay(delay);
            animators.put(view, animator);
            animator.start();
        }
    }
}
