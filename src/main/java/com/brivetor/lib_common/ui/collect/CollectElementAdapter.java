/*
 * Shows a list of AlbumVo entries as image-and-title cells built from item_recycle_collect, and
 * forwards clicks and focus changes to listeners the host sets. The constructor and addData copy
 * entries into an internal list, and onBindViewHolder reads that list to fill each cell, load its
 * image through GlideUtils and swap the title for the subtitle while a cell holds focus. The first
 * five positions get an upward focus target from setFocusUpId, so that id should be set before
 * cells are bound.
 */
package com.brivetor.lib_common.ui.collect;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisazo.core.view.ViewHelper;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.bean.vo.AlbumVo;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemClickListener;
import com.brivetor.lib_common.ui.collect.adapter.IOnItemFocusChangeListener;
import com.brivetor.lib_common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectElementAdapter extends RecyclerView.Adapter {

    /**
     * Backing list for the cells, whose entries may be null; getSechResVos hands out this same
     * list, so changes made through it show on the next bind.
     */
    private final List<AlbumVo> mSechResVos = new ArrayList<>();
    private IOnItemClickListener mOnItemClickListener;
    private IOnItemFocusChangeListener mOnItemFocusChangeListener;
    /**
     * Upward focus target for the first five cells; -1 equals View.NO_ID, so until setFocusUpId is
     * called those cells have no explicit target.
     */
    private int mFocusUpId = -1;

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView textView;

        MyViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.iv_image);
            this.textView = view.findViewById(R.id.tv_text);
        }
    }

    public CollectElementAdapter(List<AlbumVo> sechResList) {
        if (sechResList == null) return;
        mSechResVos.addAll(sechResList);
    }

    /**
     * The position is captured at bind time, so a click reports the index the cell had when it was
     * last bound.
     */
    private void setItemOnClick(View view, int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener == null) return;
                mOnItemClickListener.onItemClick(position);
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
     * Null is ignored; neither addData nor clearData notifies the adapter, so the caller must do
     * so after changing data.
     */
    public void addData(List<AlbumVo> sechResList) {
        if (sechResList == null) {
            return;
        }

        mSechResVos.addAll(sechResList);
    }

    public void clearData() {
        mSechResVos.clear();
    }

    @Override
    public int getItemCount() {
        return mSechResVos.size();
    }

    public List<AlbumVo> getSechResVos() {
        return mSechResVos;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int pos) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Positions 0 to 4 lead focus up to mFocusUpId; all other cells reset to View.NO_ID, since
        // a recycled view may still carry the target from an earlier bind.
        if (pos <= 4) {
            holder.itemView.setNextFocusUpId(mFocusUpId);
        } else {
            holder.itemView.setNextFocusUpId(View.NO_ID);
        }
        setItemOnClick(myViewHolder.itemView, pos);
        setItemOnFocusChange(myViewHolder.itemView, pos);
        // A position past the end of the list gets a blank cell, and a null entry or one with no
        // image or name clears that part, so a recycled view shows nothing stale.
        if (mSechResVos.size() > pos) {
            final AlbumVo vo = mSechResVos.get(pos);
            if (vo != null && !TextUtils.isEmpty(vo.getImg())) {
                GlideUtils.loadPicture(vo.getImg(), myViewHolder.imageView, true);
            } else {
                myViewHolder.imageView.setImageResource(0);
            }
            if (vo != null && !TextUtils.isEmpty(vo.getName())) {
                myViewHolder.textView.setText(vo.getName());
            } else {
                myViewHolder.textView.setText("");
            }
            // While focused, the title shows the subtitle when one is set and scrolls as a
            // marquee; on losing focus it returns to the name and ends with an ellipsis. A missing
            // name leaves the text untouched.
            ViewHelper.setOnFocusChangeListener(myViewHolder.itemView, new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    try {
                        if (vo != null && !TextUtils.isEmpty(vo.getName())) {
                            myViewHolder.textView.setText(hasFocus && !TextUtils.isEmpty(vo.getSubTitle()) ? vo.getSubTitle() : vo.getName());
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
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recycle_collect, viewGroup, false);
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
     * 监听item焦点事件
     */
    public void setOnItemFocusChangeListener(IOnItemFocusChangeListener listener) {
        this.mOnItemFocusChangeListener = listener;
    }
}
