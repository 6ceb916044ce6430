/*
 * Binds ArtistVo entries to cards in a RecyclerView, each with a rounded image, a name and a
 * description panel. The panel rests pushed down so that only a strip itemHeight tall shows at the
 * card's bottom. When the card gains focus, an ObjectAnimator slides the panel up to reveal the
 * description, and on focus loss it slides back. Animators are kept in a map keyed by the panel's
 * hash code, so a rebind can end the earlier slide before resetting the offset. Focus changes and
 * clicks go to a DataAdapter.ItemListener with the adapter position.
 */
package com.brivetor.lib_common.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.dr.iptv.msg.vo.ArtistVo;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.image.ImageLoader;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.view.EllpsizeTextView;

import java.util.ArrayList;
import java.util.List;

public class FamousAdapter extends RecyclerView.Adapter {

    /**
     * View id used as the left focus target of items at positions 0, 3, 6 and so on; -1 leaves
     * them with no explicit target.
     */
    private int                          leftFocusId = -1;
    private List<ArtistVo>               artists     = new ArrayList<>();
    private DataAdapter.ItemListener<ArtistVo> itemClickListener;
    private String                        tag          = "FamousAdapter";
    private int                          animDuration = 600;
    /**
     * Animators currently driving description panels, keyed by View.hashCode(), so a later bind of
     * the same holder can find and end the old one.
     */
    @NonNull
    private final SparseArray<Animator> runningAnimators = new SparseArray<>();
    /**
     * Height of the collapsed visible strip of the panel; read once from R.dimen.height_72 on the
     * first bind and reused afterwards.
     */
    float    itemHeight;
    private long     animStartTime;
    private int      containerWidth;
    private int      containerHeight;
    private Context context;
    private RequestOptions   glideOptions;

    public FamousAdapter(int containerWidth, int containerHeight, Context context) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        this.context = context;
        setHasStableIds(true);
    }

    /**
     * Appends data to the current entries rather than replacing them; only a null or empty
     * argument clears the list. Nothing is notified here, so the RecyclerView only refreshes when
     * the caller asks it to.
     */
    public void setArtists(List<ArtistVo> data) {
        if (data == null || data.isEmpty()) {
            artists.clear();
        } else {
            this.artists.addAll(data);
        }
    }

    public void setLeftFocusId(int leftFocusId) {
        this.leftFocusId = leftFocusId;
    }

    public void clearArtists() {
        this.artists.clear();
    }

    public void setItemClickListener(DataAdapter.ItemListener<ArtistVo> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    static class ArtistViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public ImageView image;
        public TextView nameView;
        private EllpsizeTextView descView;
        public ViewGroup descContainer;

        public ArtistViewHolder(View view) {
            super(view);
            container = view.findViewById(R.id.fl_container);
            image = view.findViewById(R.id.image);
            nameView = view.findViewById(R.id.tv_name);
            descView = view.findViewById(R.id.tv_desc);
            descContainer = view.findViewById(R.id.ll_desc);
        }

    }

    public ArtistViewHolder createItemHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_famous_v2,
                parent, false);
        return new ArtistViewHolder(v);
    }

    /**
     * Payload binds go through bindItemPayloads, whose super call falls back to the two-argument
     * onBindViewHolder, so every payload update still runs a full bindItem.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position,
                                 @NonNull List payloads) {
        bindItemPayloads((ArtistViewHolder) holder, position, payloads);
    }

    public void bindItemPayloads(@NonNull ArtistViewHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public void bindItem(@NonNull final ArtistViewHolder holder, int position) {
        if (isListEmpty(artists)) {
            return;
        }

        if (itemHeight <= 0) {
            itemHeight = holder.itemView.getContext().getResources().getDimension(R.dimen.height_72);
        }

        // The entry is chosen by getAdapterPosition() rather than the position argument, the same
        // index the focus and click listeners report.
        final ArtistVo artistVo = artists.get(holder.getAdapterPosition());

        // 加载歌手图片
        float roundRadius = (int) context.getResources().getDimension(R.dimen.width_5);
        // The radius is computed on every bind but used only when glideOptions is built, which
        // happens once; later binds reuse the same options.
        if (glideOptions == null) {
            glideOptions = ImageLoader.createOptions(true)
                    .placeholder(R.drawable.head_default)
                    .transform(new GlideRoundTransform(roundRadius));
        }
        ImageLoader.loadImage(artistVo.getImage(), holder.image, glideOptions);

        holder.nameView.setText(artistVo.getName());
        holder.descView.setText(artistVo.getDes());

        // 设置内容固定在Item的底部（内容区域超出Item时候会向上展开）
        cancelAnimator(holder.descContainer);
        // Ending the previous animator snaps the panel to that animator's end value, so the
        // collapsed offset is set afterwards; for containerHeight 300 and itemHeight 72 that
        // offset is 228.
        holder.descContainer.setTranslationY(containerHeight - itemHeight);

        holder.descView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.descView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

        // 设置 焦点监听事件
        holder.container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (itemClickListener != null) {
                    itemClickListener.onItemFocusChange(v, hasFocus, holder.getAdapterPosition());
                }

                if (hasFocus) {
                    // 让内容区域向上滚动到完全展开时 自动停止滚动
                    float endY = containerHeight - itemHeight - holder.descView
                            .getMeasuredHeight() - itemHeight / 4;
                    // The target lifts the panel by its measured height plus a quarter of
                    // itemHeight: with containerHeight 300, itemHeight 72 and a 150 px
                    // description, 300-72-150-18 gives 60. Text tall enough to push the value
                    // below zero is clamped to 0.
                    if (endY <= 0) {
                        endY = 0;
                    }

                    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.descContainer,
                            "TranslationY", new float[]{containerHeight - itemHeight, endY})
                            .setDuration(200);
                    runAnimator(holder.descContainer, animator);

                    v.animate().scaleX(1.05f).scaleY(1.05f).setDuration(200).start();
                } else {
                    // The collapse starts from the panel's current translation, so an expand that
                    // is still running reverses from where it is instead of jumping.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(holder.descContainer,
                            "TranslationY", new float[]{holder.descContainer
                                    .getTranslationY(), containerHeight - itemHeight})
                            .setDuration(300);
                    runAnimator(holder.descContainer, animator);

                    v.animate().scaleX(1).scaleY(1).setDuration(200).start();
                }
            }
        });

        // 设置 点击事件
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(artistVo, holder.getAdapterPosition());
                }
            }
        });


        // 先清除之前设置过的左焦点
        holder.container.setNextFocusLeftId(-1);

        // 判断是否最左边Item， 如果是的话就setNextFocusLeftId()
        if (holder.getAdapterPosition() % 3 == 0) {
            // Only positions 0, 3, 6 and so on get leftFocusId. The -1 reset above stops a
            // recycled holder from carrying it into another position.
            holder.container.setNextFocusLeftId(this.leftFocusId);
        }

    }

    /**
     * Starts the animator and records it under the view's hash code, replacing any entry already
     * stored for that view.
     */
    private void runAnimator(@NonNull View view, @NonNull Animator animator) {
        if (animStartTime == -1) {
            animStartTime = SystemClock.uptimeMillis();
        }

        animator.start();
        runningAnimators.put(view.hashCode(), animator);
    }

    /**
     * end() rather than cancel(), so the property is left at the animator's end value before the
     * entry is dropped.
     */
    public void cancelAnimator(@NonNull View view) {
        int key = view.hashCode();
        Animator anim = runningAnimators.get(key);
        if (anim != null) {
            anim.end();
            runningAnimators.remove(key);
        }
    }

    /**
     * Drops all stored references without ending or cancelling the animators.
     */
    public void clearAnimators() {
        runningAnimators.clear();
    }

    @Override
    public int getItemCount() {
        return isListEmpty(artists) ? 0 : artists.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, matching the setHasStableIds(true) call in the constructor.
        return position;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((ArtistViewHolder) holder, position);
    }

    private boolean isListEmpty(List list) {
        if (list == null || list.size() == 0)
            return true;
        else
            return false;
    }
}
