/*
 * Shows collected albums as cells with a rounded cover image, title, free tag and count text, and
 * passes clicks, key presses and focus changes to listeners set by the host. The constructor and
 * addData fill an internal list, and onBindViewHolder reads it for each position and sets up the
 * listeners. Click and key listeners look up the holder's current adapter position when the event
 * fires, not the bound one. Focus moves up from the first five cells to the id given to
 * setFocusUpId, and cells at positions divisible by four have their left focus target set to
 * View.NO_ID.
 */
package com.brivetor.lib_common.ui.collect;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemClickListener;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemFocusChangeListener;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemKeyListener;
import com.brivetor.lib_common.utils.BusinessUtils;
import com.brivetor.lib_common.utils.GlideRoundTransform;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectResAdapter extends RecyclerView.Adapter {

    /**
     * Backing list; getAlbumVo returns this same list, so edits the caller makes through it appear
     * on the next bind.
     */
    private final List<AlbumVo> mResVos = new ArrayList<>();
    private IOnItemClickListener mOnItemClickListener;
    private IOnItemFocusChangeListener mOnItemFocusChangeListener;
    private IOnItemKeyListener mOnItemKeyListener;
    private int mFocusUpId = -1;

    static class MyViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;
        final ImageView ivFreeTag;
        final TextView textView, tvCount;

        MyViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_image);
            this.ivFreeTag = view.findViewById(R.id.iv_tag);
            this.textView = view.findViewById(R.id.tv_text);
            this.tvCount = view.findViewById(R.id.tv_count);
        }
    }

    /**
     * Used only to read the corner radius dimension when loading covers.
     */
    private Context mContext;

    public CollectResAdapter(List<AlbumVo> resList, Context context) {
        mContext = context;
        if (resList == null) return;
        mResVos.addAll(resList);
    }

    /**
     * Reads getAdapterPosition at click time and drops the click when it is -1
     * (RecyclerView.NO_POSITION), which happens while the item is being removed or a layout is
     * pending.
     */
    private void setItemOnClick(final MyViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) return;
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == -1) return;
                mOnItemClickListener.onItemClick(adapterPosition);
            }
        });
    }

    private void setItemOnFocusChange(View view, int position) {
        ViewHelper.setOnFocusChangeListener(view, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (mOnItemFocusChangeListener == null) return;
                mOnItemFocusChangeListener.onItemFocusChange(v, hasFocus);
            }
        });
    }

    /**
     * Uses the same position lookup as clicks. Returning false for a missing listener or position
     * lets the key event go on to default handling; otherwise the listener's result decides
     * whether the event is consumed.
     */
    private void setItemOnKey(final MyViewHolder holder) {
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (mOnItemKeyListener == null) return false;
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == -1) return false;
                return mOnItemKeyListener.onItemKey(adapterPosition, keyCode, event);
            }
        });
    }

    /**
     * Null is ignored; neither addData nor clearData notifies the adapter, so the caller must do
     * so.
     */
    public void addData(List<AlbumVo> resList) {
        if (resList == null) {
            return;
        }

        mResVos.addAll(resList);
    }

    public void clearData() {
        mResVos.clear();
    }

    public List<AlbumVo> getAlbumVo(){
        return mResVos;
    }

    @Override
    public int getItemCount() {
        return mResVos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int pos) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        setItemOnClick(myViewHolder);
        setItemOnKey(myViewHolder);
        setItemOnFocusChange(myViewHolder.itemView, pos);
        // Only a present, non-null entry is drawn; otherwise the image and title are cleared so a
        // recycled cell shows nothing stale.
        if (mResVos.size() > pos && mResVos.get(pos) != null) {
            final AlbumVo resVo = mResVos.get(pos);
            if (resVo != null && !TextUtils.isEmpty(resVo.getImg())) {
                // getDimension returns pixels as a float; the int cast drops the fraction before
                // the value becomes the corner radius, so 5.6 becomes 5.0.
                float radius = (int) mContext.getResources().getDimension(R.dimen.width_5);
                RequestOptions options = GlideUtils.getRequestOptions(true).placeholder(R.mipmap.img_default)
                        .transform(new GlideRoundTransform(radius));
                GlideUtils.loadPicture(resVo.getImg(), myViewHolder.imageView, options);
            } else {
                myViewHolder.imageView.setImageResource(0);
            }
            if (resVo != null && !TextUtils.isEmpty(resVo.getName())) {
                myViewHolder.textView.setText(resVo.getName());
            } else {
                myViewHolder.textView.setText("");
            }
            // freeLimit 1 picks img_mf_xm whatever freeFlag is; otherwise freeFlag 0 picks img_mf
            // and any other value picks img_mf_new. The next line hides the tag exactly when
            // freeLimit is not 1 and freeFlag is 0, so img_mf is set but never shown.
            myViewHolder.ivFreeTag.setImageResource(resVo.getFreeLimit() == 1
                    ? R.drawable.img_mf_xm : resVo.getFreeFlag() == 0
                    ? R.drawable.img_mf : R.drawable.img_mf_new);
            myViewHolder.ivFreeTag.setVisibility(resVo.getFreeLimit() == 1 || resVo.getFreeFlag() != 0 ? View.VISIBLE : View.GONE);
            // Raises the tag above its siblings so it draws over the cover.
            myViewHolder.ivFreeTag.bringToFront();
            // The count text is filled only when totalNum is positive; otherwise it is cleared so
            // a recycled cell does not keep an old count.
            if (resVo.getTotalNum() > 0) {
                BusinessUtils.setScoreAndGather(myViewHolder.tvCount, resVo);
            } else {
                myViewHolder.tvCount.setText("");
            }

            // Gaining focus shows the subtitle, if present, in place of the name and turns on the
            // marquee; losing focus restores the name with an end ellipsis. An empty name leaves
            // the text as it is.
            ViewHelper.setOnFocusChangeListener(holder.itemView, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    try {
                        if (!TextUtils.isEmpty(resVo.getName())) {
                            myViewHolder.textView.setText(hasFocus && !TextUtils.isEmpty(resVo.getSubTitle()) ? resVo.getSubTitle() : resVo.getName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    myViewHolder.textView.setEllipsize(hasFocus ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
                }
            });
        } else {
            myViewHolder.imageView.setImageResource(0);
            myViewHolder.textView.setText("");
        }

        // Positions 0 to 4 lead focus up to mFocusUpId; the rest reset to View.NO_ID because
        // recycled views keep earlier values.
        holder.itemView.setNextFocusUpId(pos <= 4 ? mFocusUpId : View.NO_ID);
        // Positions 0, 4, 8 and so on get -1, which is View.NO_ID, as their left focus target.
        if (pos % 4 == 0) {
            holder.itemView.setNextFocusLeftId(-1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycle_collect, parent, false);
        return new MyViewHolder(view);
    }

    public void setFocusUpId(int id) {
        this.mFocusUpId = id;
    }

    /**
     * 监听item点击事件
     */
    public void setItemOnClickListener(IOnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 监听item的按键事件
     */
    public void setItemOnKeyListener(IOnItemKeyListener listener) {
        this.mOnItemKeyListener = listener;
    }

    /**
     * 监听item焦点事件
     */
    public void setOnItemFocusChangeListener(IOnItemFocusChangeListener listener) {
        this.mOnItemFocusChangeListener = listener;
    }
}
